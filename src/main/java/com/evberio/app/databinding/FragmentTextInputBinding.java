/*
 * Binds the fragment_text_input layout: an EditText with a clear and an ok ImageView under a
 * ConstraintLayout root. Each inflate variant produces the tree and calls bind. bind resolves
 * et_content, iv_clear and iv_ok in that order, and stores them in final fields once all three are
 * found.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentTextInputBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final EditText textContent;

  @NonNull
  public final ImageView clearButton;

  @NonNull
  public final ImageView okButton;

  private FragmentTextInputBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText textContent, @NonNull ImageView clearButton, @NonNull ImageView okButton) {
    this.rootView = rootView;
    this.textContent = textContent;
    this.clearButton = clearButton;
    this.okButton = okButton;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextInputBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, leaving the root detached and its layout_* attributes without
    // parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is never attached during inflation, only by the addView below. A true
    // attachToParent with a null parent therefore throws a NullPointerException.
    View root = inflater.inflate(R.layout.fragment_text_input, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextInputBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // For example, if et_content and iv_clear exist but iv_ok does not, the third check breaks
    // with id equal to R.id.iv_ok.
    missingId: {
      id = R.id.et_content;
      EditText textContent = ViewBindings.findChildViewById(rootView, id);
      if (textContent == null) {
        break missingId;
      }

      id = R.id.iv_clear;
      ImageView clearButton = ViewBindings.findChildViewById(rootView, id);
      if (clearButton == null) {
        break missingId;
      }

      id = R.id.iv_ok;
      ImageView okButton = ViewBindings.findChildViewById(rootView, id);
      if (okButton == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout; any other root type throws ClassCastException.
      return new FragmentTextInputBinding((ConstraintLayout) rootView, textContent, clearButton,
          okButton);
    }
    // Reached only after a break, so id names exactly one missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
