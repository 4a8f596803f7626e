/*
 * Gives typed, final references to the views of the activity_note_portrait layout under a
 * RelativeLayout root, including a RichEditText, a StickerView, a TitleBar, frame images and menu
 * FrameLayouts. Instances come only from the static factories. The inflate overloads build the
 * view tree and pass its root to bind, and bind can also be called on a tree that is already
 * inflated. bind resolves twenty-four child ids before running the private constructor, so a
 * returned binding never holds a null field, and if any id is absent it throws instead. getRoot
 * hands back the same root that was bound.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.core.widget.richedit.RichEditText;
import com.evlalor.StickerView;
import com.evberio.app.R;

public final class ActivityNotePortraitBinding implements ViewBinding {
  /**
   * The top view of the bound tree, exposed through getRoot; bind casts the view it is given to
   * RelativeLayout before it is stored here.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageButton btnDown;

  @NonNull
  public final ImageButton btnUp;

  @NonNull
  public final RichEditText editContent;

  @NonNull
  public final ImageView imgFrameBottom;

  @NonNull
  public final ImageView imgFrameLeft;

  @NonNull
  public final ImageView imgFrameRight;

  @NonNull
  public final ImageView imgFrameTop;

  @NonNull
  public final ImageView ivDraft;

  @NonNull
  public final ImageView ivPrint;

  @NonNull
  public final ImageView ivSave;

  @NonNull
  public final RelativeLayout layoutContent;

  @NonNull
  public final RelativeLayout layoutContentRoot;

  @NonNull
  public final RelativeLayout layoutEditContent;

  @NonNull
  public final ConstraintLayout layoutMenu;

  @NonNull
  public final LinearLayout layoutUpDown;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final StickerView stickerView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final FrameLayout tvMenuCode;

  @NonNull
  public final FrameLayout tvMenuPaint;

  @NonNull
  public final FrameLayout tvMenuPicture;

  @NonNull
  public final FrameLayout tvMenuSticker;

  @NonNull
  public final FrameLayout tvMenuText;

  @NonNull
  public final TextView tvSwitch;

  /**
   * Private so that bind is the only way in; every argument has already passed a null check by the
   * time this runs, and each reference is stored exactly once.
   */
  private ActivityNotePortraitBinding(@NonNull RelativeLayout rootView, @NonNull ImageButton btnDown,
      @NonNull ImageButton btnUp, @NonNull RichEditText editContent,
      @NonNull ImageView imgFrameBottom, @NonNull ImageView imgFrameLeft,
      @NonNull ImageView imgFrameRight, @NonNull ImageView imgFrameTop, @NonNull ImageView ivDraft,
      @NonNull ImageView ivPrint, @NonNull ImageView ivSave, @NonNull RelativeLayout layoutContent,
      @NonNull RelativeLayout layoutContentRoot, @NonNull RelativeLayout layoutEditContent,
      @NonNull ConstraintLayout layoutMenu, @NonNull LinearLayout layoutUpDown,
      @NonNull ScrollView scrollView, @NonNull StickerView stickerView,
      @NonNull TitleBar titleBar, @NonNull FrameLayout tvMenuCode,
      @NonNull FrameLayout tvMenuPaint, @NonNull FrameLayout tvMenuPicture,
      @NonNull FrameLayout tvMenuSticker, @NonNull FrameLayout tvMenuText,
      @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.btnDown = btnDown;
    this.btnUp = btnUp;
    this.editContent = editContent;
    this.imgFrameBottom = imgFrameBottom;
    this.imgFrameLeft = imgFrameLeft;
    this.imgFrameRight = imgFrameRight;
    this.imgFrameTop = imgFrameTop;
    this.ivDraft = ivDraft;
    this.ivPrint = ivPrint;
    this.ivSave = ivSave;
    this.layoutContent = layoutContent;
    this.layoutContentRoot = layoutContentRoot;
    this.layoutEditContent = layoutEditContent;
    this.layoutMenu = layoutMenu;
    this.layoutUpDown = layoutUpDown;
    this.scrollView = scrollView;
    this.stickerView = stickerView;
    this.titleBar = titleBar;
    this.tvMenuCode = tvMenuCode;
    this.tvMenuPaint = tvMenuPaint;
    this.tvMenuPicture = tvMenuPicture;
    this.tvMenuSticker = tvMenuSticker;
    this.tvMenuText = tvMenuText;
    this.tvSwitch = tvSwitch;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand for the three-argument form with no parent and no attach, so the root gets no
   * parent-based layout parameters and stays detached until the caller places it.
   */
  @NonNull
  public static ActivityNotePortraitBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates and binds in one step. When attachToParent is true, parent must be non-null because
   * the root is added to it directly. When it is false, a given parent only shapes the root's
   * layout parameters.
   */
  @NonNull
  public static ActivityNotePortraitBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false while still passing parent lets LayoutInflater build layout parameters from
    // parent without attaching, so the call returns the layout's own root rather than parent,
    // which is the view bind must receive.
    View root = inflater.inflate(R.layout.activity_note_portrait, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Builds a binding from an already inflated tree. The ids are resolved in a fixed order, and the
   * first one not found stops the search with a NullPointerException naming it, so views after it
   * are never looked up.
   */
  @NonNull
  public static ActivityNotePortraitBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing id is reported below.
    int id;
    // The labeled block lets any failed check jump past the return straight to the error path.
    // Because id is assigned before each lookup, it still holds the failing id at the break. For
    // example, if btn_down is found but btn_up is not, the jump happens with id equal to
    // R.id.btn_up.
    missingId: {
      id = R.id.btn_down;
      // findChildViewById searches below rootView and returns null when rootView is not a
      // ViewGroup; in that case btn_down, the first id, is the one reported.
      ImageButton btnDown = ViewBindings.findChildViewById(rootView, id);
      if (btnDown == null) {
        break missingId;
      }

      id = R.id.btn_up;
      ImageButton btnUp = ViewBindings.findChildViewById(rootView, id);
      if (btnUp == null) {
        break missingId;
      }

      id = R.id.edit_content;
      RichEditText editContent = ViewBindings.findChildViewById(rootView, id);
      if (editContent == null) {
        break missingId;
      }

      id = R.id.img_frame_bottom;
      ImageView imgFrameBottom = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameBottom == null) {
        break missingId;
      }

      id = R.id.img_frame_left;
      ImageView imgFrameLeft = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameLeft == null) {
        break missingId;
      }

      id = R.id.img_frame_right;
      ImageView imgFrameRight = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameRight == null) {
        break missingId;
      }

      id = R.id.img_frame_top;
      ImageView imgFrameTop = ViewBindings.findChildViewById(rootView, id);
      if (imgFrameTop == null) {
        break missingId;
      }

      id = R.id.iv_draft;
      ImageView ivDraft = ViewBindings.findChildViewById(rootView, id);
      if (ivDraft == null) {
        break missingId;
      }

      id = R.id.iv_print;
      ImageView ivPrint = ViewBindings.findChildViewById(rootView, id);
      if (ivPrint == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView ivSave = ViewBindings.findChildViewById(rootView, id);
      if (ivSave == null) {
        break missingId;
      }

      id = R.id.layout_content;
      RelativeLayout layoutContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutContent == null) {
        break missingId;
      }

      id = R.id.layout_content_root;
      RelativeLayout layoutContentRoot = ViewBindings.findChildViewById(rootView, id);
      if (layoutContentRoot == null) {
        break missingId;
      }

      id = R.id.layout_edit_content;
      RelativeLayout layoutEditContent = ViewBindings.findChildViewById(rootView, id);
      if (layoutEditContent == null) {
        break missingId;
      }

      id = R.id.layout_menu;
      ConstraintLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.layout_up_down;
      LinearLayout layoutUpDown = ViewBindings.findChildViewById(rootView, id);
      if (layoutUpDown == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      id = R.id.sticker_view;
      StickerView stickerView = ViewBindings.findChildViewById(rootView, id);
      if (stickerView == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_menu_code;
      FrameLayout tvMenuCode = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuCode == null) {
        break missingId;
      }

      id = R.id.tv_menu_paint;
      FrameLayout tvMenuPaint = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPaint == null) {
        break missingId;
      }

      id = R.id.tv_menu_picture;
      FrameLayout tvMenuPicture = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuPicture == null) {
        break missingId;
      }

      id = R.id.tv_menu_sticker;
      FrameLayout tvMenuSticker = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuSticker == null) {
        break missingId;
      }

      id = R.id.tv_menu_text;
      FrameLayout tvMenuText = ViewBindings.findChildViewById(rootView, id);
      if (tvMenuText == null) {
        break missingId;
      }

      id = R.id.tv_switch;
      TextView tvSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tvSwitch == null) {
        break missingId;
      }

      // Reached only when all twenty-four lookups succeeded; the cast assumes a RelativeLayout
      // root and throws ClassCastException for any other root type.
      return new ActivityNotePortraitBinding((RelativeLayout) rootView, btnDown, btnUp, editContent,
          imgFrameBottom, imgFrameLeft, imgFrameRight, imgFrameTop, ivDraft, ivPrint, ivSave,
          layoutContent, layoutContentRoot, layoutEditContent, layoutMenu, layoutUpDown, scrollView,
          stickerView, titleBar, tvMenuCode, tvMenuPaint, tvMenuPicture, tvMenuSticker, tvMenuText,
          tvSwitch);
    }
    // getResourceName turns the numeric id into a readable name of the form package:id/entry, such
    // as one ending in id/btn_up, so the message identifies the view by its layout name.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
