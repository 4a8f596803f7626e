/*
 * Binds the view_privacy_policy_dialog layout, whose root is a LinearLayout, to references for its
 * exit view, start button and content text. inflate builds the tree and hands it to bind, which
 * resolves the three ids in order and either constructs the binding or throws a
 * NullPointerException naming the first absent one.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewPrivacyPolicyDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * exitText is read from id btn_exit but held as a TextView; a Button there still assigns, since
   * Button extends TextView, but callers see only TextView methods.
   */
  @NonNull
  public final TextView exitText;

  @NonNull
  public final Button startButton;

  @NonNull
  public final TextView contentText;

  private ViewPrivacyPolicyDialogBinding(@NonNull LinearLayout rootView,
      @NonNull TextView exitText, @NonNull Button startButton, @NonNull TextView contentText) {
    this.rootView = rootView;
    this.exitText = exitText;
    this.startButton = startButton;
    this.contentText = contentText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrivacyPolicyDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps root as the returned view; parent must be non-null when
    // attachToParent is true, since addView is called on it.
    View root = inflater.inflate(R.layout.view_privacy_policy_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrivacyPolicyDialogBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      id = R.id.btn_exit;
      TextView exitText = ViewBindings.findChildViewById(rootView, id);
      if (exitText == null) {
        break missingId;
      }

      id = R.id.btn_start;
      Button startButton = ViewBindings.findChildViewById(rootView, id);
      if (startButton == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView contentText = ViewBindings.findChildViewById(rootView, id);
      if (contentText == null) {
        break missingId;
      }

      // rootView must be a LinearLayout here, unlike the FrameLayout roots of the other bindings,
      // or the cast throws ClassCastException.
      return new ViewPrivacyPolicyDialogBinding((LinearLayout) rootView, exitText, startButton,
          contentText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
