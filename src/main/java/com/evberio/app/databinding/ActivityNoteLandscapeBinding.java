/*
 * Binds the activity_note_landscape layout, rooted in a RelativeLayout, to a holder of its title
 * bar and its draft, print and save images. It also holds a ConstraintLayout menu, a RecyclerView,
 * five FrameLayout menu entries, the tv_switch TextView and a nested ViewTextPrintWidthBinding
 * built from the layout_text_print_width view. inflate reads R.layout.activity_note_landscape and
 * passes the root to bind. bind looks up thirteen ids in a fixed order and wraps
 * layout_text_print_width in its own binding partway through. It constructs the holder only after
 * all lookups succeed; otherwise a NullPointerException names the first missing id.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityNoteLandscapeBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView draftImage;

  @NonNull
  public final ImageView printImage;

  @NonNull
  public final ImageView saveImage;

  @NonNull
  public final ConstraintLayout layoutMenu;

  /**
   * Holds a nested binding object rather than a view, built in bind from the view with id
   * layout_text_print_width.
   */
  @NonNull
  public final ViewTextPrintWidthBinding layoutTextPrintWidth;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final TitleBar titleBar;

  /**
   * The tv_menu_* fields are FrameLayouts in this layout, so TextView methods are not available on
   * them directly.
   */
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

  private ActivityNoteLandscapeBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView draftImage, @NonNull ImageView printImage, @NonNull ImageView saveImage,
      @NonNull ConstraintLayout layoutMenu, @NonNull ViewTextPrintWidthBinding layoutTextPrintWidth,
      @NonNull RecyclerView recyclerView, @NonNull TitleBar titleBar,
      @NonNull FrameLayout tvMenuCode, @NonNull FrameLayout tvMenuPaint,
      @NonNull FrameLayout tvMenuPicture, @NonNull FrameLayout tvMenuSticker,
      @NonNull FrameLayout tvMenuText, @NonNull TextView tvSwitch) {
    this.rootView = rootView;
    this.draftImage = draftImage;
    this.printImage = printImage;
    this.saveImage = saveImage;
    this.layoutMenu = layoutMenu;
    this.layoutTextPrintWidth = layoutTextPrintWidth;
    this.recyclerView = recyclerView;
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

  @NonNull
  public static ActivityNoteLandscapeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNoteLandscapeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated with parent for layout parameters but not attached. addView happens only when
    // attachToParent is true, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_note_landscape, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNoteLandscapeBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      ImageView draftImage = ViewBindings.findChildViewById(rootView, R.id.iv_draft);
      if (draftImage == null) {
        id = R.id.iv_draft;
        break missingId;
      }

      ImageView printImage = ViewBindings.findChildViewById(rootView, R.id.iv_print);
      if (printImage == null) {
        id = R.id.iv_print;
        break missingId;
      }

      ImageView saveImage = ViewBindings.findChildViewById(rootView, R.id.iv_save);
      if (saveImage == null) {
        id = R.id.iv_save;
        break missingId;
      }

      ConstraintLayout layoutMenu = ViewBindings.findChildViewById(rootView, R.id.layout_menu);
      if (layoutMenu == null) {
        id = R.id.layout_menu;
        break missingId;
      }

      // Found as a plain View because only its nested binding is kept. A null here is reported as
      // layout_text_print_width, like any other missing id.
      View layoutTextPrintWidth = ViewBindings.findChildViewById(rootView, R.id.layout_text_print_width);
      if (layoutTextPrintWidth == null) {
        id = R.id.layout_text_print_width;
        break missingId;
      }
      // The nested bind runs before recycler_view and the later ids are searched, so any failure
      // inside it surfaces ahead of a missing view further down this list.
      ViewTextPrintWidthBinding binding_layoutTextPrintWidth = ViewTextPrintWidthBinding.bind(layoutTextPrintWidth);

      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, R.id.recycler_view);
      if (recyclerView == null) {
        id = R.id.recycler_view;
        break missingId;
      }

      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }

      // The five menu entries are checked in code, paint, picture, sticker, text order, which is
      // also their order in the constructor.
      FrameLayout tvMenuCode = ViewBindings.findChildViewById(rootView, R.id.tv_menu_code);
      if (tvMenuCode == null) {
        id = R.id.tv_menu_code;
        break missingId;
      }

      FrameLayout tvMenuPaint = ViewBindings.findChildViewById(rootView, R.id.tv_menu_paint);
      if (tvMenuPaint == null) {
        id = R.id.tv_menu_paint;
        break missingId;
      }

      FrameLayout tvMenuPicture = ViewBindings.findChildViewById(rootView, R.id.tv_menu_picture);
      if (tvMenuPicture == null) {
        id = R.id.tv_menu_picture;
        break missingId;
      }

      FrameLayout tvMenuSticker = ViewBindings.findChildViewById(rootView, R.id.tv_menu_sticker);
      if (tvMenuSticker == null) {
        id = R.id.tv_menu_sticker;
        break missingId;
      }

      FrameLayout tvMenuText = ViewBindings.findChildViewById(rootView, R.id.tv_menu_text);
      if (tvMenuText == null) {
        id = R.id.tv_menu_text;
        break missingId;
      }

      TextView tvSwitch = ViewBindings.findChildViewById(rootView, R.id.tv_switch);
      if (tvSwitch == null) {
        id = R.id.tv_switch;
        break missingId;
      }

      // The holder receives binding_layoutTextPrintWidth, not the raw layoutTextPrintWidth view.
      // The cast needs a RelativeLayout root or throws ClassCastException.
      return new ActivityNoteLandscapeBinding((RelativeLayout) rootView, draftImage, printImage,
          saveImage, layoutMenu, binding_layoutTextPrintWidth, recyclerView, titleBar, tvMenuCode,
          tvMenuPaint, tvMenuPicture, tvMenuSticker, tvMenuText, tvSwitch);
    }
    // Every failed lookup above sets id before jumping here, so the message always names the view
    // whose lookup first returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
