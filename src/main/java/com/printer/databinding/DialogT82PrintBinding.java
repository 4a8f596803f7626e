/*
 * Binds the views of the dialog_t82_print layout to typed fields: the cancel, complete and confirm
 * texts, two images, two further texts and a plain View. Callers inflate the layout through either
 * inflate method, which both finish in bind, or pass an existing root to bind. bind looks up the
 * eight children in a fixed order and constructs the binding only when every lookup succeeds. The
 * first missing one ends the search and becomes the ID named in a NullPointerException.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class DialogT82PrintBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final TextView completeButton;

    @NonNull
    public final TextView confirmButton;

    @NonNull
    public final ImageView iconImage;

    @NonNull
    public final ImageView loadingImage;

    @NonNull
    public final TextView sendPageText;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as View, not a widget subclass, so no cast beyond View applies to it.
     */
    @NonNull
    public final View midLine;

    /**
     * Private; the only caller is bind, after every lookup has returned a non-null view.
     */
    private DialogT82PrintBinding(@NonNull LinearLayout root,
                                 @NonNull TextView cancelButton,
                                 @NonNull TextView completeButton,
                                 @NonNull TextView confirmButton,
                                 @NonNull ImageView iconImage,
                                 @NonNull ImageView loadingImage,
                                 @NonNull TextView sendPageText,
                                 @NonNull TextView titleText,
                                 @NonNull View midLine) {
      this.root = root;
      this.cancelButton = cancelButton;
      this.completeButton = completeButton;
      this.confirmButton = confirmButton;
      this.iconImage = iconImage;
      this.loadingImage = loadingImage;
      this.sendPageText = sendPageText;
      this.titleText = titleText;
      this.midLine = midLine;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
      return root;
    }

    @NonNull
    public static DialogT82PrintBinding inflate(@NonNull LayoutInflater inflater) {
      // Convenience form: no parent and no attachment, so the caller adds getRoot() to a container
      // itself.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogT82PrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attach set to false keeps the inflated root as the return value. The
      // parent, when given, only supplies layout params until the explicit addView, and that call
      // needs a non-null parent whenever attachToParent is true.
      View root = inflater.inflate(R.layout.dialog_t82_print, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogT82PrintBinding bind(@NonNull View rootView) {
      // After a break out of the labelled block, id holds the ID of the lookup that failed,
      // because each step assigns it first.
      int id;
      missingId: {
        // Lookups run in this fixed order, so if both btn_cancel and tv_title are missing, only
        // btn_cancel is reported.
        id = R.id.btn_cancel;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
          break missingId;
        }

        id = R.id.btn_complete;
        TextView completeButton = ViewBindings.findChildViewById(rootView, id);
        if (completeButton == null) {
          break missingId;
        }

        id = R.id.btn_confirm;
        TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
        if (confirmButton == null) {
          break missingId;
        }

        id = R.id.iv_icon;
        ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
        if (iconImage == null) {
          break missingId;
        }

        id = R.id.iv_loading;
        ImageView loadingImage = ViewBindings.findChildViewById(rootView, id);
        if (loadingImage == null) {
          break missingId;
        }

        id = R.id.tv_send_page;
        TextView sendPageText = ViewBindings.findChildViewById(rootView, id);
        if (sendPageText == null) {
          break missingId;
        }

        id = R.id.tv_title;
        TextView titleText = ViewBindings.findChildViewById(rootView, id);
        if (titleText == null) {
          break missingId;
        }

        id = R.id.v_mid_line;
        View midLine = ViewBindings.findChildViewById(rootView, id);
        if (midLine == null) {
          break missingId;
        }

        // Casting to LinearLayout assumes the layout's root element is one; a different root type
        // throws ClassCastException instead of returning.
        return new DialogT82PrintBinding((LinearLayout) rootView, cancelButton, completeButton,
            confirmButton, iconImage, loadingImage, sendPageText, titleText, midLine);
      }
      // getResourceName maps the failing integer ID to its readable package:type/entry form for
      // the exception message.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
