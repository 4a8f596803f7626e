/*
 * Binds dialog_label_sticker, a LinearLayout root with a FrameLayout, a RecyclerView and a
 * ViewPager, to a holder with a final field for each. The inflate overloads build the tree and
 * pass it to bind. bind finds fl_down, rv_content and viewPager in that order and either
 * constructs the holder or throws for the first one absent.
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

public final class DialogLabelStickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDown;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final ViewPager viewPager;

  private DialogLabelStickerBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flDown,
      @NonNull RecyclerView rvContent, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.flDown = flDown;
    this.rvContent = rvContent;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogLabelStickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLabelStickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so that bind gets the new root rather than parent. Attaching, when
    // requested, happens through addView and needs parent to be non-null.
    View root = inflater.inflate(R.layout.dialog_label_sticker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLabelStickerBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.fl_down;
      // A view with this id that is not a FrameLayout fails the implicit cast at this assignment
      // instead of reaching the null check.
      FrameLayout flDown = ViewBindings.findChildViewById(rootView, id);
      if (flDown == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      return new DialogLabelStickerBinding((LinearLayout) rootView, flDown, rvContent, viewPager);
    }
    // Reached only when a lookup broke out of the block, with id holding the id that failed.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
