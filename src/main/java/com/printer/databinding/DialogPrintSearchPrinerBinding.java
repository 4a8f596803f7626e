/*
 * Gives typed access to the message text and progress bar of the dialog_print_search_priner
 * layout. inflate inflates that layout and passes the root to bind. bind resolves both children or
 * throws, naming the first id it could not find.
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

public final class DialogPrintSearchPrinerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Bound to the layout id message, not to an id matching the field name.
   */
  @NonNull
  public final TextView tvMessage;

  /**
   * Bound to the layout id pb.
   */
  @NonNull
  public final ProgressBar progressBar;

  private DialogPrintSearchPrinerBinding(@NonNull LinearLayout rootView,
      @NonNull TextView tvMessage, @NonNull ProgressBar progressBar) {
    this.rootView = rootView;
    this.tvMessage = tvMessage;
    this.progressBar = progressBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogPrintSearchPrinerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogPrintSearchPrinerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets a parent provide layout params without attaching. addView below
    // does the attaching and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_print_search_priner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogPrintSearchPrinerBinding bind(@NonNull View rootView) {
    // On a missing view, breaks out with its id so it can be reported by name.
    int id;
    missingId: {
      // message is looked up before pb, so message is the one reported if both are missing.
      id = R.id.message;
      TextView tvMessage = ViewBindings.findChildViewById(rootView, id);
      if (tvMessage == null) {
        break missingId;
      }

      id = R.id.pb;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      return new DialogPrintSearchPrinerBinding((LinearLayout) rootView, tvMessage, progressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Reported as a NullPointerException whose message carries the resolved resource name of the
    // missing id.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
