/*
 * Wraps the item_practice_unit_child layout, a ConstraintLayout holding an image, a radio button
 * and four text views, and exposes each as a final field. inflate turns the layout into views and
 * hands the root to bind. bind resolves the six children in a fixed order and constructs the
 * holder only when all of them are present. If any lookup returns null, the id of that first
 * missing view is turned into its resource name and thrown in a NullPointerException.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemPracticeUnitChildBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView ivExample;

  @NonNull
  public final RadioButton rbSelected;

  @NonNull
  public final TextView tvExample;

  @NonNull
  public final TextView tvExampleText;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTag;

  private ItemPracticeUnitChildBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView ivExample, @NonNull RadioButton rbSelected, @NonNull TextView tvExample,
      @NonNull TextView tvExampleText, @NonNull TextView tvName, @NonNull TextView tvTag) {
    this.rootView = rootView;
    this.ivExample = ivExample;
    this.rbSelected = rbSelected;
    this.tvExample = tvExample;
    this.tvExampleText = tvExampleText;
    this.tvName = tvName;
    this.tvTag = tvTag;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPracticeUnitChildBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the root's own layout attributes from the XML are not resolved
    // against any container, and the view is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeUnitChildBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_practice_unit_child, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPracticeUnitChildBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // The order of these lookups decides which id is reported when several views are absent. If
      // both rb_selected and tv_tag are missing, id still holds rb_selected when the block is
      // left, because tv_tag is never reached.
      id = R.id.iv_example;
      ImageView ivExample = ViewBindings.findChildViewById(rootView, id);
      if (ivExample == null) {
        break missingId;
      }

      id = R.id.rb_selected;
      RadioButton rbSelected = ViewBindings.findChildViewById(rootView, id);
      if (rbSelected == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView tvExample = ViewBindings.findChildViewById(rootView, id);
      if (tvExample == null) {
        break missingId;
      }

      id = R.id.tv_example_text;
      TextView tvExampleText = ViewBindings.findChildViewById(rootView, id);
      if (tvExampleText == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = ViewBindings.findChildViewById(rootView, id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_tag;
      TextView tvTag = ViewBindings.findChildViewById(rootView, id);
      if (tvTag == null) {
        break missingId;
      }

      // The cast assumes the layout root is a ConstraintLayout. Any other root type throws
      // ClassCastException here rather than the missing-view error.
      return new ItemPracticeUnitChildBinding((ConstraintLayout) rootView, ivExample, rbSelected,
          tvExample, tvExampleText, tvName, tvTag);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
