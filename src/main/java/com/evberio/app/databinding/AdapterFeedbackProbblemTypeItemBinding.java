/*
 * Binds adapter_feedback_probblem_type_item, a RelativeLayout root with a nested RelativeLayout
 * found by the ID layout and a text view for the type. inflate creates the views and calls bind;
 * bind looks up layout, then tv_problem_type, and returns a holder of final fields or throws
 * naming the first absent ID.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterFeedbackProbblemTypeItemBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout root;

  /**
   * Obtained differently from root: bind finds it by ID, whereas root is rootView cast directly.
   */
  @NonNull
  public final RelativeLayout layout;

  @NonNull
  public final TextView tvProblemType;

  private AdapterFeedbackProbblemTypeItemBinding(@NonNull RelativeLayout root,
      @NonNull RelativeLayout layout, @NonNull TextView tvProblemType) {
    this.root = root;
    this.layout = layout;
    this.tvProblemType = tvProblemType;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterFeedbackProbblemTypeItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeedbackProbblemTypeItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater's attach flag is always false; attaching is done by addView below so that root
    // stays the item view.
    View root = inflater.inflate(R.layout.adapter_feedback_probblem_type_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedbackProbblemTypeItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.layout;
      RelativeLayout layout = ViewBindings.findChildViewById(rootView, id);
      if (layout == null) {
        break missingId;
      }

      // Reached only when layout was found; if this lookup fails, id now names tv_problem_type for
      // the message.
      id = R.id.tv_problem_type;
      TextView tvProblemType = ViewBindings.findChildViewById(rootView, id);
      if (tvProblemType == null) {
        break missingId;
      }

      return new AdapterFeedbackProbblemTypeItemBinding((RelativeLayout) rootView, layout,
          tvProblemType);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
