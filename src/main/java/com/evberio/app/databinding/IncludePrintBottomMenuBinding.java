/*
 * Binds the include_print_bottom_menu layout: a LinearLayout root holding seven FrameLayouts for
 * crop, crop document, editor, print, range, set and text size. The inflate methods produce the
 * view tree and pass it to bind. bind resolves all seven by id in the order mLayoutCrop through
 * mLayoutTextSize. It builds the binding only when every one is present, so each public field is
 * non-null once a binding exists.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Every field is final and assigned once from bind, so a binding stays tied to the tree it was
 * created from.
 */
public final class IncludePrintBottomMenuBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cropLayout;

  @NonNull
  public final FrameLayout cropDocumentLayout;

  @NonNull
  public final FrameLayout editorLayout;

  @NonNull
  public final FrameLayout printLayout;

  @NonNull
  public final FrameLayout rangeLayout;

  @NonNull
  public final FrameLayout setLayout;

  @NonNull
  public final FrameLayout textSizeLayout;

  private IncludePrintBottomMenuBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cropLayout, @NonNull FrameLayout cropDocumentLayout,
      @NonNull FrameLayout editorLayout, @NonNull FrameLayout printLayout,
      @NonNull FrameLayout rangeLayout, @NonNull FrameLayout setLayout,
      @NonNull FrameLayout textSizeLayout) {
    this.rootView = rootView;
    this.cropLayout = cropLayout;
    this.cropDocumentLayout = cropDocumentLayout;
    this.editorLayout = editorLayout;
    this.printLayout = printLayout;
    this.rangeLayout = rangeLayout;
    this.setLayout = setLayout;
    this.textSizeLayout = textSizeLayout;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static IncludePrintBottomMenuBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent: the root is unattached and its layout_* attributes yield no
    // LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IncludePrintBottomMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated unattached. Attaching is done only by the addView that follows, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.include_print_bottom_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IncludePrintBottomMenuBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id to report it.
    int id;
    // The first null lookup ends the block. For example, with mLayoutCrop and mLayoutCropDocument
    // present but mLayoutEditor absent, id is R.id.mLayoutEditor and the remaining four are never
    // looked up.
    missingId: {
      id = R.id.mLayoutCrop;
      FrameLayout cropLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutCropDocument;
      FrameLayout cropDocumentLayout = ViewBindings.findChildViewById(rootView, id);
      if (cropDocumentLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutEditor;
      FrameLayout editorLayout = ViewBindings.findChildViewById(rootView, id);
      if (editorLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutPrint;
      FrameLayout printLayout = ViewBindings.findChildViewById(rootView, id);
      if (printLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutRange;
      FrameLayout rangeLayout = ViewBindings.findChildViewById(rootView, id);
      if (rangeLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutSet;
      FrameLayout setLayout = ViewBindings.findChildViewById(rootView, id);
      if (setLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutTextSize;
      FrameLayout textSizeLayout = ViewBindings.findChildViewById(rootView, id);
      if (textSizeLayout == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException. The arguments
      // match the constructor's parameter order one to one.
      return new IncludePrintBottomMenuBinding((LinearLayout) rootView, cropLayout,
          cropDocumentLayout, editorLayout, printLayout, rangeLayout, setLayout, textSizeLayout);
    }
    // id still holds the view that stopped the lookups. Its full resource name becomes the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
