/*
 * Holds typed references to the two LinearLayout containers of dialog_note_select, ll_note_hor and
 * ll_note_ver, plus the LinearLayout root returned by getRoot. Both inflate overloads end in bind,
 * which can also be called directly on a root inflated elsewhere.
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

import com.evberio.app.R;

public final class DialogNoteSelectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llNoteHor;

  @NonNull
  public final LinearLayout llNoteVer;

  private DialogNoteSelectBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llNoteHor,
      @NonNull LinearLayout llNoteVer) {
    this.rootView = rootView;
    this.llNoteHor = llNoteHor;
    this.llNoteVer = llNoteVer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogNoteSelectBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller is responsible for adding
    // getRoot() to a hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNoteSelectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_note_select, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogNoteSelectBinding bind(@NonNull View rootView) {
    // The first missing view breaks out with its id for the error message.
    int id;
    missingId: {
      id = R.id.ll_note_hor;
      LinearLayout llNoteHor = ViewBindings.findChildViewById(rootView, id);
      if (llNoteHor == null) {
        break missingId;
      }

      id = R.id.ll_note_ver;
      LinearLayout llNoteVer = ViewBindings.findChildViewById(rootView, id);
      if (llNoteVer == null) {
        break missingId;
      }

      // Both containers are known to be non-null here; the root itself must be a LinearLayout, or
      // the cast throws.
      return new DialogNoteSelectBinding((LinearLayout) rootView, llNoteHor, llNoteVer);
    }
    // ll_note_hor is checked first, so id holds ll_note_hor if that lookup failed and ll_note_ver
    // otherwise.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
