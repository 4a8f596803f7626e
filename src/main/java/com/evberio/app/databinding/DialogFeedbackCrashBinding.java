/*
 * Binds dialog_feedback_crash to a holder whose root is a RelativeLayout and whose fields expose
 * two ImageViews, a LinearLayout and a TextView. inflate creates the tree and passes it to bind.
 * bind finds each child in turn and either builds the holder or throws, naming the first absent
 * id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogFeedbackCrashBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivFeedbackTop;

  @NonNull
  public final LinearLayout layoutContent;

  @NonNull
  public final TextView tvSubmit;

  private DialogFeedbackCrashBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivFeedbackTop, @NonNull LinearLayout layoutContent,
      @NonNull TextView tvSubmit) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivFeedbackTop = ivFeedbackTop;
    this.layoutContent = layoutContent;
    this.tvSubmit = tvSubmit;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFeedbackCrashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFeedbackCrashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches on its own. When attachToParent is true, the root is added to
    // parent afterwards, which fails if parent is null.
    View root = inflater.inflate(R.layout.dialog_feedback_crash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFeedbackCrashBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The lookups use the m-prefixed layout ids, while the fields carry names without the
      // prefix. The constructor argument order maps each found view to its field.
      id = R.id.mIvClose;
      ImageView mIvClose = ViewBindings.findChildViewById(rootView, id);
      if (mIvClose == null) {
        break missingId;
      }

      id = R.id.mIvFeedbackTop;
      ImageView mIvFeedbackTop = ViewBindings.findChildViewById(rootView, id);
      if (mIvFeedbackTop == null) {
        break missingId;
      }

      id = R.id.mLayoutContent;
      LinearLayout mLayoutContent = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutContent == null) {
        break missingId;
      }

      id = R.id.mTvSubmit;
      TextView mTvSubmit = ViewBindings.findChildViewById(rootView, id);
      if (mTvSubmit == null) {
        break missingId;
      }

      return new DialogFeedbackCrashBinding((RelativeLayout) rootView, mIvClose, mIvFeedbackTop,
          mLayoutContent, mTvSubmit);
    }
    // Reached only by a break. getResourceName turns the int id into a readable name such as
    // package:id/mTvSubmit, so the exception says which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
