/*
 * Exposes the adapter_label_select layout, a FrameLayout root with two ImageViews, a LinearLayout,
 * a TextView and a plain View, as typed public fields. Inflation goes through bind, which resolves
 * the five ids in the order iv_check, iv_label, ll_parent, tv_content, v_line. Only then does bind
 * call the private constructor. A caller holding an already inflated view can call bind on it
 * instead of inflating again.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterLabelSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView checkImage;

  @NonNull
  public final ImageView ivLabel;

  @NonNull
  public final LinearLayout parentLayout;

  @NonNull
  public final TextView contentText;

  @NonNull
  public final View lineView;

  /**
   * The fields checkImage, parentLayout, contentText and lineView take names that differ from
   * these parameters, which follow the layout ids. ivLabel keeps the same name in both places.
   */
  private AdapterLabelSelectBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivCheck,
      @NonNull ImageView ivLabel, @NonNull LinearLayout llParent, @NonNull TextView tvContent,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.checkImage = ivCheck;
    this.ivLabel = ivLabel;
    this.parentLayout = llParent;
    this.contentText = tvContent;
    this.lineView = vLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLabelSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLabelSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is given the parent only for layout params and never attaches. The explicit
    // addView below does the attaching and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.adapter_label_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLabelSelectBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // Each failed lookup leaves id at the view that failed. Example: with iv_check and iv_label
    // present but ll_parent absent, id ends as R.id.ll_parent and the message names ll_parent.
    // tv_content and v_line are never checked in that case.
    missingId: {
      id = R.id.iv_check;
      ImageView ivCheck = ViewBindings.findChildViewById(rootView, id);
      if (ivCheck == null) {
        break missingId;
      }

      id = R.id.iv_label;
      ImageView ivLabel = ViewBindings.findChildViewById(rootView, id);
      if (ivLabel == null) {
        break missingId;
      }

      id = R.id.ll_parent;
      LinearLayout llParent = ViewBindings.findChildViewById(rootView, id);
      if (llParent == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The root must be a FrameLayout, or this cast throws ClassCastException after all lookups
      // succeed.
      return new AdapterLabelSelectBinding((FrameLayout) rootView, ivCheck, ivLabel, llParent,
          tvContent, vLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
