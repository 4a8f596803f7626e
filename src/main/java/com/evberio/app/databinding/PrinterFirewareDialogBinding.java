/*
 * Maps ten child views of the printer_fireware_dialog layout onto final public fields: two inner
 * LinearLayouts, a ProgressBar, a plain View and six TextViews, all under a LinearLayout root.
 * Construction goes through inflate, which builds the view tree, or through bind on an existing
 * root. Both paths end in bind, which resolves the ten ids one after another and stops at the
 * first one missing. Every field is set once in the private constructor, so a returned holder has
 * all ten views.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class PrinterFirewareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout mLayoutDownload;

  @NonNull
  public final LinearLayout mLayoutFireware;

  /**
   * Typed as plain View, so bind accepts a view of any class that carries the mLine id.
   */
  @NonNull
  public final View mLine;

  @NonNull
  public final ProgressBar mProgress;

  @NonNull
  public final TextView mTvClose;

  @NonNull
  public final TextView mTvDownloadTips;

  @NonNull
  public final TextView mTvProgress;

  @NonNull
  public final TextView mTvStart;

  @NonNull
  public final TextView mTvTips;

  @NonNull
  public final TextView mTvTitleDownload;

  private PrinterFirewareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout mLayoutDownload, @NonNull LinearLayout mLayoutFireware,
      @NonNull View mLine, @NonNull ProgressBar mProgress, @NonNull TextView mTvClose,
      @NonNull TextView mTvDownloadTips, @NonNull TextView mTvProgress, @NonNull TextView mTvStart,
      @NonNull TextView mTvTips, @NonNull TextView mTvTitleDownload) {
    this.rootView = rootView;
    this.mLayoutDownload = mLayoutDownload;
    this.mLayoutFireware = mLayoutFireware;
    this.mLine = mLine;
    this.mProgress = mProgress;
    this.mTvClose = mTvClose;
    this.mTvDownloadTips = mTvDownloadTips;
    this.mTvProgress = mTvProgress;
    this.mTvStart = mTvStart;
    this.mTvTips = mTvTips;
    this.mTvTitleDownload = mTvTitleDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterFirewareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterFirewareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // inflate passes false here and attaches through addView below, while parent still shapes the
    // root's layout parameters. With attachToParent true, parent must not be null, since addView
    // is called on it.
    View root = inflater.inflate(R.layout.printer_fireware_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterFirewareDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      // Lookups run in this order: mLayoutDownload, mLayoutFireware, mLine, mProgress, then the
      // six text views. The first null stops the rest, so later views are not checked.
      id = R.id.mLayoutDownload;
      LinearLayout mLayoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutDownload == null) {
        break missingId;
      }

      id = R.id.mLayoutFireware;
      LinearLayout mLayoutFireware = ViewBindings.findChildViewById(rootView, id);
      if (mLayoutFireware == null) {
        break missingId;
      }

      id = R.id.mLine;
      View mLine = ViewBindings.findChildViewById(rootView, id);
      if (mLine == null) {
        break missingId;
      }

      id = R.id.mProgress;
      // The generic lookup result is cast to the declared type on assignment. A view with this id
      // but of another class fails here with a ClassCastException instead of reaching the
      // missing-id path.
      ProgressBar mProgress = ViewBindings.findChildViewById(rootView, id);
      if (mProgress == null) {
        break missingId;
      }

      id = R.id.mTvClose;
      TextView mTvClose = ViewBindings.findChildViewById(rootView, id);
      if (mTvClose == null) {
        break missingId;
      }

      id = R.id.mTvDownloadTips;
      TextView mTvDownloadTips = ViewBindings.findChildViewById(rootView, id);
      if (mTvDownloadTips == null) {
        break missingId;
      }

      id = R.id.mTvProgress;
      TextView mTvProgress = ViewBindings.findChildViewById(rootView, id);
      if (mTvProgress == null) {
        break missingId;
      }

      id = R.id.mTvStart;
      TextView mTvStart = ViewBindings.findChildViewById(rootView, id);
      if (mTvStart == null) {
        break missingId;
      }

      id = R.id.mTvTips;
      TextView mTvTips = ViewBindings.findChildViewById(rootView, id);
      if (mTvTips == null) {
        break missingId;
      }

      id = R.id.mTvTitleDownload;
      TextView mTvTitleDownload = ViewBindings.findChildViewById(rootView, id);
      if (mTvTitleDownload == null) {
        break missingId;
      }

      // The root is cast, not looked up, so the top view of the layout must be a LinearLayout.
      return new PrinterFirewareDialogBinding((LinearLayout) rootView, mLayoutDownload,
          mLayoutFireware, mLine, mProgress, mTvClose, mTvDownloadTips, mTvProgress, mTvStart,
          mTvTips, mTvTitleDownload);
    }
    // Example: if the first nine views resolve but mTvTitleDownload does not, id holds
    // R.id.mTvTitleDownload at the break. getResourceName then turns it into the full resource
    // name used in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
