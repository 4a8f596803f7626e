/*
 * Binds the subject compose title layout, a ConstraintLayout containing a TitleBar and a
 * LimitEditText, to typed fields. The inflate methods inflate the layout detached and pass the
 * root to bind. bind finds title_bar and then title_edit, and it throws a NullPointerException
 * naming the first one missing.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.LimitEditText;
import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ViewSubjectComposeTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final LimitEditText titleEdit;

  private ViewSubjectComposeTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TitleBar titleBar, @NonNull LimitEditText titleEdit) {
    this.rootView = rootView;
    this.titleBar = titleBar;
    this.titleEdit = titleEdit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewSubjectComposeTitleBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching, leaving the caller to place the root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewSubjectComposeTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only. Attaching happens after, and with attachToParent
    // true a null parent throws at addView.
    View root = inflater.inflate(R.layout.view_subject_compose_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewSubjectComposeTitleBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // title_bar is checked first, so if both children are missing the message names title_bar.
    missingId: {
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.title_edit;
      LimitEditText titleEdit = ViewBindings.findChildViewById(rootView, id);
      if (titleEdit == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout. Otherwise ClassCastException is thrown here, after
      // both lookups have passed.
      return new ViewSubjectComposeTitleBinding((ConstraintLayout) rootView, titleBar, titleEdit);
    }
    // Expands the failing id to its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
