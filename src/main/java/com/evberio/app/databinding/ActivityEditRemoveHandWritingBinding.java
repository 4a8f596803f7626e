/*
 * Binds activity_edit_remove_hand_writing to twelve required child views of a LinearLayout root:
 * four text views, six image views, a TitleBar and a ViewPager. The inflate overloads produce the
 * tree, and bind resolves each id in order. It constructs the object only when all twelve are
 * present and otherwise throws with the name of the first missing one. Here the field names do not
 * follow the resource ids, so changing a layout id means editing the matching lookup in bind, not
 * searching for the field name.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityEditRemoveHandWritingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView nextButton;

  @NonNull
  public final TextView prevButton;

  @NonNull
  public final ImageView cropRotateButton;

  @NonNull
  public final ImageView removeButton;

  @NonNull
  public final ImageView rubberButton;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final ImageView sortButton;

  @NonNull
  public final ImageView takePicButton;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView blackWhiteText;

  @NonNull
  public final TextView colorfulText;

  @NonNull
  public final ViewPager viewPager;

  private ActivityEditRemoveHandWritingBinding(@NonNull LinearLayout rootView,
      @NonNull TextView nextButton, @NonNull TextView prevButton, @NonNull ImageView cropRotateButton,
      @NonNull ImageView removeButton, @NonNull ImageView rubberButton, @NonNull ImageView saveButton,
      @NonNull ImageView sortButton, @NonNull ImageView takePicButton, @NonNull TitleBar titleBar,
      @NonNull TextView blackWhiteText, @NonNull TextView colorfulText, @NonNull ViewPager viewPager) {
    this.rootView = rootView;
    this.nextButton = nextButton;
    this.prevButton = prevButton;
    this.cropRotateButton = cropRotateButton;
    this.removeButton = removeButton;
    this.rubberButton = rubberButton;
    this.saveButton = saveButton;
    this.sortButton = sortButton;
    this.takePicButton = takePicButton;
    this.titleBar = titleBar;
    this.blackWhiteText = blackWhiteText;
    this.colorfulText = colorfulText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating with no parent and no attachment; the caller must place getRoot()
    // into a view hierarchy.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. The root is added afterwards only if attachToParent is
    // true, and then parent must be non-null for addView.
    View root = inflater.inflate(R.layout.activity_edit_remove_hand_writing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEditRemoveHandWritingBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      // Found by btn_next but stored as nextButton, so a renamed id has to be changed here while
      // the field keeps its name. The same holds for iv_crop_rotation and cropRotateButton below.
      id = R.id.btn_next;
      TextView nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.btn_prev;
      TextView prevButton = ViewBindings.findChildViewById(rootView, id);
      if (prevButton == null) {
        break missingId;
      }

      id = R.id.iv_crop_rotation;
      ImageView cropRotateButton = ViewBindings.findChildViewById(rootView, id);
      if (cropRotateButton == null) {
        break missingId;
      }

      id = R.id.iv_remove;
      ImageView removeButton = ViewBindings.findChildViewById(rootView, id);
      if (removeButton == null) {
        break missingId;
      }

      id = R.id.iv_rubber;
      ImageView rubberButton = ViewBindings.findChildViewById(rootView, id);
      if (rubberButton == null) {
        break missingId;
      }

      id = R.id.iv_save;
      ImageView saveButton = ViewBindings.findChildViewById(rootView, id);
      if (saveButton == null) {
        break missingId;
      }

      id = R.id.iv_sort;
      ImageView sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.iv_take_pic;
      ImageView takePicButton = ViewBindings.findChildViewById(rootView, id);
      if (takePicButton == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_black_white;
      TextView blackWhiteText = ViewBindings.findChildViewById(rootView, id);
      if (blackWhiteText == null) {
        break missingId;
      }

      id = R.id.tv_colorful;
      TextView colorfulText = ViewBindings.findChildViewById(rootView, id);
      if (colorfulText == null) {
        break missingId;
      }

      // Uses the same viewpager id as ActivityDraftsBinding but stores the view in a field spelled
      // viewPager. The lookup depends on the id, not the field name.
      id = R.id.viewpager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Six ImageView and four TextView arguments share types, so swapping two of the same type
      // here would still compile but bind the wrong views to the fields.
      return new ActivityEditRemoveHandWritingBinding((LinearLayout) rootView, nextButton, prevButton,
          cropRotateButton, removeButton, rubberButton, saveButton, sortButton, takePicButton, titleBar, blackWhiteText,
          colorfulText, viewPager);
    }
    // For example, "com.evberio.app:id/iv_rubber" if that image is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
