/*
 * Binds activity_drive_download to a TitleBar and six LinearLayout rows, each exposed as a final
 * field. Callers get an instance from one of the inflate overloads, or from bind on an already
 * inflated tree. All paths lead to bind, which finds each required id beneath the root in
 * declaration order and only then calls the private constructor. If any view is absent, no binding
 * is created and a NullPointerException naming that id is thrown instead, so code using the fields
 * never needs to check them for null.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityDriveDownloadBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNormalAppleDriveDownload;

  @NonNull
  public final LinearLayout llNormalChromeDriveDownload;

  @NonNull
  public final LinearLayout llNormalLinuxDriveDownload;

  @NonNull
  public final LinearLayout llNormalWindowDriveDownload;

  @NonNull
  public final LinearLayout llZplAppleDriveDownload;

  @NonNull
  public final LinearLayout llZplWindowDriveDownload;

  @NonNull
  public final TitleBar titleBar;

  private ActivityDriveDownloadBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout llNormalAppleDriveDownload,
      @NonNull LinearLayout llNormalChromeDriveDownload,
      @NonNull LinearLayout llNormalLinuxDriveDownload,
      @NonNull LinearLayout llNormalWindowDriveDownload,
      @NonNull LinearLayout llZplAppleDriveDownload,
      @NonNull LinearLayout llZplWindowDriveDownload, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.llNormalAppleDriveDownload = llNormalAppleDriveDownload;
    this.llNormalChromeDriveDownload = llNormalChromeDriveDownload;
    this.llNormalLinuxDriveDownload = llNormalLinuxDriveDownload;
    this.llNormalWindowDriveDownload = llNormalWindowDriveDownload;
    this.llZplAppleDriveDownload = llZplAppleDriveDownload;
    this.llZplWindowDriveDownload = llZplWindowDriveDownload;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDriveDownloadBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root comes back unattached and without LayoutParams derived from
    // a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDriveDownloadBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the inflater build parent-typed LayoutParams and
    // leaves attachment to the addView call. That call needs a non-null parent whenever
    // attachToParent is true.
    View root = inflater.inflate(R.layout.activity_drive_download, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDriveDownloadBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Ids are checked in this order and the first null ends the search. A layout lacking both
      // this row and title_bar therefore reports only this row.
      id = R.id.ll_normal_apple_drive_download;
      LinearLayout llNormalAppleDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llNormalAppleDriveDownload == null) {
        break missingId;
      }

      id = R.id.ll_normal_chrome_drive_download;
      LinearLayout llNormalChromeDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llNormalChromeDriveDownload == null) {
        break missingId;
      }

      id = R.id.ll_normal_linux_drive_download;
      LinearLayout llNormalLinuxDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llNormalLinuxDriveDownload == null) {
        break missingId;
      }

      id = R.id.ll_normal_window_drive_download;
      LinearLayout llNormalWindowDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llNormalWindowDriveDownload == null) {
        break missingId;
      }

      id = R.id.ll_zpl_apple_drive_download;
      LinearLayout llZplAppleDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llZplAppleDriveDownload == null) {
        break missingId;
      }

      id = R.id.ll_zpl_window_drive_download;
      LinearLayout llZplWindowDriveDownload = ViewBindings.findChildViewById(rootView, id);
      if (llZplWindowDriveDownload == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // All seven views have been found by this point. They are passed in the constructor's
      // parameter order, which is easy to misalign because six of them share the LinearLayout
      // type.
      return new ActivityDriveDownloadBinding((LinearLayout) rootView,
          llNormalAppleDriveDownload, llNormalChromeDriveDownload, llNormalLinuxDriveDownload,
          llNormalWindowDriveDownload, llZplAppleDriveDownload, llZplWindowDriveDownload, titleBar);
    }
    // A missing ll_zpl_window_drive_download row, for instance, is reported as
    // "com.evberio.app:id/ll_zpl_window_drive_download".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
