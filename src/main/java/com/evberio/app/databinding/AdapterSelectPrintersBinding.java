/*
 * Binds the adapter_select_printers layout: a LinearLayout root holding ivPrinter and
 * tvPrinterName. inflate creates the view tree and delegates to bind. bind returns a binding only
 * after both children are found; otherwise it throws.
 */
package com.evberio.app.databinding;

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

import com.evberio.app.R;

public final class AdapterSelectPrintersBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivPrinter;

  @NonNull
  public final TextView tvPrinterName;

  private AdapterSelectPrintersBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivPrinter,
      @NonNull TextView tvPrinterName) {
    this.rootView = rootView;
    this.ivPrinter = ivPrinter;
    this.tvPrinterName = tvPrinterName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSelectPrintersBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating without a container: the root is created without parent layout
    // params and is not added anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSelectPrintersBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent without attaching lets the parent set the root's layout params.
    // The explicit addView then attaches only on request, so attachToParent true with a null
    // parent throws NullPointerException.
    View root = inflater.inflate(R.layout.adapter_select_printers, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSelectPrintersBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run ivPrinter, then tvPrinterName. Breaking out of this block keeps id at the
    // failing lookup, and the exception message reports that id.
    missingId: {
      id = R.id.iv_printer;
      ImageView ivPrinter = ViewBindings.findChildViewById(rootView, id);
      if (ivPrinter == null) {
        break missingId;
      }

      id = R.id.tv_printer_name;
      TextView tvPrinterName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterName == null) {
        break missingId;
      }

      return new AdapterSelectPrintersBinding((LinearLayout) rootView, ivPrinter, tvPrinterName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
