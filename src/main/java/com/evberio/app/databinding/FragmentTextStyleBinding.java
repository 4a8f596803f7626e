/*
 * Binds the fragment_text_style layout: a LinearLayout root with nine ImageButtons for size, bold,
 * italic, strike, underline and left, center and right alignment, plus a TextThumbSeekBar for text
 * size. The inflate overloads build the tree and call bind. bind finds all ten children by id in a
 * fixed order and passes them to the private constructor. Any missing child aborts the whole
 * binding with an exception naming it, so a returned binding always has all ten fields set.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TextThumbSeekBar;
import com.evberio.app.R;

/**
 * Each public field refers to a view inside the root tree and is set once in the constructor.
 */
public final class FragmentTextStyleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * The add and less size buttons sit alongside textSizeSeekBar. Any link between them is made by
   * the caller, not by this binding.
   */
  @NonNull
  public final ImageButton addSizeButton;

  @NonNull
  public final ImageButton boldButton;

  @NonNull
  public final ImageButton centerButton;

  @NonNull
  public final ImageButton leftButton;

  @NonNull
  public final ImageButton rightButton;

  @NonNull
  public final ImageButton italicButton;

  @NonNull
  public final ImageButton lessSizeButton;

  @NonNull
  public final ImageButton strikeButton;

  @NonNull
  public final ImageButton underlineButton;

  @NonNull
  public final TextThumbSeekBar textSizeSeekBar;

  private FragmentTextStyleBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton addSizeButton, @NonNull ImageButton boldButton,
      @NonNull ImageButton centerButton, @NonNull ImageButton leftButton,
      @NonNull ImageButton rightButton, @NonNull ImageButton italicButton,
      @NonNull ImageButton lessSizeButton, @NonNull ImageButton strikeButton,
      @NonNull ImageButton underlineButton, @NonNull TextThumbSeekBar textSizeSeekBar) {
    this.rootView = rootView;
    this.addSizeButton = addSizeButton;
    this.boldButton = boldButton;
    this.centerButton = centerButton;
    this.leftButton = leftButton;
    this.rightButton = rightButton;
    this.italicButton = italicButton;
    this.lessSizeButton = lessSizeButton;
    this.strikeButton = strikeButton;
    this.underlineButton = underlineButton;
    this.textSizeSeekBar = textSizeSeekBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTextStyleBinding inflate(@NonNull LayoutInflater inflater) {
    // Detached inflation with no parent; the root gets no parent-derived LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTextStyleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation always passes false. When attachToParent is true, the addView below performs the
    // attach and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_text_style, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTextStyleBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // Ten lookups run in source order. If btn_add_txt_size is found but btn_bold is not, id is
    // R.id.btn_bold at the break, and the eight later ids are never looked up.
    missingId: {
      id = R.id.btn_add_txt_size;
      ImageButton addSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (addSizeButton == null) {
        break missingId;
      }

      id = R.id.btn_bold;
      ImageButton boldButton = ViewBindings.findChildViewById(rootView, id);
      if (boldButton == null) {
        break missingId;
      }

      id = R.id.btn_gravity_center;
      ImageButton centerButton = ViewBindings.findChildViewById(rootView, id);
      if (centerButton == null) {
        break missingId;
      }

      id = R.id.btn_gravity_left;
      ImageButton leftButton = ViewBindings.findChildViewById(rootView, id);
      if (leftButton == null) {
        break missingId;
      }

      id = R.id.btn_gravity_right;
      ImageButton rightButton = ViewBindings.findChildViewById(rootView, id);
      if (rightButton == null) {
        break missingId;
      }

      id = R.id.btn_italic;
      ImageButton italicButton = ViewBindings.findChildViewById(rootView, id);
      if (italicButton == null) {
        break missingId;
      }

      id = R.id.btn_less_txt_size;
      ImageButton lessSizeButton = ViewBindings.findChildViewById(rootView, id);
      if (lessSizeButton == null) {
        break missingId;
      }

      id = R.id.btn_strike;
      ImageButton strikeButton = ViewBindings.findChildViewById(rootView, id);
      if (strikeButton == null) {
        break missingId;
      }

      id = R.id.btn_underline;
      ImageButton underlineButton = ViewBindings.findChildViewById(rootView, id);
      if (underlineButton == null) {
        break missingId;
      }

      // The seek bar is checked last, so it is reported only when all nine buttons were found.
      id = R.id.seek_bar_text_size;
      TextThumbSeekBar textSizeSeekBar = ViewBindings.findChildViewById(rootView, id);
      if (textSizeSeekBar == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. The arguments
      // follow the constructor's parameter order, which differs from no field.
      return new FragmentTextStyleBinding((LinearLayout) rootView, addSizeButton, boldButton,
          centerButton, leftButton, rightButton, italicButton, lessSizeButton, strikeButton,
          underlineButton, textSizeSeekBar);
    }
    // id holds the single view that broke the block. Its resource name becomes the text of the
    // NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
