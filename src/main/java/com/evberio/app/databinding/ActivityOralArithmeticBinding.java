/*
 * Gives typed, final references to the views of the activity_oral_arithmetic layout under a
 * LinearLayout root: a LinearLayout, a RecyclerView, a TitleBar, two TextViews and a plain View. A
 * binding is created either through inflate, which inflates and delegates to bind, or through bind
 * on an existing tree. bind either finds all six children or throws.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityOralArithmeticBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llTeachingMaterial;

  @NonNull
  public final RecyclerView rvCourse;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvGrade;

  @NonNull
  public final TextView tvTerm;

  /**
   * Typed as plain View, so callers get only View methods, and its lookup accepts whatever view
   * type carries the id v_line.
   */
  @NonNull
  public final View vLine;

  private ActivityOralArithmeticBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llTeachingMaterial, @NonNull RecyclerView rvCourse,
      @NonNull TitleBar titleBar, @NonNull TextView tvGrade, @NonNull TextView tvTerm,
      @NonNull View vLine) {
    this.rootView = rootView;
    this.llTeachingMaterial = llTeachingMaterial;
    this.rvCourse = rvCourse;
    this.titleBar = titleBar;
    this.tvGrade = tvGrade;
    this.tvTerm = tvTerm;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOralArithmeticBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOralArithmeticBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false gives the root parent-based layout parameters while still
    // returning the layout's own root. Attaching happens in the next step and needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_oral_arithmetic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOralArithmeticBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing id is reported below.
    int id;
    // The six ids are tried in this order. Because id is updated before each lookup, a break
    // leaves it at the one that came back null, and the later ids are never tried.
    missingId: {
      id = R.id.ll_teaching_material;
      LinearLayout llTeachingMaterial = ViewBindings.findChildViewById(rootView, id);
      if (llTeachingMaterial == null) {
        break missingId;
      }

      id = R.id.rv_course;
      RecyclerView rvCourse = ViewBindings.findChildViewById(rootView, id);
      if (rvCourse == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_grade;
      TextView tvGrade = ViewBindings.findChildViewById(rootView, id);
      if (tvGrade == null) {
        break missingId;
      }

      id = R.id.tv_term;
      TextView tvTerm = ViewBindings.findChildViewById(rootView, id);
      if (tvTerm == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast ties this binding to a LinearLayout root; a root of any other type raises
      // ClassCastException at this point.
      return new ActivityOralArithmeticBinding((LinearLayout) rootView, llTeachingMaterial,
          rvCourse, titleBar, tvGrade, tvTerm, vLine);
    }
    // Turns the failing id into its resource name for the exception text, for example
    // package:id/rv_course if the RecyclerView is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
