/*
 * Holds typed references to the views of the printer_fireware_dialog layout so callers can reach
 * them without their own lookups. Either inflate overload builds the layout and hands its root to
 * bind. bind looks up each required child by id in a fixed order and calls the private constructor
 * only after all of them are found. A missing child aborts with a NullPointerException naming that
 * id. The resulting object never changes, and every field points into the one view tree whose root
 * getRoot returns.
 */
package com.printer.databinding;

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

import com.printer.R;

public final class PrinterFirewareDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout layoutDownload;

  @NonNull
  public final LinearLayout layoutFireware;

  @NonNull
  public final View line;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final TextView tvClose;

  @NonNull
  public final TextView tvDownloadTips;

  @NonNull
  public final TextView tvProgress;

  @NonNull
  public final TextView tvStart;

  @NonNull
  public final TextView tvTips;

  @NonNull
  public final TextView tvTitleDownload;

  /**
   * Only bind calls this, after each lookup succeeded, so no field is ever null.
   */
  private PrinterFirewareDialogBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout layoutDownload, @NonNull LinearLayout layoutFireware,
      @NonNull View line, @NonNull ProgressBar progress, @NonNull TextView tvClose,
      @NonNull TextView tvDownloadTips, @NonNull TextView tvProgress, @NonNull TextView tvStart,
      @NonNull TextView tvTips, @NonNull TextView tvTitleDownload) {
    this.rootView = rootView;
    this.layoutDownload = layoutDownload;
    this.layoutFireware = layoutFireware;
    this.line = line;
    this.progress = progress;
    this.tvClose = tvClose;
    this.tvDownloadTips = tvDownloadTips;
    this.tvProgress = tvProgress;
    this.tvStart = tvStart;
    this.tvTips = tvTips;
    this.tvTitleDownload = tvTitleDownload;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PrinterFirewareDialogBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent the root's layout_ attributes have nothing to build params from, and the
    // caller must attach getRoot itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static PrinterFirewareDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attach false lets the root take layout params from parent while inflate
    // still returns the root rather than parent. The explicit addView attaches it when asked, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.printer_fireware_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static PrinterFirewareDialogBinding bind(@NonNull View rootView) {
    // The first child that is not found breaks out with its id still in "id".
    int id;
    // The success path returns from inside this labeled block, so code after the block runs only
    // when a break reports a missing view.
    missingId: {
      id = R.id.mLayoutDownload;
      LinearLayout layoutDownload = ViewBindings.findChildViewById(rootView, id);
      if (layoutDownload == null) {
        break missingId;
      }

      id = R.id.mLayoutFireware;
      LinearLayout layoutFireware = ViewBindings.findChildViewById(rootView, id);
      if (layoutFireware == null) {
        break missingId;
      }

      id = R.id.mLine;
      View line = ViewBindings.findChildViewById(rootView, id);
      if (line == null) {
        break missingId;
      }

      id = R.id.mProgress;
      ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.mTvClose;
      TextView tvClose = ViewBindings.findChildViewById(rootView, id);
      if (tvClose == null) {
        break missingId;
      }

      id = R.id.mTvDownloadTips;
      TextView tvDownloadTips = ViewBindings.findChildViewById(rootView, id);
      if (tvDownloadTips == null) {
        break missingId;
      }

      id = R.id.mTvProgress;
      TextView tvProgress = ViewBindings.findChildViewById(rootView, id);
      if (tvProgress == null) {
        break missingId;
      }

      id = R.id.mTvStart;
      TextView tvStart = ViewBindings.findChildViewById(rootView, id);
      if (tvStart == null) {
        break missingId;
      }

      id = R.id.mTvTips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      id = R.id.mTvTitleDownload;
      TextView tvTitleDownload = ViewBindings.findChildViewById(rootView, id);
      if (tvTitleDownload == null) {
        break missingId;
      }

      // Reached only when all ten lookups found a view.
      return new PrinterFirewareDialogBinding((LinearLayout) rootView, layoutDownload,
          layoutFireware, line, progress, tvClose, tvDownloadTips, tvProgress, tvStart, tvTips,
          tvTitleDownload);
    }
    // Turns the id into its resource name, so a missing mLine gives a message ending in id/mLine.
    // If both mLine and mTvStart are missing, only mLine is named because it is checked first.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
