/*
 * Binds the item_page_select layout: a FrameLayout root holding a CheckBox, an ImageView, a
 * ProgressBar and a plain View. inflate creates the tree, and bind finds the four children in the
 * order cb_select, iv_pic, pb_loading, v_mash. It returns a holder only when every one of them
 * exists. The holder keeps references only and sets no view state itself.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemPageSelectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final CheckBox checkBox;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final ProgressBar loading;

  /**
   * Typed as a plain View, so a view of any class with id v_mash satisfies the lookup.
   */
  @NonNull
  public final View mask;

  private ItemPageSelectBinding(@NonNull FrameLayout root, @NonNull CheckBox checkBox,
      @NonNull ImageView picture, @NonNull ProgressBar loading, @NonNull View mask) {
    this.root = root;
    this.checkBox = checkBox;
    this.picture = picture;
    this.loading = loading;
    this.mask = mask;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPageSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPageSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params only. The addView below does the attaching when asked.
    View root = inflater.inflate(R.layout.item_page_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPageSelectBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.cb_select;
      CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
      if (checkBox == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.pb_loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      // This is the last lookup. If it fails, the message names v_mash even though the first three
      // views were found.
      id = R.id.v_mash;
      View mask = ViewBindings.findChildViewById(rootView, id);
      if (mask == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after all four lookups pass, so a wrong root type
      // surfaces as ClassCastException, not as the missing-view error.
      return new ItemPageSelectBinding((FrameLayout) rootView, checkBox, picture, loading, mask);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
