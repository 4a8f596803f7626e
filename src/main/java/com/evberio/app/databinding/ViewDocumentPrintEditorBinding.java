/*
 * Gives typed access to the eleven child views of the view_document_print_editor layout, whose
 * root is a FrameLayout: two orientation check boxes with their icons, a count selector frame,
 * three LinearLayouts, a RecyclerView and two TextViews. Callers get an instance through inflate
 * or bind. inflate builds the view tree and hands it to bind, which resolves every required id
 * before the private constructor runs. A failed lookup stops the whole bind with one
 * NullPointerException naming the missing id, so a partly bound instance never exists.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewDocumentPrintEditorBinding implements ViewBinding {
  /**
   * The inflated root, returned by getRoot; unlike the public fields it is not looked up by id.
   */
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatCheckBox cbHorizontal;

  @NonNull
  public final AppCompatCheckBox cbVertical;

  @NonNull
  public final FrameLayout flPptCountSelect;

  @NonNull
  public final ImageView ivHorizontal;

  @NonNull
  public final ImageView ivVertical;

  @NonNull
  public final LinearLayout layoutDown;

  @NonNull
  public final LinearLayout llEditor;

  @NonNull
  public final LinearLayout llRoot;

  @NonNull
  public final RecyclerView rvContent;

  @NonNull
  public final TextView tvOrder;

  @NonNull
  public final TextView tvPptCountSelect;

  private ViewDocumentPrintEditorBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatCheckBox cbHorizontal, @NonNull AppCompatCheckBox cbVertical,
      @NonNull FrameLayout flPptCountSelect, @NonNull ImageView ivHorizontal,
      @NonNull ImageView ivVertical, @NonNull LinearLayout layoutDown,
      @NonNull LinearLayout llEditor, @NonNull LinearLayout llRoot,
      @NonNull RecyclerView rvContent, @NonNull TextView tvOrder,
      @NonNull TextView tvPptCountSelect) {
    this.rootView = rootView;
    this.cbHorizontal = cbHorizontal;
    this.cbVertical = cbVertical;
    this.flPptCountSelect = flPptCountSelect;
    this.ivHorizontal = ivHorizontal;
    this.ivVertical = ivVertical;
    this.layoutDown = layoutDown;
    this.llEditor = llEditor;
    this.llRoot = llRoot;
    this.rvContent = rvContent;
    this.tvOrder = tvOrder;
    this.tvPptCountSelect = tvPptCountSelect;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewDocumentPrintEditorBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no parent layout parameters and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDocumentPrintEditorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the inflater does not attach, and parent, if given, only supplies layout
    // parameters; the addView below does the attaching and needs a non-null parent when
    // attachToParent is true.
    View root = inflater.inflate(R.layout.view_document_print_editor, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDocumentPrintEditorBinding bind(@NonNull View rootView) {
    // Always holds the id of the lookup in progress, so after a break it identifies the first view
    // that was not found.
    int id;
    // Each lookup breaks out of this block on null, and reaching the return means all eleven views
    // were found. Lookups run in a fixed order: with cb_horizontal present but cb_vertical absent,
    // id is R.id.cb_vertical when the block exits and the message names that view.
    missingId: {
      id = R.id.cb_horizontal;
      AppCompatCheckBox cbHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (cbHorizontal == null) {
        break missingId;
      }

      id = R.id.cb_vertical;
      AppCompatCheckBox cbVertical = ViewBindings.findChildViewById(rootView, id);
      if (cbVertical == null) {
        break missingId;
      }

      id = R.id.fl_ppt_count_select;
      FrameLayout flPptCountSelect = ViewBindings.findChildViewById(rootView, id);
      if (flPptCountSelect == null) {
        break missingId;
      }

      id = R.id.iv_horizontal;
      ImageView ivHorizontal = ViewBindings.findChildViewById(rootView, id);
      if (ivHorizontal == null) {
        break missingId;
      }

      id = R.id.iv_vertical;
      ImageView ivVertical = ViewBindings.findChildViewById(rootView, id);
      if (ivVertical == null) {
        break missingId;
      }

      id = R.id.layout_down;
      LinearLayout layoutDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutDown == null) {
        break missingId;
      }

      // The field llEditor is filled from the view with id ll_, so the layout must keep a view
      // with that id for binding to succeed.
      id = R.id.ll_;
      LinearLayout llEditor = ViewBindings.findChildViewById(rootView, id);
      if (llEditor == null) {
        break missingId;
      }

      id = R.id.ll_root;
      LinearLayout llRoot = ViewBindings.findChildViewById(rootView, id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.rv_content;
      RecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
      if (rvContent == null) {
        break missingId;
      }

      id = R.id.tv_order;
      TextView tvOrder = ViewBindings.findChildViewById(rootView, id);
      if (tvOrder == null) {
        break missingId;
      }

      id = R.id.tv_ppt_count_select;
      TextView tvPptCountSelect = ViewBindings.findChildViewById(rootView, id);
      if (tvPptCountSelect == null) {
        break missingId;
      }

      // The root is cast to FrameLayout only after every lookup has passed; a root of another type
      // throws ClassCastException here.
      return new ViewDocumentPrintEditorBinding((FrameLayout) rootView, cbHorizontal, cbVertical,
          flPptCountSelect, ivHorizontal, ivVertical, layoutDown, llEditor, llRoot, rvContent,
          tvOrder, tvPptCountSelect);
    }
    // Reached only through a break; getResourceName turns the numeric id into its resource name so
    // the message points at the layout entry to check.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
