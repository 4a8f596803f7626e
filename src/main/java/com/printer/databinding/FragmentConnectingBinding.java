/*
 * Binds the fragment_connecting layout, a ScrollView root holding seven images, seven texts, a
 * title and a BlufiConnectView, to typed fields for the fragment that shows connection progress.
 * Both inflate methods lead to bind, and bind may also be called on a root that is already
 * inflated. bind looks up the fifteen children one after another and builds the binding only when
 * all of them exist. The first missing one stops the search and is reported by its resource name
 * in a NullPointerException.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;
import com.printer.widget.BlufiConnectView;

public final class FragmentConnectingBinding implements ViewBinding {

    @NonNull
    private final ScrollView root;

    /**
     * Each of the six ImageView fields from here to startConnectImage has a TextView of matching
     * name below, and both are looked up under iv_ and tv_ IDs with the same suffix.
     */
    @NonNull
    public final ImageView analysisDataImage;

    @NonNull
    public final ImageView blufiSuccessImage;

    @NonNull
    public final ImageView connectSuccessImage;

    /**
     * Typed as the app's own BlufiConnectView even though its ID starts with iv_.
     * findChildViewById returns it already typed, so the layout must declare that class at this
     * ID.
     */
    @NonNull
    public final BlufiConnectView connectingView;

    @NonNull
    public final ImageView getDataImage;

    @NonNull
    public final ImageView startBlufiImage;

    @NonNull
    public final ImageView startConnectImage;

    /**
     * The TextView fields follow the same order as their images, then titleText, which has no
     * image partner.
     */
    @NonNull
    public final TextView analysisDataText;

    @NonNull
    public final TextView blufiSuccessText;

    @NonNull
    public final TextView connectSuccessText;

    @NonNull
    public final TextView connectingText;

    @NonNull
    public final TextView getDataText;

    @NonNull
    public final TextView startBlufiText;

    @NonNull
    public final TextView startConnectText;

    @NonNull
    public final TextView titleText;

    /**
     * Private; only bind calls it, once each of the fifteen lookups has yielded a non-null view.
     */
    private FragmentConnectingBinding(@NonNull ScrollView root,
                                     @NonNull ImageView analysisDataImage,
                                     @NonNull ImageView blufiSuccessImage,
                                     @NonNull ImageView connectSuccessImage,
                                     @NonNull BlufiConnectView connectingView,
                                     @NonNull ImageView getDataImage,
                                     @NonNull ImageView startBlufiImage,
                                     @NonNull ImageView startConnectImage,
                                     @NonNull TextView analysisDataText,
                                     @NonNull TextView blufiSuccessText,
                                     @NonNull TextView connectSuccessText,
                                     @NonNull TextView connectingText,
                                     @NonNull TextView getDataText,
                                     @NonNull TextView startBlufiText,
                                     @NonNull TextView startConnectText,
                                     @NonNull TextView titleText) {
      this.root = root;
      this.analysisDataImage = analysisDataImage;
      this.blufiSuccessImage = blufiSuccessImage;
      this.connectSuccessImage = connectSuccessImage;
      this.connectingView = connectingView;
      this.getDataImage = getDataImage;
      this.startBlufiImage = startBlufiImage;
      this.startConnectImage = startConnectImage;
      this.analysisDataText = analysisDataText;
      this.blufiSuccessText = blufiSuccessText;
      this.connectSuccessText = connectSuccessText;
      this.connectingText = connectingText;
      this.getDataText = getDataText;
      this.startBlufiText = startBlufiText;
      this.startConnectText = startConnectText;
      this.titleText = titleText;
    }

    @NonNull
    @Override
    public ScrollView getRoot() {
      return root;
    }

    @NonNull
    public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater) {
      // Passes a null parent and false, so the caller must attach getRoot() itself, for example by
      // returning it from a fragment's view creation.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentConnectingBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // false goes to the inflater in every case, so the call yields the ScrollView root and not
      // the parent. Attachment then happens through addView only when requested, which needs a
      // non-null parent.
      View root = inflater.inflate(R.layout.fragment_connecting, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static FragmentConnectingBinding bind(@NonNull View rootView) {
      // Each lookup assigns id first, so when any lookup breaks out of the block, id names exactly
      // the view that was absent.
      int id;
      missingId: {
        // Order matters only for reporting: with both iv_analysis_printer_data and tv_title
        // missing, the message names iv_analysis_printer_data, because the search stops at the
        // first null.
        id = R.id.iv_analysis_printer_data;
        ImageView analysisDataImage = ViewBindings.findChildViewById(rootView, id);
        if (analysisDataImage == null) {
          break missingId;
        }

        id = R.id.iv_blufi_success;
        ImageView blufiSuccessImage = ViewBindings.findChildViewById(rootView, id);
        if (blufiSuccessImage == null) {
          break missingId;
        }

        id = R.id.iv_connect_success;
        ImageView connectSuccessImage = ViewBindings.findChildViewById(rootView, id);
        if (connectSuccessImage == null) {
          break missingId;
        }

        // The generic lookup is inferred as BlufiConnectView here. If the layout put a different
        // widget class at iv_connecting, the assignment would fail with ClassCastException rather
        // than a null break.
        id = R.id.iv_connecting;
        BlufiConnectView connectingView = ViewBindings.findChildViewById(rootView, id);
        if (connectingView == null) {
          break missingId;
        }

        id = R.id.iv_get_printer_data;
        ImageView getDataImage = ViewBindings.findChildViewById(rootView, id);
        if (getDataImage == null) {
          break missingId;
        }

        id = R.id.iv_start_blufi;
        ImageView startBlufiImage = ViewBindings.findChildViewById(rootView, id);
        if (startBlufiImage == null) {
          break missingId;
        }

        id = R.id.iv_start_connect;
        ImageView startConnectImage = ViewBindings.findChildViewById(rootView, id);
        if (startConnectImage == null) {
          break missingId;
        }

        id = R.id.tv_analysis_printer_data;
        TextView analysisDataText = ViewBindings.findChildViewById(rootView, id);
        if (analysisDataText == null) {
          break missingId;
        }

        id = R.id.tv_blufi_success;
        TextView blufiSuccessText = ViewBindings.findChildViewById(rootView, id);
        if (blufiSuccessText == null) {
          break missingId;
        }

        id = R.id.tv_connect_success;
        TextView connectSuccessText = ViewBindings.findChildViewById(rootView, id);
        if (connectSuccessText == null) {
          break missingId;
        }

        id = R.id.tv_connecting;
        TextView connectingText = ViewBindings.findChildViewById(rootView, id);
        if (connectingText == null) {
          break missingId;
        }

        id = R.id.tv_get_printer_data;
        TextView getDataText = ViewBindings.findChildViewById(rootView, id);
        if (getDataText == null) {
          break missingId;
        }

        id = R.id.tv_start_blufi;
        TextView startBlufiText = ViewBindings.findChildViewById(rootView, id);
        if (startBlufiText == null) {
          break missingId;
        }

        id = R.id.tv_start_connect;
        TextView startConnectText = ViewBindings.findChildViewById(rootView, id);
        if (startConnectText == null) {
          break missingId;
        }

        // tv_title is the last lookup, so a missing title is reported only when every earlier view
        // is present.
        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        // Requires the layout's root to be a ScrollView. Passing bind a root of any other type
        // throws ClassCastException here, after all child lookups have succeeded.
        return new FragmentConnectingBinding((ScrollView) rootView, analysisDataImage,
            blufiSuccessImage, connectSuccessImage, connectingView, getDataImage, startBlufiImage,
            startConnectImage, analysisDataText, blufiSuccessText, connectSuccessText,
            connectingText, getDataText, startBlufiText, startConnectText, titleText);
      }
      // Only the break path reaches this. The integer ID becomes a package:type/entry string, for
      // example ending in id/tv_connecting, for the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
