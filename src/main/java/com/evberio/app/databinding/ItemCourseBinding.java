/*
 * Binds the item_course layout: a ConstraintLayout root with eight required child views, namely a
 * frame, two images, a linear layout, a SpringBackSeekBar and three text views. inflate creates
 * the tree and forwards its root to bind. bind looks up each child by id in a fixed order and
 * builds the holder only once all eight are found. Callers then reach each view through a typed
 * public field instead of repeated findViewById calls, and getRoot returns the ConstraintLayout to
 * place in a parent.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;
import com.evberio.app.ui.oral_arithmetic.widget.SpringBackSeekBar;

public final class ItemCourseBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot, which is how the ViewBinding contract hands out
   * the layout's top view.
   */
  @NonNull
  private final ConstraintLayout root;

  @NonNull
  public final FrameLayout courseUp;

  @NonNull
  public final ImageView course;

  @NonNull
  public final ImageView courseUpPicture;

  @NonNull
  public final LinearLayout content;

  @NonNull
  public final SpringBackSeekBar seekBar;

  @NonNull
  public final TextView courseName;

  @NonNull
  public final TextView print;

  @NonNull
  public final TextView subjectCourseName;

  private ItemCourseBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout courseUp,
      @NonNull ImageView course, @NonNull ImageView courseUpPicture, @NonNull LinearLayout content,
      @NonNull SpringBackSeekBar seekBar, @NonNull TextView courseName, @NonNull TextView print,
      @NonNull TextView subjectCourseName) {
    this.root = root;
    this.courseUp = courseUp;
    this.course = course;
    this.courseUpPicture = courseUpPicture;
    this.content = content;
    this.seekBar = seekBar;
    this.courseName = courseName;
    this.print = print;
    this.subjectCourseName = subjectCourseName;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCourseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater give the root layout params for
    // that parent, while attaching is left to the step below.
    View root = inflater.inflate(R.layout.item_course, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCourseBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view so it can be reported.
    int id;
    // Each step sets id before its lookup, so when a lookup returns null the break leaves id
    // holding that missing view. For example, if only tv_print is absent, the first six lookups
    // pass and the message names tv_print.
    missingId: {
      id = R.id.fl_course_up;
      FrameLayout courseUp = ViewBindings.findChildViewById(rootView, id);
      if (courseUp == null) {
        break missingId;
      }

      id = R.id.iv_course;
      ImageView course = ViewBindings.findChildViewById(rootView, id);
      if (course == null) {
        break missingId;
      }

      id = R.id.iv_course_up;
      ImageView courseUpPicture = ViewBindings.findChildViewById(rootView, id);
      if (courseUpPicture == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout content = ViewBindings.findChildViewById(rootView, id);
      if (content == null) {
        break missingId;
      }

      id = R.id.springback_seekbar;
      SpringBackSeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.tv_course_name;
      TextView courseName = ViewBindings.findChildViewById(rootView, id);
      if (courseName == null) {
        break missingId;
      }

      id = R.id.tv_print;
      TextView print = ViewBindings.findChildViewById(rootView, id);
      if (print == null) {
        break missingId;
      }

      id = R.id.tv_subject_course_name;
      TextView subjectCourseName = ViewBindings.findChildViewById(rootView, id);
      if (subjectCourseName == null) {
        break missingId;
      }

      // Reached only when all eight lookups returned non-null. The root cast throws
      // ClassCastException if the layout's top view is not a ConstraintLayout.
      return new ItemCourseBinding((ConstraintLayout) rootView, courseUp, course, courseUpPicture,
          content, seekBar, courseName, print, subjectCourseName);
    }
    // getResourceName turns the numeric id into its package:type/name form for the error message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
