/*
 * Binds the activity_graffit layout, rooted at a FrameLayout, to four ImageButtons, a
 * GraffitiView, a TitleBar and two nested bindings for included views. inflate builds the tree and
 * hands the root to bind, which looks up each ID in turn. For the two included views, bind finds
 * the include's root View and wraps it in a ViewGraffitiSelectSizeBinding before moving on. Any
 * missing ID stops bind with a NullPointerException naming it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.brarevio.GraffitiView;
import com.evberio.app.R;

public final class ActivityGraffitBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageButton btnEraser;

  @NonNull
  public final ImageButton btnPaint;

  @NonNull
  public final ImageButton btnRedo;

  @NonNull
  public final ImageButton btnUndo;

  @NonNull
  public final GraffitiView graffitiView;

  /**
   * Holds a nested binding rather than a View, so the included layout's children are reached
   * through it; layoutPaintSelect is a second instance of the same binding type over a different
   * root.
   */
  @NonNull
  public final ViewGraffitiSelectSizeBinding layoutEraserSelect;

  @NonNull
  public final ViewGraffitiSelectSizeBinding layoutPaintSelect;

  @NonNull
  public final TitleBar titleBar;

  private ActivityGraffitBinding(@NonNull FrameLayout rootView, @NonNull ImageButton btnEraser,
      @NonNull ImageButton btnPaint, @NonNull ImageButton btnRedo, @NonNull ImageButton btnUndo,
      @NonNull GraffitiView graffitiView, @NonNull ViewGraffitiSelectSizeBinding layoutEraserSelect,
      @NonNull ViewGraffitiSelectSizeBinding layoutPaintSelect, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnEraser = btnEraser;
    this.btnPaint = btnPaint;
    this.btnRedo = btnRedo;
    this.btnUndo = btnUndo;
    this.graffitiView = graffitiView;
    this.layoutEraserSelect = layoutEraserSelect;
    this.layoutPaintSelect = layoutPaintSelect;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGraffitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGraffitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the FrameLayout root, not the parent, is returned and passed to
    // bind; the parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_graffit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityGraffitBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    int id;
    // Example: if btn_eraser through graffitiView resolve but layout_eraser_select does not, id
    // stays R.id.layout_eraser_select and no nested binding is created.
    missingId: {
      id = R.id.btn_eraser;
      ImageButton btnEraser = ViewBindings.findChildViewById(rootView, id);
      if (btnEraser == null) {
        break missingId;
      }

      id = R.id.btn_paint;
      ImageButton btnPaint = ViewBindings.findChildViewById(rootView, id);
      if (btnPaint == null) {
        break missingId;
      }

      id = R.id.btn_redo;
      ImageButton btnRedo = ViewBindings.findChildViewById(rootView, id);
      if (btnRedo == null) {
        break missingId;
      }

      id = R.id.btn_undo;
      ImageButton btnUndo = ViewBindings.findChildViewById(rootView, id);
      if (btnUndo == null) {
        break missingId;
      }

      id = R.id.graffitiView;
      GraffitiView graffitiView = ViewBindings.findChildViewById(rootView, id);
      if (graffitiView == null) {
        break missingId;
      }

      id = R.id.layout_eraser_select;
      View layoutEraserSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutEraserSelect == null) {
        break missingId;
      }
      // The nested binding is built as soon as its root is found, so it runs before
      // layout_paint_select and title_bar are searched; the same pattern repeats for
      // layout_paint_select.
      ViewGraffitiSelectSizeBinding binding_layoutEraserSelect = ViewGraffitiSelectSizeBinding.bind(layoutEraserSelect);

      id = R.id.layout_paint_select;
      View layoutPaintSelect = ViewBindings.findChildViewById(rootView, id);
      if (layoutPaintSelect == null) {
        break missingId;
      }
      ViewGraffitiSelectSizeBinding binding_layoutPaintSelect = ViewGraffitiSelectSizeBinding.bind(layoutPaintSelect);

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Passes the nested bindings rather than the raw include roots; the root cast throws
      // ClassCastException if the root is not a FrameLayout.
      return new ActivityGraffitBinding((FrameLayout) rootView, btnEraser, btnPaint, btnRedo,
          btnUndo, graffitiView, binding_layoutEraserSelect, binding_layoutPaintSelect, titleBar);
    }
    // Uses the root's Resources to turn id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
