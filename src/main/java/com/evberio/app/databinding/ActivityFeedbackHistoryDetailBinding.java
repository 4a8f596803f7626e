/*
 * Binds the activity_feedback_history_detail layout to typed references under a LinearLayout root:
 * a LinearLayout, a RecyclerView, a TitleBar and five TextViews. inflate builds the tree from the
 * layout resource, optionally adds it to a parent, and passes the root to bind. bind looks up all
 * eight children in a fixed order and stops at the first missing one, throwing a
 * NullPointerException with that ID's resource name. A binding is returned only when every lookup
 * succeeds, so each public field of a returned binding is non-null.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityFeedbackHistoryDetailBinding implements ViewBinding {
  /**
   * Returned by getRoot as a LinearLayout, matching the cast bind applies to the root it is given.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutFeedbackResponse;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvFeedbackContent;

  @NonNull
  public final TextView tvFeedbackCreateTime;

  @NonNull
  public final TextView tvFeedbackResponse;

  @NonNull
  public final TextView tvFeedbackType;

  @NonNull
  public final TextView tvQuestionType;

  /**
   * Private; bind is the only caller, and it passes views it has already checked for null.
   */
  private ActivityFeedbackHistoryDetailBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutFeedbackResponse, @NonNull RecyclerView recyclerView,
      @NonNull TitleBar titleBar, @NonNull TextView tvFeedbackContent,
      @NonNull TextView tvFeedbackCreateTime, @NonNull TextView tvFeedbackResponse,
      @NonNull TextView tvFeedbackType, @NonNull TextView tvQuestionType) {
    this.rootView = rootView;
    this.layoutFeedbackResponse = layoutFeedbackResponse;
    this.recyclerView = recyclerView;
    this.titleBar = titleBar;
    this.tvFeedbackContent = tvFeedbackContent;
    this.tvFeedbackCreateTime = tvFeedbackCreateTime;
    this.tvFeedbackResponse = tvFeedbackResponse;
    this.tvFeedbackType = tvFeedbackType;
    this.tvQuestionType = tvQuestionType;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFeedbackHistoryDetailBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as calling inflate with a null parent and attachToParent false, so the returned root is
    // not attached to anything.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFeedbackHistoryDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here whatever attachToParent is, so bind receives the inflated root
    // rather than the parent.
    View root = inflater.inflate(R.layout.activity_feedback_history_detail, parent, false);
    // A true attachToParent needs a non-null parent because addView is called on it without a
    // check.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFeedbackHistoryDetailBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: with layout_feedback_response, recycler_view and title_bar present but
    // tv_feedback_content absent, the fourth check breaks with id equal to
    // R.id.tv_feedback_content, and the later IDs are never searched.
    missingId: {
      id = R.id.layout_feedback_response;
      LinearLayout layoutFeedbackResponse = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedbackResponse == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_feedback_content;
      TextView tvFeedbackContent = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackContent == null) {
        break missingId;
      }

      id = R.id.tv_feedback_create_time;
      TextView tvFeedbackCreateTime = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackCreateTime == null) {
        break missingId;
      }

      id = R.id.tv_feedback_response;
      TextView tvFeedbackResponse = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackResponse == null) {
        break missingId;
      }

      id = R.id.tv_feedback_type;
      TextView tvFeedbackType = ViewBindings.findChildViewById(rootView, id);
      if (tvFeedbackType == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      // Reached only after all eight checks pass; the cast throws ClassCastException if the root
      // is not a LinearLayout.
      return new ActivityFeedbackHistoryDetailBinding((LinearLayout) rootView,
          layoutFeedbackResponse, recyclerView, titleBar, tvFeedbackContent, tvFeedbackCreateTime,
          tvFeedbackResponse, tvFeedbackType, tvQuestionType);
    }
    // Converts the numeric id into its package:type/entry resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
