/*
 * Holds direct references to the children of the view_printer_connect layout, whose root is a
 * FrameLayout, so the owning code can read and change them without its own id lookups. inflate
 * produces the view tree from R.layout.view_printer_connect and passes the root to bind. bind
 * resolves eight child ids in a fixed order and returns a new instance only when every one is
 * found. A missing child stops the lookups and throws a NullPointerException naming that id, so no
 * partly filled binding is ever returned.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Built only through bind, because the constructor is private; all fields are final, non-null
 * views from one inflated tree.
 */
public final class ViewPrinterConnectBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout scanLayout;

  /**
   * connectPrintersLayout and selectPrinterLayout are RelativeLayouts, while printerLayout and
   * selectPrinterContainer are LinearLayouts, so the two select-printer fields, read from ids
   * layout_select_printer and ll_select_printer, differ in type.
   */
  @NonNull
  public final RelativeLayout connectPrintersLayout;

  @NonNull
  public final RelativeLayout selectPrinterLayout;

  @NonNull
  public final LinearLayout printerLayout;

  @NonNull
  public final LinearLayout selectPrinterContainer;

  @NonNull
  public final TextView connectedPrinterNameText;

  @NonNull
  public final TextView paperLengthText;

  @NonNull
  public final TextView selectPrinterText;

  private ViewPrinterConnectBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout scanLayout, @NonNull RelativeLayout connectPrintersLayout,
      @NonNull RelativeLayout selectPrinterLayout, @NonNull LinearLayout printerLayout,
      @NonNull LinearLayout selectPrinterContainer, @NonNull TextView connectedPrinterNameText,
      @NonNull TextView paperLengthText, @NonNull TextView selectPrinterText) {
    this.rootView = rootView;
    this.scanLayout = scanLayout;
    this.connectPrintersLayout = connectPrintersLayout;
    this.selectPrinterLayout = selectPrinterLayout;
    this.printerLayout = printerLayout;
    this.selectPrinterContainer = selectPrinterContainer;
    this.connectedPrinterNameText = connectedPrinterNameText;
    this.paperLengthText = paperLengthText;
    this.selectPrinterText = selectPrinterText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewPrinterConnectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewPrinterConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate is called without attaching, so it returns this layout's own root; attaching, when
    // asked, is done by addView next and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_printer_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewPrinterConnectBinding bind(@NonNull View rootView) {
    // Every child view is required; the first missing one breaks out and is reported by id.
    int id;
    missingId: {
      // Lookups run in this order, so if several ids are missing, only the earliest, starting with
      // fl_scan, is named in the exception.
      id = R.id.fl_scan;
      FrameLayout scanLayout = ViewBindings.findChildViewById(rootView, id);
      if (scanLayout == null) {
        break missingId;
      }

      id = R.id.layout_connect_printers;
      RelativeLayout connectPrintersLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectPrintersLayout == null) {
        break missingId;
      }

      id = R.id.layout_select_printer;
      RelativeLayout selectPrinterLayout = ViewBindings.findChildViewById(rootView, id);
      if (selectPrinterLayout == null) {
        break missingId;
      }

      id = R.id.ll_printer;
      LinearLayout printerLayout = ViewBindings.findChildViewById(rootView, id);
      if (printerLayout == null) {
        break missingId;
      }

      id = R.id.ll_select_printer;
      LinearLayout selectPrinterContainer = ViewBindings.findChildViewById(rootView, id);
      if (selectPrinterContainer == null) {
        break missingId;
      }

      id = R.id.tv_connected_printer_name;
      TextView connectedPrinterNameText = ViewBindings.findChildViewById(rootView, id);
      if (connectedPrinterNameText == null) {
        break missingId;
      }

      id = R.id.tv_paper_length;
      TextView paperLengthText = ViewBindings.findChildViewById(rootView, id);
      if (paperLengthText == null) {
        break missingId;
      }

      id = R.id.tv_select_printer;
      TextView selectPrinterText = ViewBindings.findChildViewById(rootView, id);
      if (selectPrinterText == null) {
        break missingId;
      }

      // rootView must be a FrameLayout, or this cast throws ClassCastException even though every
      // child was found.
      return new ViewPrinterConnectBinding((FrameLayout) rootView, scanLayout, connectPrintersLayout,
          selectPrinterLayout, printerLayout, selectPrinterContainer, connectedPrinterNameText,
          paperLengthText, selectPrinterText);
    }
    // Reached only through a break; the message carries the resource name, such as
    // com.evberio.app:id/tv_paper_length when that view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
