/*
 * Binds the white text filter layout, a FrameLayout holding a RadioGroup and five RadioButtons, to
 * typed fields. Inflating runs through bind, which treats the root as contentLayout and then finds
 * radio_group and the five buttons by id. The buttons are checked in the order five, four, one,
 * three, two, and the first id not found goes into the thrown NullPointerException. The fields and
 * lookup order match the black and top corner text filter bindings; only the layout resource is
 * different.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewTextFilterWhiteBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  /**
   * This is the root view itself rather than a separately located child.
   */
  @NonNull
  public final FrameLayout contentLayout;

  @NonNull
  public final RadioGroup radioGroup;

  @NonNull
  public final RadioButton rbFive;

  @NonNull
  public final RadioButton rbFour;

  @NonNull
  public final RadioButton rbOne;

  @NonNull
  public final RadioButton rbThree;

  @NonNull
  public final RadioButton rbTwo;

  private ViewTextFilterWhiteBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout contentLayout, @NonNull RadioGroup radioGroup,
      @NonNull RadioButton rbFive, @NonNull RadioButton rbFour, @NonNull RadioButton rbOne,
      @NonNull RadioButton rbThree, @NonNull RadioButton rbTwo) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.radioGroup = radioGroup;
    this.rbFive = rbFive;
    this.rbFour = rbFour;
    this.rbOne = rbOne;
    this.rbThree = rbThree;
    this.rbTwo = rbTwo;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewTextFilterWhiteBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attaching.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewTextFilterWhiteBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only for layout params. Attaching comes after, and a null parent with
    // attachToParent true throws at addView.
    View root = inflater.inflate(R.layout.view_text_filter_white, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewTextFilterWhiteBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    missingId: {
      // The root is cast without a lookup, so a root that is not a FrameLayout fails with
      // ClassCastException before any id is checked.
      FrameLayout contentLayout = (FrameLayout) rootView;

      // radio_group comes before every button, so it is reported first when several children are
      // missing.
      id = R.id.radio_group;
      RadioGroup radioGroup = ViewBindings.findChildViewById(rootView, id);
      if (radioGroup == null) {
        break missingId;
      }

      // The button order five, four, one, three, two decides the report. With rb_two and rb_five
      // both missing, rb_five is named.
      id = R.id.rb_five;
      RadioButton rbFive = ViewBindings.findChildViewById(rootView, id);
      if (rbFive == null) {
        break missingId;
      }

      id = R.id.rb_four;
      RadioButton rbFour = ViewBindings.findChildViewById(rootView, id);
      if (rbFour == null) {
        break missingId;
      }

      id = R.id.rb_one;
      RadioButton rbOne = ViewBindings.findChildViewById(rootView, id);
      if (rbOne == null) {
        break missingId;
      }

      id = R.id.rb_three;
      RadioButton rbThree = ViewBindings.findChildViewById(rootView, id);
      if (rbThree == null) {
        break missingId;
      }

      id = R.id.rb_two;
      RadioButton rbTwo = ViewBindings.findChildViewById(rootView, id);
      if (rbTwo == null) {
        break missingId;
      }

      return new ViewTextFilterWhiteBinding((FrameLayout) rootView, contentLayout, radioGroup,
          rbFive, rbFour, rbOne, rbThree, rbTwo);
    }
    // id names the lookup that failed, and getResourceName turns it into the package:id/name text
    // appended to the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
