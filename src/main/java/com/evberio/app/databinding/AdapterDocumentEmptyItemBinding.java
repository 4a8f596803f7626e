/*
 * Binds adapter_document_empty_item, a LinearLayout root holding an icon, a text view and a
 * FrameLayout stored as tvImportFile. Construction runs inflate, then bind, then the private
 * constructor; bind checks img_icon, text and tv_import_file in that order, and the first one
 * absent decides the ID named in the thrown exception.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterDocumentEmptyItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ImageView imgIcon;

  @NonNull
  public final TextView text;

  @NonNull
  public final FrameLayout tvImportFile;

  private AdapterDocumentEmptyItemBinding(@NonNull LinearLayout root, @NonNull ImageView imgIcon,
      @NonNull TextView text, @NonNull FrameLayout tvImportFile) {
    this.root = root;
    this.imgIcon = imgIcon;
    this.text = text;
    this.tvImportFile = tvImportFile;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterDocumentEmptyItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterDocumentEmptyItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The overload without a parent passes null here, so no parent layout params are generated for
    // the root.
    View root = inflater.inflate(R.layout.adapter_document_empty_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterDocumentEmptyItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.img_icon;
      ImageView imgIcon = ViewBindings.findChildViewById(rootView, id);
      if (imgIcon == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.tv_import_file;
      // The lookup's generic result is assigned to a FrameLayout, so a view of another type under
      // this ID would fail with ClassCastException.
      FrameLayout tvImportFile = ViewBindings.findChildViewById(rootView, id);
      if (tvImportFile == null) {
        break missingId;
      }

      return new AdapterDocumentEmptyItemBinding((LinearLayout) rootView, imgIcon, text,
          tvImportFile);
    }
    // Example: if img_icon exists but text is absent, id still holds R.id.text here, so the
    // message ends with that entry's full name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
