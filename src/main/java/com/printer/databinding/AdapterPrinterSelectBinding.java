/*
 * Gives typed access to one image view and one text view of the adapter_printer_select layout.
 * inflate builds the tree and passes its root to bind. bind finds both children in order and
 * either returns the binding or throws, naming the first ID not found.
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

public final class AdapterPrinterSelectBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's root must be of that type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView picture;

  @NonNull
  public final TextView nameText;

  private AdapterPrinterSelectBinding(@NonNull LinearLayout rootView, @NonNull ImageView picture,
      @NonNull TextView nameText) {
    this.rootView = rootView;
    this.picture = picture;
    this.nameText = nameText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterPrinterSelectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterPrinterSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false keeps the inflater from returning the parent, so the layout root is what gets bound.
    // Attaching is then done by hand, which needs a non-null parent.
    View root = inflater.inflate(R.layout.adapter_printer_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterPrinterSelectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // A missing iv_pic ends the lookup at once with id still set to it, so tv_name is not checked
    // in that case.
    missingId: {
      id = R.id.iv_pic;
      ImageView picture = ViewBindings.findChildViewById(rootView, id);
      if (picture == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView nameText = ViewBindings.findChildViewById(rootView, id);
      if (nameText == null) {
        break missingId;
      }

      // Reached only when both views were found.
      return new AdapterPrinterSelectBinding((LinearLayout) rootView, picture, nameText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
