/*
 * Binds the activity_subject_take_pic layout, whose root is a RelativeLayout, to nine typed child
 * references. The inflate overloads inflate the layout and pass its root to bind. bind finds each
 * child by id in declaration order, and either builds the instance with all of them or throws a
 * NullPointerException naming the first absent id. getRoot returns the same RelativeLayout that
 * bind cast from its argument.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.otaliastudios.cameraview.CameraView;
import com.evberio.app.R;

public final class ActivitySubjectTakePicBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivCancel;

  @NonNull
  public final ImageView ivGallery;

  @NonNull
  public final ImageView ivLight;

  @NonNull
  public final ImageView ivQuestion;

  @NonNull
  public final ImageView ivTakePicture;

  @NonNull
  public final ConstraintLayout layoutBottom;

  @NonNull
  public final FrameLayout layoutCrop;

  /**
   * A RelativeLayout found by id under the root. It is a separate view from the root
   * RelativeLayout that getRoot returns.
   */
  @NonNull
  public final RelativeLayout layoutTakePic;

  /**
   * Filled from the view with id view_camera.
   */
  @NonNull
  public final CameraView cameraView;

  /**
   * Only bind calls this, after each argument has been found non-null.
   */
  private ActivitySubjectTakePicBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivCancel, @NonNull ImageView ivGallery, @NonNull ImageView ivLight,
      @NonNull ImageView ivQuestion, @NonNull ImageView ivTakePicture,
      @NonNull ConstraintLayout layoutBottom, @NonNull FrameLayout layoutCrop,
      @NonNull RelativeLayout layoutTakePic, @NonNull CameraView cameraView) {
    this.rootView = rootView;
    this.ivCancel = ivCancel;
    this.ivGallery = ivGallery;
    this.ivLight = ivLight;
    this.ivQuestion = ivQuestion;
    this.ivTakePicture = ivTakePicture;
    this.layoutBottom = layoutBottom;
    this.layoutCrop = layoutCrop;
    this.layoutTakePic = layoutTakePic;
    this.cameraView = cameraView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubjectTakePicBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without LayoutParams from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySubjectTakePicBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent, if any, shapes the root's LayoutParams; attaching is done below, and it needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_subject_take_pic, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySubjectTakePicBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The nine lookups run in sequence, and the first null ends the block. With iv_light and
    // view_camera both missing, only iv_light appears in the message. A view that is found but has
    // the wrong class fails with a ClassCastException at its assignment instead.
    missingId: {
      id = R.id.iv_cancel;
      ImageView ivCancel = ViewBindings.findChildViewById(rootView, id);
      if (ivCancel == null) {
        break missingId;
      }

      id = R.id.iv_gallery;
      ImageView ivGallery = ViewBindings.findChildViewById(rootView, id);
      if (ivGallery == null) {
        break missingId;
      }

      id = R.id.iv_light;
      ImageView ivLight = ViewBindings.findChildViewById(rootView, id);
      if (ivLight == null) {
        break missingId;
      }

      id = R.id.iv_question;
      ImageView ivQuestion = ViewBindings.findChildViewById(rootView, id);
      if (ivQuestion == null) {
        break missingId;
      }

      id = R.id.iv_take_picture;
      ImageView ivTakePicture = ViewBindings.findChildViewById(rootView, id);
      if (ivTakePicture == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      ConstraintLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.layout_crop;
      FrameLayout layoutCrop = ViewBindings.findChildViewById(rootView, id);
      if (layoutCrop == null) {
        break missingId;
      }

      id = R.id.layout_take_pic;
      RelativeLayout layoutTakePic = ViewBindings.findChildViewById(rootView, id);
      if (layoutTakePic == null) {
        break missingId;
      }

      id = R.id.view_camera;
      CameraView cameraView = ViewBindings.findChildViewById(rootView, id);
      if (cameraView == null) {
        break missingId;
      }

      // The root is cast to RelativeLayout. A root of any other type throws a ClassCastException
      // here, after all children were found.
      return new ActivitySubjectTakePicBinding((RelativeLayout) rootView, ivCancel, ivGallery,
          ivLight, ivQuestion, ivTakePicture, layoutBottom, layoutCrop, layoutTakePic, cameraView);
    }
    // Only a break reaches this line; the numeric id is turned into its resource name for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
