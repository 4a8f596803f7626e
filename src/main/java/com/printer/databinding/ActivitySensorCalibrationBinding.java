/*
 * Gives typed access to the frame container and title bar of the activity_sensor_calibration
 * layout. inflate creates the view tree and passes its root to bind. bind looks up both children
 * in order, returning a binding only if each is present. Otherwise it throws, naming the first
 * missing ID.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.printer.R;

public final class ActivitySensorCalibrationBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's top element must be of that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout parentLayout;

  @NonNull
  public final TitleBar titleBar;

  private ActivitySensorCalibrationBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout parentLayout, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.parentLayout = parentLayout;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySensorCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySensorCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout root rather than the parent. When
    // attaching, a non-null parent is required.
    View root = inflater.inflate(R.layout.activity_sensor_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySensorCalibrationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // If fl_parent is missing, the title bar is never looked up, and the message names fl_parent.
    missingId: {
      id = R.id.fl_parent;
      FrameLayout parentLayout = ViewBindings.findChildViewById(rootView, id);
      if (parentLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      // The title_bar ID is resolved only inside this rootView, so other layouts that use the same
      // ID do not interfere.
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivitySensorCalibrationBinding((LinearLayout) rootView, parentLayout, titleBar);
    }
    // Converts the stored numeric ID into its resource name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
