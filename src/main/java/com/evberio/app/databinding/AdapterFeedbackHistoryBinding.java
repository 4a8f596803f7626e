/*
 * Binds adapter_feedback_history, a LinearLayout root with six required children: a red-dot
 * container and text views for content, creation time, printer name, question type and the red
 * dot. inflate builds the tree and passes it to bind, which resolves each child by ID in
 * declaration order and fills an immutable holder through the private constructor. Nothing is
 * bound partially: the first absent ID ends the lookups and becomes the text of a
 * NullPointerException.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterFeedbackHistoryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final LinearLayout layoutRedDot;

  @NonNull
  public final TextView tvFeedbackContent;

  @NonNull
  public final TextView tvFeedbackCreateTime;

  @NonNull
  public final TextView tvPriterName;

  @NonNull
  public final TextView tvQuestionType;

  @NonNull
  public final TextView tvRedDot;

  /**
   * Parameters come in the same order bind looks the views up, and bind is the only caller, so
   * every field is non-null.
   */
  private AdapterFeedbackHistoryBinding(@NonNull LinearLayout root,
      @NonNull LinearLayout layoutRedDot, @NonNull TextView tvFeedbackContent,
      @NonNull TextView tvFeedbackCreateTime, @NonNull TextView tvPriterName,
      @NonNull TextView tvQuestionType, @NonNull TextView tvRedDot) {
    this.root = root;
    this.layoutRedDot = layoutRedDot;
    this.tvFeedbackContent = tvFeedbackContent;
    this.tvFeedbackCreateTime = tvFeedbackCreateTime;
    this.tvPriterName = tvPriterName;
    this.tvQuestionType = tvQuestionType;
    this.tvRedDot = tvRedDot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeedbackHistoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps inflate returning the item's LinearLayout rather than parent, which bind
    // then casts; a true attachToParent with a null parent throws at addView.
    View root = inflater.inflate(R.layout.adapter_feedback_history, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedbackHistoryBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // layout_red_dot is checked first; with it present and tv_feedback_content absent, id holds
      // R.id.tv_feedback_content when the block is left.
      id = R.id.layout_red_dot;
      LinearLayout layoutRedDot = ViewBindings.findChildViewById(rootView, id);
      if (layoutRedDot == null) {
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

      id = R.id.tv_priter_name;
      TextView tvPriterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPriterName == null) {
        break missingId;
      }

      id = R.id.tv_question_type;
      TextView tvQuestionType = ViewBindings.findChildViewById(rootView, id);
      if (tvQuestionType == null) {
        break missingId;
      }

      id = R.id.tv_red_dot;
      TextView tvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRedDot == null) {
        break missingId;
      }

      return new AdapterFeedbackHistoryBinding((LinearLayout) rootView, layoutRedDot,
          tvFeedbackContent, tvFeedbackCreateTime, tvPriterName, tvQuestionType, tvRedDot);
    }
    // The message is built only on failure, so the resource-name lookup costs nothing on the
    // normal path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
