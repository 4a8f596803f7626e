/*
 * Gives direct access to the views of the item_practice_unit layout, so callers avoid repeated id
 * lookups: a LinearLayout root holding a title text and a nested RecyclerView. Both inflate
 * overloads lead into bind. bind looks up each required child once and builds a holder whose
 * fields never change. A missing child stops the build with a NullPointerException that names its
 * resource id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * The fields are final and only the private constructor sets them, so an instance exists only
 * after bind has found every view.
 */
public final class ItemPracticeUnitBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView rvPracticeUnitChild;

  @NonNull
  public final TextView tvTitle;

  private ItemPracticeUnitBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView rvPracticeUnitChild, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.rvPracticeUnitChild = rvPracticeUnitChild;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPracticeUnitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPracticeUnitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only supplies layout params and does not receive
    // the view. Attaching happens separately below, so a null parent with attachToParent true
    // fails at addView.
    View root = inflater.inflate(R.layout.item_practice_unit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPracticeUnitBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.rv_practice_unit_child;
      RecyclerView rvPracticeUnitChild = ViewBindings.findChildViewById(rootView, id);
      if (rvPracticeUnitChild == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ItemPracticeUnitBinding((LinearLayout) rootView, rvPracticeUnitChild, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
