/*
 * Binds the views of the dialog_remove_hand_writing_tip layout: a checkbox, an SVGAImageView, and
 * two text views under a ConstraintLayout root. inflate creates the tree and forwards its root to
 * bind. bind resolves the four children in a fixed order and builds the instance only if all of
 * them exist; otherwise it throws with the first missing id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.opensource.svgaplayer.SVGAImageView;
import com.evberio.app.R;

public final class DialogRemoveHandWritingTipBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final CheckBox cbNotAgain;

  /**
   * Filled from the view whose id is iv. The field name and the id differ, so searching for the id
   * will not find this field by name.
   */
  @NonNull
  public final SVGAImageView image;

  @NonNull
  public final TextView tvOk;

  @NonNull
  public final TextView tvRemoveHandWritingTipHint;

  private DialogRemoveHandWritingTipBinding(@NonNull ConstraintLayout rootView,
      @NonNull CheckBox cbNotAgain, @NonNull SVGAImageView image, @NonNull TextView tvOk,
      @NonNull TextView tvRemoveHandWritingTipHint) {
    this.rootView = rootView;
    this.cbNotAgain = cbNotAgain;
    this.image = image;
    this.tvOk = tvOk;
    this.tvRemoveHandWritingTipHint = tvRemoveHandWritingTipHint;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRemoveHandWritingTipBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller adds the returned root to its
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRemoveHandWritingTipBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that bind receives the layout root, not the parent. attachToParent
    // then adds the root explicitly, which requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_remove_hand_writing_tip, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogRemoveHandWritingTipBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.cb_not_again;
      CheckBox cbNotAgain = ViewBindings.findChildViewById(rootView, id);
      if (cbNotAgain == null) {
        break missingId;
      }

      // If the view with id iv is not an SVGAImageView, this assignment throws ClassCastException
      // rather than the missing-view error.
      id = R.id.iv;
      SVGAImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_remove_hand_writing_tip_hint;
      TextView tvRemoveHandWritingTipHint = ViewBindings.findChildViewById(rootView, id);
      if (tvRemoveHandWritingTipHint == null) {
        break missingId;
      }

      return new DialogRemoveHandWritingTipBinding((ConstraintLayout) rootView, cbNotAgain, image,
          tvOk, tvRemoveHandWritingTipHint);
    }
    // id holds the last id tried. For example, if cb_not_again and iv exist but tv_ok is absent,
    // the message names tv_ok and tv_remove_hand_writing_tip_hint is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
