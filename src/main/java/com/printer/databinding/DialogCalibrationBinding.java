/*
 * Gives typed access to four views of the dialog_calibration layout: an image view, a nested
 * linear layout and two text views. inflate creates the view tree and passes its root to bind.
 * bind resolves each ID in order and either builds the binding or throws, naming the first ID not
 * found. The binding holds only these final references.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class DialogCalibrationBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's top element must be of that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView checkIcon;

  /**
   * A LinearLayout inside the root, distinct from rootView itself. Each is found by its own ID or
   * cast.
   */
  @NonNull
  public final LinearLayout checkLayout;

  @NonNull
  public final TextView knowText;

  @NonNull
  public final TextView tipText;

  private DialogCalibrationBinding(@NonNull LinearLayout rootView, @NonNull ImageView checkIcon,
      @NonNull LinearLayout checkLayout, @NonNull TextView knowText, @NonNull TextView tipText) {
    this.rootView = rootView;
    this.checkIcon = checkIcon;
    this.checkLayout = checkLayout;
    this.knowText = knowText;
    this.tipText = tipText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogCalibrationBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view detached, with no parent to resolve the root's layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogCalibrationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than the parent. When
    // attachToParent is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_calibration, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogCalibrationBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // The first null lookup jumps out with id still set. For example, if iv_check is found but
    // ll_check is not, the message names ll_check and tv_know is never checked.
    missingId: {
      id = R.id.iv_check;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.ll_check;
      // The typed assignment casts the found view, so an ll_check element that is not a
      // LinearLayout throws ClassCastException.
      LinearLayout checkLayout = ViewBindings.findChildViewById(rootView, id);
      if (checkLayout == null) {
        break missingId;
      }

      id = R.id.tv_know;
      TextView knowText = ViewBindings.findChildViewById(rootView, id);
      if (knowText == null) {
        break missingId;
      }

      id = R.id.tv_tip;
      TextView tipText = ViewBindings.findChildViewById(rootView, id);
      if (tipText == null) {
        break missingId;
      }

      // Reached only after all four views were found.
      return new DialogCalibrationBinding((LinearLayout) rootView, checkIcon, checkLayout,
          knowText, tipText);
    }
    // Converts the numeric ID kept from the failed lookup into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
