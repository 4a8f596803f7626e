/*
 * Binds the item_ppt_count layout, a FrameLayout root with a single TextView tv_name. inflate
 * creates the views and forwards the root to bind. bind returns a holder, or throws a
 * NullPointerException naming tv_name when that text view is missing.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ItemPptCountBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView name;

  private ItemPptCountBinding(@NonNull FrameLayout root, @NonNull TextView name) {
    this.root = root;
    this.name = name;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemPptCountBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflater gives the root no layout params from the layout, so whoever
    // adds it to a container must supply them.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPptCountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here, so the explicit addView below decides attachment. When
    // attachToParent is true, parent must not be null.
    View root = inflater.inflate(R.layout.item_ppt_count, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPptCountBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    missingId: {
      id = R.id.tv_name;
      TextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      // The cast to FrameLayout runs only after tv_name is found. Another root type throws
      // ClassCastException.
      return new ItemPptCountBinding((FrameLayout) rootView, name);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
