/*
 * Binds the crop page layout by finding five child views by id under a RelativeLayout root.
 * inflate creates the tree, and bind either returns a binding holding all five or throws, naming
 * the first missing view.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.solbetix.CropImageView;
import com.evberio.app.R;

/**
 * Binds fragment_common_crop, the crop page shared by the ID card and OCR sources: title, close,
 * complete, the crop view and the rotate button.
 */
public final class FragmentCommonCropBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CropImageView cropImageView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivComplete;

  @NonNull
  public final LinearLayout layoutRotate;

  @NonNull
  public final TextView tvTitle;

  private FragmentCommonCropBinding(@NonNull RelativeLayout rootView,
      @NonNull CropImageView cropImageView, @NonNull ImageView ivClose,
      @NonNull ImageView ivComplete, @NonNull LinearLayout layoutRotate,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.cropImageView = cropImageView;
    this.ivClose = ivClose;
    this.ivComplete = ivComplete;
    this.layoutRotate = layoutRotate;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentCommonCropBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentCommonCropBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attaching happens below, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_common_crop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentCommonCropBinding bind(@NonNull View rootView) {
    int id;
    // Views are looked up in order, and id always holds the one just tried, so the first miss
    // breaks out with id naming that view. If iv_close is absent, cropImageView is found and the
    // break fires with id = R.id.iv_close.
    missingId: {
      id = R.id.cropImageView;
      CropImageView cropImageView = ViewBindings.findChildViewById(rootView, id);
      if (cropImageView == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_complete;
      ImageView ivComplete = ViewBindings.findChildViewById(rootView, id);
      if (ivComplete == null) {
        break missingId;
      }

      id = R.id.layout_rotate;
      LinearLayout layoutRotate = ViewBindings.findChildViewById(rootView, id);
      if (layoutRotate == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // Reached only when all five views exist; the root must be a RelativeLayout, or the cast
      // throws.
      return new FragmentCommonCropBinding((RelativeLayout) rootView, cropImageView, ivClose,
          ivComplete, layoutRotate, tvTitle);
    }
    // getResourceName turns the numeric id into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
