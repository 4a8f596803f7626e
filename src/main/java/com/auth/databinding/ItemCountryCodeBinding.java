/*
 * Holds typed references to the views of the item_country_code layout: the root ConstraintLayout
 * and two text views for a country's code and name. The inflate overloads build the tree and pass
 * it to bind, which requires both text views and otherwise throws a NullPointerException naming
 * the missing id.
 */
package com.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.auth.R;

public final class ItemCountryCodeBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  /**
   * Same object as the root; bind casts rootView for both this field and rootLayout.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final TextView countryNameText;

  private ItemCountryCodeBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView countryCodeText,
      @NonNull TextView countryNameText) {
    this.rootLayout = rootLayout;
    this.contentLayout = contentLayout;
    this.countryCodeText = countryCodeText;
    this.countryNameText = countryNameText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemCountryCodeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only shapes the root's layout params here; addView below attaches it, so
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.item_country_code, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemCountryCodeBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    missingId: {
      // Taken from the root, not looked up. If the root is not a ConstraintLayout, the cast throws
      // a ClassCastException before either lookup, and no break can happen before id is set.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = R.id.tv_country_code;
      TextView countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

      // If tv_country_code is already missing, this lookup never runs, and only tv_country_code is
      // reported.
      id = R.id.tv_country_name;
      TextView countryNameText = ViewBindings.findChildViewById(rootView, id);
      if (countryNameText == null) {
        break missingId;
      }

      return new ItemCountryCodeBinding((ConstraintLayout) rootView, contentLayout, countryCodeText,
          countryNameText);
    }
    // Reached only through a break, with id naming the text view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
