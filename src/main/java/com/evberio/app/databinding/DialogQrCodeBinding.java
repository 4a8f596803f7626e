/*
 * Gives typed access to the views of the dialog_qr_code layout through one object. Both inflate
 * overloads build the view tree and pass its root to bind. bind looks up four children by id and
 * passes them to the private constructor, so each instance holds non-null views that never change.
 * Calling bind directly wraps a tree that was inflated somewhere else.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogQrCodeBinding implements ViewBinding {
  /**
   * The layout's top view, returned by getRoot. bind casts it to ConstraintLayout, so a root of
   * any other class fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout layoutDown;

  @NonNull
  public final TextView tvTextConversion;

  @NonNull
  public final TextView tvTextTips;

  @NonNull
  public final TextView tvVoiceConversion;

  private DialogQrCodeBinding(@NonNull ConstraintLayout rootView, @NonNull LinearLayout layoutDown,
      @NonNull TextView tvTextConversion, @NonNull TextView tvTextTips,
      @NonNull TextView tvVoiceConversion) {
    this.rootView = rootView;
    this.layoutDown = layoutDown;
    this.tvTextConversion = tvTextConversion;
    this.tvTextTips = tvTextTips;
    this.tvVoiceConversion = tvVoiceConversion;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attachment, so the caller must place the returned root itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogQrCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout's own root, which bind needs.
    // Attaching is a separate step, and it dereferences parent, so parent must be non-null when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_qr_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogQrCodeBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.layout_down;
      LinearLayout layoutDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutDown == null) {
        break missingId;
      }

      id = R.id.tv_text_conversion;
      TextView tvTextConversion = ViewBindings.findChildViewById(rootView, id);
      if (tvTextConversion == null) {
        break missingId;
      }

      id = R.id.tv_text_tips;
      TextView tvTextTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTextTips == null) {
        break missingId;
      }

      id = R.id.tv_voice_conversion;
      TextView tvVoiceConversion = ViewBindings.findChildViewById(rootView, id);
      if (tvVoiceConversion == null) {
        break missingId;
      }

      return new DialogQrCodeBinding((ConstraintLayout) rootView, layoutDown, tvTextConversion,
          tvTextTips, tvVoiceConversion);
    }
    // id still holds the id whose lookup failed. For example, if layout_down and
    // tv_text_conversion are found but tv_text_tips is not, the message ends with the full
    // resource name of tv_text_tips.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
