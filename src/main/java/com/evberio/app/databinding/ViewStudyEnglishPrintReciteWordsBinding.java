/*
 * Wraps the recite words layout, whose root is a LinearLayout, without looking up any child views.
 * bind casts the given view and exposes it twice, as the root and as the layout field, so both
 * refer to one object.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class ViewStudyEnglishPrintReciteWordsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layout;

  private ViewStudyEnglishPrintReciteWordsBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layout) {
    this.rootView = rootView;
    this.layout = layout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStudyEnglishPrintReciteWordsBinding inflate(
      @NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStudyEnglishPrintReciteWordsBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates detached, using the parent only for layout params. Attaching with a null parent
    // throws at addView.
    View root = inflater.inflate(R.layout.view_study_english_print_recite_words, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStudyEnglishPrintReciteWordsBinding bind(@NonNull View rootView) {
    // A null view fails here with a NullPointerException whose message is only rootView, before
    // the cast runs.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // layout is the root itself, not a child found by id. A root that is not a LinearLayout throws
    // ClassCastException at this cast.
    LinearLayout layout = (LinearLayout) rootView;

    return new ViewStudyEnglishPrintReciteWordsBinding((LinearLayout) rootView, layout);
  }
}
