/*
 * Binds the fragment_video_strategy layout: a ConstraintLayout root with one RecyclerView. The
 * inflate methods create the tree and pass it to bind. bind looks up rv_content and returns a
 * binding holding it, or throws if it is absent.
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

public final class FragmentVideoStrategyBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView contentList;

  private FragmentVideoStrategyBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView contentList) {
    this.rootView = rootView;
    this.contentList = contentList;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoStrategyBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is detached and lacks parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoStrategyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view. When attachToParent is true, the addView below does, and
    // parent must then be non-null.
    View root = inflater.inflate(R.layout.fragment_video_strategy, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoStrategyBinding bind(@NonNull View rootView) {
    // On a missing view, break out with its id to report it.
    int id;
    // There is only one lookup, so the only error reported is a missing rv_content.
    missingId: {
      id = R.id.rv_content;
      RecyclerView contentList = ViewBindings.findChildViewById(rootView, id);
      if (contentList == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a ConstraintLayout.
      return new FragmentVideoStrategyBinding((ConstraintLayout) rootView, contentList);
    }
    // Converts the id into its full resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
