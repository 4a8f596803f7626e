/*
 * Holds typed references to a LinearLayout root and three child views of the dialog_sticker
 * layout. The object is built either by inflating the layout or by looking up the children of an
 * existing view. Both inflate overloads end in bind, which checks the required ids in order and
 * fails at the first one that is missing.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.evberio.app.R;

public final class DialogStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDown;

  @NonNull
  public final RecyclerView rvTitle;

  @NonNull
  public final ViewPager viewPager;

  private DialogStickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDown,
      @NonNull RecyclerView rvTitle, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flDown = flDown;
    this.rvTitle = rvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogStickerBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root is never attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching and adds the view afterwards. Passing attachToParent as true
    // therefore requires a non-null parent.
    View root = inflater.inflate(R.layout.dialog_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogStickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding the missing view's id, so the error
    // names the first absent view, checked in the order fl_down, rv_title, viewPager.
    missingId: {
      id = R.id.fl_down;
      FrameLayout flDown = ViewBindings.findChildViewById(rootView, id);
      if (flDown == null) {
        break missingId;
      }

      id = R.id.rv_title;
      RecyclerView rvTitle = ViewBindings.findChildViewById(rootView, id);
      if (rvTitle == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Casts the root to LinearLayout, so any other root type throws ClassCastException.
      return new DialogStickerBinding((LinearLayout) rootView, flDown, rvTitle, viewPager);
    }
    // Turns the numeric id into its resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
