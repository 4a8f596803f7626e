/*
 * Binds dialog_import_file, whose LinearLayout root holds three TextViews, to a holder with a
 * final field for each. inflate builds the tree and passes it to bind, which looks each one up and
 * either returns the holder or throws for the first absent id.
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

public final class DialogImportFileBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvCancel;

  @NonNull
  public final TextView tvLocalFile;

  @NonNull
  public final TextView tvOtherApp;

  private DialogImportFileBinding(@NonNull LinearLayout rootView, @NonNull TextView tvCancel,
      @NonNull TextView tvLocalFile, @NonNull TextView tvOtherApp) {
    this.rootView = rootView;
    this.tvCancel = tvCancel;
    this.tvLocalFile = tvLocalFile;
    this.tvOtherApp = tvOtherApp;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogImportFileBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogImportFileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching inside inflate would return parent rather than the new root. Attachment is
    // therefore done by the addView below, and bind always receives the inflated view;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_import_file, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogImportFileBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run tv_cancel, tv_local_file, then tv_other_app. id is reassigned before each one so
    // that, on break, it holds the one that was not found.
    missingId: {
      id = R.id.tv_cancel;
      TextView tvCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvCancel == null) {
        break missingId;
      }

      id = R.id.tv_local_file;
      TextView tvLocalFile = ViewBindings.findChildViewById(rootView, id);
      if (tvLocalFile == null) {
        break missingId;
      }

      id = R.id.tv_other_app;
      TextView tvOtherApp = ViewBindings.findChildViewById(rootView, id);
      if (tvOtherApp == null) {
        break missingId;
      }

      return new DialogImportFileBinding((LinearLayout) rootView, tvCancel, tvLocalFile,
          tvOtherApp);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
