/*
 * Binds the dialog_scan_document_text_enhance layout, rooted in a LinearLayout, to fifteen public
 * fields in three groups of five. The groups are the inner_selected_level views, the v_level
 * views, and the v_selected_level frames. inflate creates the tree and passes its root to bind.
 * bind looks up the groups in that order, level 1 to 5 within each group. Only when all fifteen
 * exist does it call the private constructor, so every field is non-null and stays fixed for the
 * life of the instance.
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

public final class DialogScanDocumentTextEnhanceBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Fields in this group and in the vLevel group are plain View. Any view class under their ids
   * passes bind, and callers cast if they need more than View methods.
   */
  @NonNull
  public final View innerSelectedLevel1;

  @NonNull
  public final View innerSelectedLevel2;

  @NonNull
  public final View innerSelectedLevel3;

  @NonNull
  public final View innerSelectedLevel4;

  @NonNull
  public final View innerSelectedLevel5;

  @NonNull
  public final View vLevel1;

  @NonNull
  public final View vLevel2;

  @NonNull
  public final View vLevel3;

  @NonNull
  public final View vLevel4;

  @NonNull
  public final View vLevel5;

  /**
   * The vSelectedLevel fields are FrameLayout, so the view under each v_selected_level id must be
   * a FrameLayout or bind throws ClassCastException at that assignment.
   */
  @NonNull
  public final FrameLayout vSelectedLevel1;

  @NonNull
  public final FrameLayout vSelectedLevel2;

  @NonNull
  public final FrameLayout vSelectedLevel3;

  @NonNull
  public final FrameLayout vSelectedLevel4;

  @NonNull
  public final FrameLayout vSelectedLevel5;

  /**
   * Parameters follow the lookup order in bind. bind is the only caller, so each field is assigned
   * exactly once with a non-null view.
   */
  private DialogScanDocumentTextEnhanceBinding(@NonNull LinearLayout rootView,
      @NonNull View innerSelectedLevel1, @NonNull View innerSelectedLevel2,
      @NonNull View innerSelectedLevel3, @NonNull View innerSelectedLevel4,
      @NonNull View innerSelectedLevel5, @NonNull View vLevel1, @NonNull View vLevel2,
      @NonNull View vLevel3, @NonNull View vLevel4, @NonNull View vLevel5,
      @NonNull FrameLayout vSelectedLevel1, @NonNull FrameLayout vSelectedLevel2,
      @NonNull FrameLayout vSelectedLevel3, @NonNull FrameLayout vSelectedLevel4,
      @NonNull FrameLayout vSelectedLevel5) {
    this.rootView = rootView;
    this.innerSelectedLevel1 = innerSelectedLevel1;
    this.innerSelectedLevel2 = innerSelectedLevel2;
    this.innerSelectedLevel3 = innerSelectedLevel3;
    this.innerSelectedLevel4 = innerSelectedLevel4;
    this.innerSelectedLevel5 = innerSelectedLevel5;
    this.vLevel1 = vLevel1;
    this.vLevel2 = vLevel2;
    this.vLevel3 = vLevel3;
    this.vLevel4 = vLevel4;
    this.vLevel5 = vLevel5;
    this.vSelectedLevel1 = vSelectedLevel1;
    this.vSelectedLevel2 = vSelectedLevel2;
    this.vSelectedLevel3 = vSelectedLevel3;
    this.vSelectedLevel4 = vSelectedLevel4;
    this.vSelectedLevel5 = vSelectedLevel5;
  }

  /**
   * Returns the LinearLayout that bind was given, narrowed from View by the cast in bind.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogScanDocumentTextEnhanceBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attachment, leaving placement of the returned root to the
    // caller.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogScanDocumentTextEnhanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so the returned view is the layout root that bind expects. Attachment
    // is done separately and dereferences parent, so parent must be non-null if attachToParent is
    // true.
    View root = inflater.inflate(R.layout.dialog_scan_document_text_enhance, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Accepts any root containing these ids. The root itself must be a LinearLayout, or the final
   * cast throws ClassCastException after all fifteen lookups succeed.
   */
  @NonNull
  public static DialogScanDocumentTextEnhanceBinding bind(@NonNull View rootView) {
    // Stops at the first required child view that is missing and reports its id.
    int id;
    missingId: {
      id = R.id.inner_selected_level_1;
      View innerSelectedLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (innerSelectedLevel1 == null) {
        break missingId;
      }

      id = R.id.inner_selected_level_2;
      View innerSelectedLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (innerSelectedLevel2 == null) {
        break missingId;
      }

      id = R.id.inner_selected_level_3;
      View innerSelectedLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (innerSelectedLevel3 == null) {
        break missingId;
      }

      id = R.id.inner_selected_level_4;
      View innerSelectedLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (innerSelectedLevel4 == null) {
        break missingId;
      }

      id = R.id.inner_selected_level_5;
      View innerSelectedLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (innerSelectedLevel5 == null) {
        break missingId;
      }

      id = R.id.v_level_1;
      View vLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (vLevel1 == null) {
        break missingId;
      }

      id = R.id.v_level_2;
      View vLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (vLevel2 == null) {
        break missingId;
      }

      id = R.id.v_level_3;
      View vLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (vLevel3 == null) {
        break missingId;
      }

      id = R.id.v_level_4;
      View vLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (vLevel4 == null) {
        break missingId;
      }

      id = R.id.v_level_5;
      View vLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (vLevel5 == null) {
        break missingId;
      }

      // From here on, the ids resolve to FrameLayout. A view of another class under
      // v_selected_level_N fails with ClassCastException, not with the missing-view exception.
      id = R.id.v_selected_level_1;
      FrameLayout vSelectedLevel1 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedLevel1 == null) {
        break missingId;
      }

      id = R.id.v_selected_level_2;
      FrameLayout vSelectedLevel2 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedLevel2 == null) {
        break missingId;
      }

      id = R.id.v_selected_level_3;
      FrameLayout vSelectedLevel3 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedLevel3 == null) {
        break missingId;
      }

      id = R.id.v_selected_level_4;
      FrameLayout vSelectedLevel4 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedLevel4 == null) {
        break missingId;
      }

      id = R.id.v_selected_level_5;
      FrameLayout vSelectedLevel5 = ViewBindings.findChildViewById(rootView, id);
      if (vSelectedLevel5 == null) {
        break missingId;
      }

      // Reached only when every lookup returned a view, so no null can enter the constructor.
      return new DialogScanDocumentTextEnhanceBinding((LinearLayout) rootView, innerSelectedLevel1,
          innerSelectedLevel2, innerSelectedLevel3, innerSelectedLevel4, innerSelectedLevel5,
          vLevel1, vLevel2, vLevel3, vLevel4, vLevel5, vSelectedLevel1, vSelectedLevel2,
          vSelectedLevel3, vSelectedLevel4, vSelectedLevel5);
    }
    // id holds the id whose lookup failed. For example, if only v_level_3 is absent, the first
    // seven lookups succeed, id is R.id.v_level_3, and the seven lookups after it never run.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
