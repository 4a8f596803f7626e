/*
 * Binds dialog_fragment_label_text, a LinearLayout root holding three FrameLayouts and a
 * ViewPager, to an object with one final field per child. The inflate overloads produce the tree
 * and pass it to bind, where the children are found in a fixed order. Only a tree containing all
 * four yields a holder; otherwise bind throws.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evberio.app.R;

public final class DialogFragmentLabelTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flFont;

  @NonNull
  public final FrameLayout flStyle;

  @NonNull
  public final FrameLayout flText;

  @NonNull
  public final ViewPager viewPager;

  private DialogFragmentLabelTextBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flFont, @NonNull FrameLayout flStyle, @NonNull FrameLayout flText,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flFont = flFont;
    this.flStyle = flStyle;
    this.flText = flText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentLabelTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Same as inflate(inflater, null, false): the root gets no parent and no layout parameters
    // from one.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentLabelTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_label_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentLabelTextBinding bind(@NonNull View rootView) {
    int id;
    // Checks run fl_font, fl_style, fl_text, then viewPager. With both fl_style and viewPager
    // missing, the block exits at fl_style and only that id is reported.
    missingId: {
      id = R.id.fl_font;
      FrameLayout flFont = ViewBindings.findChildViewById(rootView, id);
      if (flFont == null) {
        break missingId;
      }

      id = R.id.fl_style;
      FrameLayout flStyle = ViewBindings.findChildViewById(rootView, id);
      if (flStyle == null) {
        break missingId;
      }

      id = R.id.fl_text;
      FrameLayout flText = ViewBindings.findChildViewById(rootView, id);
      if (flText == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // The cast assumes the layout's top element is a LinearLayout; a different root type raises
      // ClassCastException instead of the missing-view error.
      return new DialogFragmentLabelTextBinding((LinearLayout) rootView, flFont, flStyle, flText,
          viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
