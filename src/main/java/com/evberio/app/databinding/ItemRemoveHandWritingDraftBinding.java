/*
 * Binds the item_remove_hand_writing_draft layout, whose LinearLayout root holds a picture, a
 * selection radio button and a time label. inflate creates the hierarchy, adds it to a parent if
 * asked, and then calls bind. bind checks each of the three children in turn and returns a holder
 * only when all were found. A missing child leads to a NullPointerException carrying the resource
 * name of the first absent id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemRemoveHandWritingDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final RadioButton rbSelected;

  @NonNull
  public final TextView tvTime;

  private ItemRemoveHandWritingDraftBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPic,
      @NonNull RadioButton rbSelected, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivPic = ivPic;
    this.rbSelected = rbSelected;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemRemoveHandWritingDraftBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemRemoveHandWritingDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Here parent, if given, only provides layout params. The explicit addView below is the single
    // place where the view joins the parent, and it requires parent to be non-null.
    View root = inflater.inflate(R.layout.item_remove_hand_writing_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemRemoveHandWritingDraftBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.rb_selected;
      RadioButton rbSelected = ViewBindings.findChildViewById(rootView, id);
      if (rbSelected == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      return new ItemRemoveHandWritingDraftBinding((LinearLayout) rootView, ivPic, rbSelected,
          tvTime);
    }
    // getResourceName gives the package:type/name form of the id, so the message names the view
    // rather than printing a raw integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
