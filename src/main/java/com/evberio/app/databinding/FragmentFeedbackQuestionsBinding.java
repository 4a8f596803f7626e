/*
 * Binds the feedback-questions layout, which pairs a RecyclerView with a ShadowCornerFrameLayout
 * under a FrameLayout root. bind checks the list first and the shadow container second. The first
 * view that cannot be found stops the lookup and its id is reported in a NullPointerException, so
 * a holder is returned only when both views exist.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.shadow.ShadowCornerFrameLayout;
import com.evberio.app.R;

public final class FragmentFeedbackQuestionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * If the layout declares a view of another class under shadow_layout, the assignment in bind
   * throws ClassCastException rather than returning a holder.
   */
  @NonNull
  public final ShadowCornerFrameLayout shadowLayout;

  private FragmentFeedbackQuestionsBinding(@NonNull FrameLayout rootView,
      @NonNull RecyclerView recyclerView, @NonNull ShadowCornerFrameLayout shadowLayout) {
    this.rootView = rootView;
    this.recyclerView = recyclerView;
    this.shadowLayout = shadowLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentFeedbackQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating without a parent and without attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentFeedbackQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_feedback_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentFeedbackQuestionsBinding bind(@NonNull View rootView) {
    // Breaks out with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      // Checked only after recycler_view was found; if both views are missing, the message names
      // recycler_view.
      id = R.id.shadow_layout;
      ShadowCornerFrameLayout shadowLayout = ViewBindings.findChildViewById(rootView, id);
      if (shadowLayout == null) {
        break missingId;
      }

      return new FragmentFeedbackQuestionsBinding((FrameLayout) rootView, recyclerView,
          shadowLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
