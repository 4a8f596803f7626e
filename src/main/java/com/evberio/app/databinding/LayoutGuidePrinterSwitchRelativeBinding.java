/*
 * Binds layout_guide_printer_switch_relative, a LinearLayout root with two text views stored as
 * ivKnow and tvMsg. All inflate paths pass the new root to bind. bind requires iv_know and then
 * tv_msg, and constructs the holder only when neither lookup returns null. A missing view ends in
 * a NullPointerException carrying the first absent id's resource name.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class LayoutGuidePrinterSwitchRelativeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * This field is a TextView, so the layout's iv_know must be a TextView or a subclass. Any other
   * view type fails with ClassCastException at the lookup in bind.
   */
  @NonNull
  public final TextView ivKnow;

  @NonNull
  public final TextView tvMsg;

  private LayoutGuidePrinterSwitchRelativeBinding(@NonNull LinearLayout rootView,
      @NonNull TextView ivKnow, @NonNull TextView tvMsg) {
    this.rootView = rootView;
    this.ivKnow = ivKnow;
    this.tvMsg = tvMsg;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutGuidePrinterSwitchRelativeBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching. The caller owns the returned root and must add it
    // to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutGuidePrinterSwitchRelativeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_guide_printer_switch_relative, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutGuidePrinterSwitchRelativeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.iv_know;
      TextView ivKnow = ViewBindings.findChildViewById(rootView, id);
      if (ivKnow == null) {
        break missingId;
      }

      id = R.id.tv_msg;
      TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvMsg == null) {
        break missingId;
      }

      return new LayoutGuidePrinterSwitchRelativeBinding((LinearLayout) rootView, ivKnow, tvMsg);
    }
    // The id reaching here is the first that was not found. If iv_know is absent, tv_msg is never
    // searched and cannot appear in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
