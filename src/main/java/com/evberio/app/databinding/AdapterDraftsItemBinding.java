/*
 * Binds adapter_drafts_item, a ConstraintLayout root with five required children: a FrameLayout
 * card, an image, a radio button and two text views. inflate creates the tree and hands it to
 * bind, which resolves the children by ID one after another and builds an immutable holder. Any
 * absent child aborts the whole binding with a NullPointerException carrying that child's resource
 * name, so no partly filled holder exists.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterDraftsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout cardview;

  @NonNull
  public final ImageView ivPic;

  @NonNull
  public final RadioButton rbSelected;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvTime;

  /**
   * Parameters follow the order of the lookups in bind, its only caller, which guarantees each is
   * non-null.
   */
  private AdapterDraftsItemBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout cardview,
      @NonNull ImageView ivPic, @NonNull RadioButton rbSelected, @NonNull TextView tvContent,
      @NonNull TextView tvTime) {
    this.root = root;
    this.cardview = cardview;
    this.ivPic = ivPic;
    this.rbSelected = rbSelected;
    this.tvContent = tvContent;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterDraftsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDraftsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.adapter_drafts_item, parent, false);
    // A true attachToParent with a null parent would throw here, so callers passing true must
    // supply a parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDraftsItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // Lookups run cardview, iv_pic, rb_selected, tv_content, tv_time; if both rb_selected and
    // tv_time were missing, only rb_selected would be reported, since the break happens at the
    // first failure.
    missingId: {
      id = R.id.cardview;
      FrameLayout cardview = ViewBindings.findChildViewById(rootView, id);
      if (cardview == null) {
        break missingId;
      }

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

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast relies on the layout's top element being a ConstraintLayout.
      return new AdapterDraftsItemBinding((ConstraintLayout) rootView, cardview, ivPic, rbSelected,
          tvContent, tvTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
