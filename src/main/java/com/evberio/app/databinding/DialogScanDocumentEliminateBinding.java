/*
 * Binds the dialog_scan_document_eliminate layout, whose root is a LinearLayout, to fourteen typed
 * public fields. These are five level frames, five level markers, three erase images, and one
 * erase row. inflate creates the tree and passes its root to bind. bind resolves every field by id
 * in a fixed order, then hands them to the private constructor. The first absent id aborts
 * construction with an exception naming it. No instance exists with a null field, because bind is
 * the only caller of the constructor.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DialogScanDocumentEliminateBinding implements ViewBinding {
  /**
   * Returned by getRoot. bind casts the root to LinearLayout, so a root of another class throws
   * ClassCastException after all fourteen lookups succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flLevel1;

  @NonNull
  public final FrameLayout flLevel2;

  @NonNull
  public final FrameLayout flLevel3;

  @NonNull
  public final FrameLayout flLevel4;

  @NonNull
  public final FrameLayout flLevel5;

  @NonNull
  public final ImageView ivEraseBack;

  @NonNull
  public final ImageView ivEraseNext;

  @NonNull
  public final ImageView ivEraseRestore;

  /**
   * ivLevel1 through ivLevel5 are typed as plain View. bind therefore accepts any view class under
   * iv_level_1 to iv_level_5, and callers must cast to reach subclass methods.
   */
  @NonNull
  public final View ivLevel1;

  @NonNull
  public final View ivLevel2;

  @NonNull
  public final View ivLevel3;

  @NonNull
  public final View ivLevel4;

  @NonNull
  public final View ivLevel5;

  @NonNull
  public final LinearLayout llErase;

  /**
   * Parameter order matches the lookup order in bind: frames, erase images, level markers, then
   * llErase.
   */
  private DialogScanDocumentEliminateBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flLevel1, @NonNull FrameLayout flLevel2, @NonNull FrameLayout flLevel3,
      @NonNull FrameLayout flLevel4, @NonNull FrameLayout flLevel5,
      @NonNull ImageView ivEraseBack, @NonNull ImageView ivEraseNext,
      @NonNull ImageView ivEraseRestore, @NonNull View ivLevel1, @NonNull View ivLevel2,
      @NonNull View ivLevel3, @NonNull View ivLevel4, @NonNull View ivLevel5,
      @NonNull LinearLayout llErase) {
    this.rootView = rootView;
    this.flLevel1 = flLevel1;
    this.flLevel2 = flLevel2;
    this.flLevel3 = flLevel3;
    this.flLevel4 = flLevel4;
    this.flLevel5 = flLevel5;
    this.ivEraseBack = ivEraseBack;
    this.ivEraseNext = ivEraseNext;
    this.ivEraseRestore = ivEraseRestore;
    this.ivLevel1 = ivLevel1;
    this.ivLevel2 = ivLevel2;
    this.ivLevel3 = ivLevel3;
    this.ivLevel4 = ivLevel4;
    this.ivLevel5 = ivLevel5;
    this.llErase = llErase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanDocumentEliminateBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, so the caller places the returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanDocumentEliminateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the layout's own LinearLayout root reaches bind. Adding it to
    // parent is a separate step and needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_scan_document_eliminate, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The lookup order is fl_level_1 to fl_level_5, then iv_erase_back, iv_erase_next and
   * iv_erase_restore, then iv_level_1 to iv_level_5, then ll_erase. This order decides which id is
   * reported when several are absent. A view of the wrong class under a typed id throws
   * ClassCastException at its assignment.
   */
  @NonNull
  public static DialogScanDocumentEliminateBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.fl_level_1;
      FrameLayout flLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (flLevel1 == null) {
        break missingId;
      }

      id = R.id.fl_level_2;
      FrameLayout flLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (flLevel2 == null) {
        break missingId;
      }

      id = R.id.fl_level_3;
      FrameLayout flLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (flLevel3 == null) {
        break missingId;
      }

      id = R.id.fl_level_4;
      FrameLayout flLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (flLevel4 == null) {
        break missingId;
      }

      id = R.id.fl_level_5;
      FrameLayout flLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (flLevel5 == null) {
        break missingId;
      }

      id = R.id.iv_erase_back;
      ImageView ivEraseBack = ViewBindings.findChildViewById(rootView, id);
      if (ivEraseBack == null) {
        break missingId;
      }

      id = R.id.iv_erase_next;
      ImageView ivEraseNext = ViewBindings.findChildViewById(rootView, id);
      if (ivEraseNext == null) {
        break missingId;
      }

      id = R.id.iv_erase_restore;
      ImageView ivEraseRestore = ViewBindings.findChildViewById(rootView, id);
      if (ivEraseRestore == null) {
        break missingId;
      }

      id = R.id.iv_level_1;
      View ivLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel1 == null) {
        break missingId;
      }

      id = R.id.iv_level_2;
      View ivLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel2 == null) {
        break missingId;
      }

      id = R.id.iv_level_3;
      View ivLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel3 == null) {
        break missingId;
      }

      id = R.id.iv_level_4;
      View ivLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel4 == null) {
        break missingId;
      }

      id = R.id.iv_level_5;
      View ivLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (ivLevel5 == null) {
        break missingId;
      }

      id = R.id.ll_erase;
      LinearLayout llErase = ViewBindings.findChildViewById(rootView, id);
      if (llErase == null) {
        break missingId;
      }

      // Reached only after all fourteen lookups return non-null.
      return new DialogScanDocumentEliminateBinding((LinearLayout) rootView, flLevel1, flLevel2,
          flLevel3, flLevel4, flLevel5, ivEraseBack, ivEraseNext, ivEraseRestore, ivLevel1,
          ivLevel2, ivLevel3, ivLevel4, ivLevel5, llErase);
    }
    // Example: if all five fl_level views exist but iv_erase_back does not, id equals
    // R.id.iv_erase_back. The message names that entry, and the remaining eight lookups are
    // skipped.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
