/*
 * Binds adapter_feedback_questions, a FrameLayout root with a title text view and a plain View for
 * a bottom line. inflate builds the tree and delegates to bind; bind resolves the title and then
 * the line by ID, wraps them with the root in an immutable holder, or throws naming the first ID
 * that is absent.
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

public final class AdapterFeedbackQuestionsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  @NonNull
  public final TextView tvQuestionTitle;

  /**
   * Typed only as View, so any widget carrying the ID v_bottom_line satisfies bind.
   */
  @NonNull
  public final View vBottomLine;

  private AdapterFeedbackQuestionsBinding(@NonNull FrameLayout root,
      @NonNull TextView tvQuestionTitle, @NonNull View vBottomLine) {
    this.root = root;
    this.tvQuestionTitle = tvQuestionTitle;
    this.vBottomLine = vBottomLine;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterFeedbackQuestionsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeedbackQuestionsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A null parent, as in the single-argument overload, means no parent layout params are
    // generated for the root.
    View root = inflater.inflate(R.layout.adapter_feedback_questions, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedbackQuestionsBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.tv_question_title;
      TextView tvQuestionTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionTitle == null) {
        break missingId;
      }

      id = R.id.v_bottom_line;
      View vBottomLine = ViewBindings.findChildViewById(rootView, id);
      if (vBottomLine == null) {
        break missingId;
      }

      // Both children were found by now; the root cast fails only if the layout's top element is
      // not a FrameLayout.
      return new AdapterFeedbackQuestionsBinding((FrameLayout) rootView, tvQuestionTitle,
          vBottomLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
