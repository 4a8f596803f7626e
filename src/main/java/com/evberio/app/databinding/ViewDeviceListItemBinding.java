package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Binding for R.layout.view_device_list_item; all four children are required and non-null once
 * bind returns.
 */
public final class ViewDeviceListItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView imgDeviceInfo;

  @NonNull
  public final ProgressBar progressbarConnect;

  @NonNull
  public final TextView textConnectStatus;

  @NonNull
  public final TextView textDeviceName;

  private ViewDeviceListItemBinding(@NonNull FrameLayout rootView,
      @NonNull ImageView imgDeviceInfo, @NonNull ProgressBar progressbarConnect,
      @NonNull TextView textConnectStatus, @NonNull TextView textDeviceName) {
    this.rootView = rootView;
    this.imgDeviceInfo = imgDeviceInfo;
    this.progressbarConnect = progressbarConnect;
    this.textConnectStatus = textConnectStatus;
    this.textDeviceName = textDeviceName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added to the parent only when attachToParent is true,
   * and a null parent then fails at addView.
   */
  @NonNull
  public static ViewDeviceListItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_device_list_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDeviceListItemBinding bind(@NonNull View rootView) {
    // Resolves each required child; a missing one breaks out to report its ID.
    int id;
    // id is set before each lookup, so the exception names the first missing child; later children
    // are not checked.
    missingId: {
      id = R.id.img_device_info;
      ImageView imgDeviceInfo = (ImageView) ViewBindings.findChildViewById(rootView, id);
      if (imgDeviceInfo == null) {
        break missingId;
      }

      id = R.id.progressbar_connect;
      // The cast is unchecked: a view with this ID that is not a ProgressBar throws
      // ClassCastException instead.
      ProgressBar progressbarConnect = (ProgressBar) ViewBindings.findChildViewById(rootView, id);
      if (progressbarConnect == null) {
        break missingId;
      }

      id = R.id.text_connect_status;
      TextView textConnectStatus = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textConnectStatus == null) {
        break missingId;
      }

      id = R.id.text_device_name;
      TextView textDeviceName = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (textDeviceName == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws ClassCastException after every child was found.
      return new ViewDeviceListItemBinding((FrameLayout) rootView, imgDeviceInfo,
          progressbarConnect, textConnectStatus, textDeviceName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
