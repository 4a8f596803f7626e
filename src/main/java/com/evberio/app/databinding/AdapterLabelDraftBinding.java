/*
 * Gives typed access to the views of the adapter_label_draft layout, whose root is a LinearLayout.
 * Both inflate overloads end in bind. bind looks up six child views by id in a fixed order and
 * passes them to the private constructor, so every public field is set once and is non-null after
 * construction. A caller that already holds an inflated view can call bind directly, and getRoot
 * returns the same root view that bind received.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterLabelDraftBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final ImageView picView;

  @NonNull
  public final RadioButton selectedRadio;

  @NonNull
  public final HorizontalScrollView scrollView;

  @NonNull
  public final TextView leftText;

  @NonNull
  public final View vLine;

  /**
   * Private so that instances come only from bind, which has already checked each argument for
   * null. The parameters are named after the layout ids, while the fields use their own names, for
   * example clContent becomes contentLayout.
   */
  private AdapterLabelDraftBinding(@NonNull LinearLayout rootView,
      @NonNull ConstraintLayout clContent, @NonNull ImageView ivPic,
      @NonNull RadioButton rbSelected, @NonNull HorizontalScrollView scrollView,
      @NonNull TextView tvLeft, @NonNull View vLine) {
    this.rootView = rootView;
    this.contentLayout = clContent;
    this.picView = ivPic;
    this.selectedRadio = rbSelected;
    this.scrollView = scrollView;
    this.leftText = tvLeft;
    this.vLine = vLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterLabelDraftBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent means the layout_ attributes on the root element are not turned into
    // layout params. Use the three-argument form when the row will live inside a ViewGroup.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterLabelDraftBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always called with attachToRoot false, and attaching is done by hand below.
    // The parent still supplies layout params for the root. If attachToParent is true, parent must
    // not be null, or addView throws a NullPointerException.
    View root = inflater.inflate(R.layout.adapter_label_draft, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterLabelDraftBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    // A break leaves the labeled block as soon as a lookup returns null, and id is left naming the
    // missing view. Example: if iv_pic and v_line are both absent, cl_content is found, id becomes
    // R.id.iv_pic and the break fires. Only iv_pic is then named, and the later ids are never
    // checked.
    missingId: {
      id = R.id.cl_content;
      ConstraintLayout clContent = ViewBindings.findChildViewById(rootView, id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.iv_pic;
      ImageView ivPic = ViewBindings.findChildViewById(rootView, id);
      if (ivPic == null) {
        break missingId;
      }

      id = R.id.rb_selected;
      RadioButton rbSelected = ViewBindings.findChildViewById(rootView, id);
      if (rbSelected == null) {
        break missingId;
      }

      id = R.id.scroll_view;
      HorizontalScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.tv_left;
      TextView tvLeft = ViewBindings.findChildViewById(rootView, id);
      if (tvLeft == null) {
        break missingId;
      }

      id = R.id.v_line;
      View vLine = ViewBindings.findChildViewById(rootView, id);
      if (vLine == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here even though all six ids were found.
      return new AdapterLabelDraftBinding((LinearLayout) rootView, clContent, ivPic, rbSelected,
          scrollView, tvLeft, vLine);
    }
    // getResourceName turns the numeric id into its package:type/name form, so the message shows a
    // readable id rather than an integer.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
