/*
 * Binds the dialog_label_width_select layout to typed view references. inflate builds the view
 * tree from the layout resource and passes its root to bind. bind looks up eleven child views by
 * id, and only when every one is found does it pass them, with the LinearLayout root, to the
 * private constructor. Callers then read the public final fields and getRoot. The instance holds
 * no other state, so one binding belongs to one inflated tree.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogLabelWidthSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etValue;

  @NonNull
  public final ImageView ivIncrease;

  @NonNull
  public final ImageView ivOk;

  @NonNull
  public final ImageView ivReduce;

  @NonNull
  public final ImageView ivWidthAuto;

  @NonNull
  public final LinearLayout llValue;

  @NonNull
  public final TextView tvContent1;

  @NonNull
  public final TextView tvContent2;

  @NonNull
  public final TextView tvSet1;

  @NonNull
  public final TextView tvSet2;

  @NonNull
  public final TextView tvSet3;

  private DialogLabelWidthSelectBinding(@NonNull LinearLayout rootView, @NonNull EditText etValue,
      @NonNull ImageView ivIncrease, @NonNull ImageView ivOk, @NonNull ImageView ivReduce,
      @NonNull ImageView ivWidthAuto, @NonNull LinearLayout llValue, @NonNull TextView tvContent1,
      @NonNull TextView tvContent2, @NonNull TextView tvSet1, @NonNull TextView tvSet2,
      @NonNull TextView tvSet3) {
    this.rootView = rootView;
    this.etValue = etValue;
    this.ivIncrease = ivIncrease;
    this.ivOk = ivOk;
    this.ivReduce = ivReduce;
    this.ivWidthAuto = ivWidthAuto;
    this.llValue = llValue;
    this.tvContent1 = tvContent1;
    this.tvContent2 = tvContent2;
    this.tvSet1 = tvSet1;
    this.tvSet2 = tvSet2;
    this.tvSet3 = tvSet3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLabelWidthSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater has no parent to build layout params for the root, and the tree
    // is left detached for the caller to add.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLabelWidthSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent while attach is false lets the inflater build the root's layout params from
    // that parent but keep the tree detached. Attaching is then done explicitly below, so bind
    // receives the inflated root rather than the parent, which an attaching inflate would return.
    View root = inflater.inflate(R.layout.dialog_label_width_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Children are looked up in field order. A root holding all eleven ids returns a binding. A root
   * lacking iv_ok stops at the third lookup and throws a NullPointerException naming iv_ok, so the
   * eight later ids are never searched.
   */
  @NonNull
  public static DialogLabelWidthSelectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.et_value;
      EditText etValue = ViewBindings.findChildViewById(rootView, id);
      if (etValue == null) {
        break missingId;
      }

      id = R.id.iv_increase;
      ImageView ivIncrease = ViewBindings.findChildViewById(rootView, id);
      if (ivIncrease == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView ivOk = ViewBindings.findChildViewById(rootView, id);
      if (ivOk == null) {
        break missingId;
      }

      id = R.id.iv_reduce;
      ImageView ivReduce = ViewBindings.findChildViewById(rootView, id);
      if (ivReduce == null) {
        break missingId;
      }

      id = R.id.iv_width_auto;
      ImageView ivWidthAuto = ViewBindings.findChildViewById(rootView, id);
      if (ivWidthAuto == null) {
        break missingId;
      }

      id = R.id.ll_value;
      LinearLayout llValue = ViewBindings.findChildViewById(rootView, id);
      if (llValue == null) {
        break missingId;
      }

      id = R.id.tv_content_1;
      TextView tvContent1 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent1 == null) {
        break missingId;
      }

      id = R.id.tv_content_2;
      TextView tvContent2 = ViewBindings.findChildViewById(rootView, id);
      if (tvContent2 == null) {
        break missingId;
      }

      id = R.id.tv_set_1;
      TextView tvSet1 = ViewBindings.findChildViewById(rootView, id);
      if (tvSet1 == null) {
        break missingId;
      }

      id = R.id.tv_set_2;
      TextView tvSet2 = ViewBindings.findChildViewById(rootView, id);
      if (tvSet2 == null) {
        break missingId;
      }

      id = R.id.tv_set_3;
      TextView tvSet3 = ViewBindings.findChildViewById(rootView, id);
      if (tvSet3 == null) {
        break missingId;
      }

      // The cast assumes the bound view is a LinearLayout; any other root type throws
      // ClassCastException here, even after all lookups succeeded.
      return new DialogLabelWidthSelectBinding((LinearLayout) rootView, etValue, ivIncrease, ivOk,
          ivReduce, ivWidthAuto, llValue, tvContent1, tvContent2, tvSet1, tvSet2, tvSet3);
    }
    // This point is reached only through a break, so id holds the resource id whose lookup
    // returned null. getResourceName turns it into a package:type/name string for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
