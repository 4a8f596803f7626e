/*
 * Gives typed access to the view_featured_filter layout: a ConstraintLayout root containing a
 * RecyclerView. bind looks up the RecyclerView and, if it is found, builds the instance with the
 * root passed both as rootView and as rootLinearLayout, so those two refer to one object. A
 * missing RecyclerView ends in a NullPointerException naming its id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewFeaturedFilterBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final ConstraintLayout rootLinearLayout;

  private ViewFeaturedFilterBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ConstraintLayout rootLinearLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.rootLinearLayout = rootLinearLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewFeaturedFilterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewFeaturedFilterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false leaves attaching to the addView below; parent, if given, only supplies layout
    // parameters, and a true attachToParent requires a non-null parent.
    View root = inflater.inflate(R.layout.view_featured_filter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewFeaturedFilterBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.recyclerView;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Not a lookup: this is the root itself, cast, so this step cannot break out of the block,
      // and a root that is not a ConstraintLayout throws ClassCastException.
      ConstraintLayout rootLinearLayout = (ConstraintLayout) rootView;

      return new ViewFeaturedFilterBinding((ConstraintLayout) rootView, recyclerView,
          rootLinearLayout);
    }
    // The only break is the RecyclerView check, so id here is always R.id.recyclerView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
