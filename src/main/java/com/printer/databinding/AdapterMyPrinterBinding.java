/*
 * Gives typed access to two image views and three text views of the adapter_my_printer layout,
 * whose root is a ConstraintLayout. inflate builds the tree and always passes the result through
 * bind. bind resolves the five children in a fixed order and either returns a binding with every
 * reference set or throws on the first ID that is absent. The references are final and assigned
 * once.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class AdapterMyPrinterBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the inflated root to that class. Any other root
   * type fails with ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView printerIcon;

  @NonNull
  public final ImageView printerSelectIcon;

  @NonNull
  public final TextView experienceText;

  @NonNull
  public final TextView macText;

  @NonNull
  public final TextView nameText;

  private AdapterMyPrinterBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView printerIcon, @NonNull ImageView printerSelectIcon,
      @NonNull TextView experienceText, @NonNull TextView macText, @NonNull TextView nameText) {
    this.rootView = rootView;
    this.printerIcon = printerIcon;
    this.printerSelectIcon = printerSelectIcon;
    this.experienceText = experienceText;
    this.macText = macText;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterMyPrinterBinding inflate(@NonNull LayoutInflater inflater) {
    // Builds the view with no parent, so it comes back detached and its root layout params are not
    // resolved against a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterMyPrinterBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater even when attaching, so it returns the layout root rather
    // than the parent. A non-null parent is needed when attachToParent is true, because addView is
    // called on it.
    View root = inflater.inflate(R.layout.adapter_my_printer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterMyPrinterBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Lookups run in declaration order. For example, if iv_printer and iv_printer_select exist but
    // tv_printer_experience does not, the message names tv_printer_experience.
    missingId: {
      id = R.id.iv_printer;
      ImageView printerIcon = ViewBindings.findChildViewById(rootView, id);
      if (printerIcon == null) {
        break missingId;
      }

      id = R.id.iv_printer_select;
      ImageView printerSelectIcon = ViewBindings.findChildViewById(rootView, id);
      if (printerSelectIcon == null) {
        break missingId;
      }

      id = R.id.tv_printer_experience;
      // The cast to TextView happens on assignment, so a view with this ID of an unrelated type
      // throws ClassCastException rather than taking the missing-view path.
      TextView experienceText = ViewBindings.findChildViewById(rootView, id);
      if (experienceText == null) {
        break missingId;
      }

      id = R.id.tv_printer_mac;
      TextView macText = ViewBindings.findChildViewById(rootView, id);
      if (macText == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when all five views were found.
      return new AdapterMyPrinterBinding((ConstraintLayout) rootView, printerIcon,
          printerSelectIcon, experienceText, macText, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
