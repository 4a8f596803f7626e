/*
 * Binds the dialog_select_practice_unit layout, a ConstraintLayout root holding a close frame, a
 * RecyclerView and a text view, to typed final fields. inflate builds the tree and passes its root
 * to bind. bind looks up the three ids in order and calls the private constructor only if all are
 * found; otherwise it throws with the first missing id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogSelectPracticeUnitBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout flClose;

  /**
   * Held as the inflated RecyclerView; bind attaches no adapter or layout manager.
   */
  @NonNull
  public final RecyclerView rvPracticeUnit;

  @NonNull
  public final TextView tvPracticeUnit;

  private DialogSelectPracticeUnitBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout flClose, @NonNull RecyclerView rvPracticeUnit,
      @NonNull TextView tvPracticeUnit) {
    this.rootView = rootView;
    this.flClose = flClose;
    this.rvPracticeUnit = rvPracticeUnit;
    this.tvPracticeUnit = tvPracticeUnit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogSelectPracticeUnitBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogSelectPracticeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the layout root, not parent, goes to bind. Adding it to parent
    // afterwards requires a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_select_practice_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root must be a ConstraintLayout, and each id must resolve to the class of its variable. A
   * mismatch throws ClassCastException instead of the missing-view error.
   */
  @NonNull
  public static DialogSelectPracticeUnitBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.fl_close;
      FrameLayout flClose = ViewBindings.findChildViewById(rootView, id);
      if (flClose == null) {
        break missingId;
      }

      id = R.id.rv_practice_unit;
      RecyclerView rvPracticeUnit = ViewBindings.findChildViewById(rootView, id);
      if (rvPracticeUnit == null) {
        break missingId;
      }

      id = R.id.tv_practice_unit;
      TextView tvPracticeUnit = ViewBindings.findChildViewById(rootView, id);
      if (tvPracticeUnit == null) {
        break missingId;
      }

      return new DialogSelectPracticeUnitBinding((ConstraintLayout) rootView, flClose,
          rvPracticeUnit, tvPracticeUnit);
    }
    // Example: if fl_close is present and rv_practice_unit is missing, id is
    // R.id.rv_practice_unit, the message names that entry, and tv_practice_unit is never looked
    // up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
