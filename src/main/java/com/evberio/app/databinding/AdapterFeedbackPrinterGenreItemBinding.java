/*
 * Binds adapter_feedback_printer_genre_item, whose FrameLayout root holds one required text view.
 * bind treats the root itself as the layout field, so only tv_printer_genre_name is looked up by
 * ID; inflate creates the tree and delegates to bind.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterFeedbackPrinterGenreItemBinding implements ViewBinding {
  @NonNull
  private final FrameLayout root;

  /**
   * Holds the same object as root, since bind passes the cast rootView for both.
   */
  @NonNull
  public final FrameLayout layout;

  @NonNull
  public final TextView tvPrinterGenreName;

  private AdapterFeedbackPrinterGenreItemBinding(@NonNull FrameLayout root,
      @NonNull FrameLayout layout, @NonNull TextView tvPrinterGenreName) {
    this.root = root;
    this.layout = layout;
    this.tvPrinterGenreName = tvPrinterGenreName;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return root;
  }

  @NonNull
  public static AdapterFeedbackPrinterGenreItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterFeedbackPrinterGenreItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Not attaching during inflation keeps the returned view as this item's root, which bind uses
    // as both root and layout.
    View root = inflater.inflate(R.layout.adapter_feedback_printer_genre_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterFeedbackPrinterGenreItemBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      // The cast happens before any lookup, so a root of another type throws ClassCastException
      // ahead of the missing-view check.
      FrameLayout frameLayout = (FrameLayout) rootView;

      id = R.id.tv_printer_genre_name;
      TextView tvPrinterGenreName = ViewBindings.findChildViewById(rootView, id);
      if (tvPrinterGenreName == null) {
        break missingId;
      }

      // Example: getRoot() and layout return the same FrameLayout, so changes made through either
      // affect one view.
      return new AdapterFeedbackPrinterGenreItemBinding((FrameLayout) rootView, frameLayout,
          tvPrinterGenreName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
