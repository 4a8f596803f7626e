/*
 * Gives typed access to the view_get_text_dialog layout: a LinearLayout root holding the TextViews
 * btnLeft and btnRight, a CheckBox and a content TextView. bind resolves the four children in a
 * fixed order, btn_left, btn_right, checkbox and tv_content, and constructs the instance only when
 * every one of them is found. The first absent id ends binding with a NullPointerException that
 * carries its resource name.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewGetTextDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView btnLeft;

  @NonNull
  public final TextView btnRight;

  /**
   * Filled from the view with id checkbox.
   */
  @NonNull
  public final CheckBox checkboxCheckBox;

  @NonNull
  public final TextView tvContent;

  private ViewGetTextDialogBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLeft,
      @NonNull TextView btnRight, @NonNull CheckBox checkboxCheckBox,
      @NonNull TextView tvContent) {
    this.rootView = rootView;
    this.btnLeft = btnLeft;
    this.btnRight = btnRight;
    this.checkboxCheckBox = checkboxCheckBox;
    this.tvContent = tvContent;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewGetTextDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewGetTextDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from attaching, and parent only supplies layout parameters; the
    // addView below needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.view_get_text_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewGetTextDialogBinding bind(@NonNull View rootView) {
    // Set before every lookup so that a break leaves it on the failing view; with btn_left and
    // btn_right found but checkbox missing, the message names checkbox.
    int id;
    missingId: {
      id = R.id.btn_left;
      TextView btnLeft = ViewBindings.findChildViewById(rootView, id);
      if (btnLeft == null) {
        break missingId;
      }

      id = R.id.btn_right;
      TextView btnRight = ViewBindings.findChildViewById(rootView, id);
      if (btnRight == null) {
        break missingId;
      }

      id = R.id.checkbox;
      CheckBox checkboxCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (checkboxCheckBox == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      // Root cast to LinearLayout; a root of another type throws ClassCastException after all
      // lookups have succeeded.
      return new ViewGetTextDialogBinding((LinearLayout) rootView, btnLeft, btnRight,
          checkboxCheckBox, tvContent);
    }
    // Reached only through a break; the message uses the resource name of the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
