/*
 * Binds the activity_user_info layout, whose LinearLayout root holds ten views found by ID: two
 * FrameLayouts, three ImageViews, four TextViews and a TitleBar. Both inflate overloads produce
 * the view tree and pass its root to bind. bind checks the IDs in a fixed order and builds the
 * instance only when every view is found. Fields are final and set once, so one instance always
 * points at one tree.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityUserInfoBinding implements ViewBinding {
  /**
   * The root passed to bind, cast to LinearLayout only after all ten lookups succeed; exposed
   * through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  /**
   * Declared FrameLayout, so the view with R.id.frame_nickname must be a FrameLayout or subclass,
   * or the assignment in bind throws ClassCastException; layoutUserPic has the same rule.
   */
  @NonNull
  public final FrameLayout frameNickname;

  @NonNull
  public final ImageView imgNicknameMore;

  @NonNull
  public final ImageView imgUserMore;

  @NonNull
  public final ImageView imgUserPic;

  @NonNull
  public final FrameLayout layoutUserPic;

  @NonNull
  public final TextView textBirthday;

  @NonNull
  public final TextView textCodeId;

  @NonNull
  public final TextView textGender;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView tvNickname;

  /**
   * Private; bind is the only caller, and it passes only views it has checked for null.
   */
  private ActivityUserInfoBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frameNickname, @NonNull ImageView imgNicknameMore,
      @NonNull ImageView imgUserMore, @NonNull ImageView imgUserPic,
      @NonNull FrameLayout layoutUserPic, @NonNull TextView textBirthday,
      @NonNull TextView textCodeId, @NonNull TextView textGender, @NonNull TitleBar titleBar,
      @NonNull TextView tvNickname) {
    this.rootView = rootView;
    this.frameNickname = frameNickname;
    this.imgNicknameMore = imgNicknameMore;
    this.imgUserMore = imgUserMore;
    this.imgUserPic = imgUserPic;
    this.layoutUserPic = layoutUserPic;
    this.textBirthday = textBirthday;
    this.textCodeId = textCodeId;
    this.textGender = textGender;
    this.titleBar = titleBar;
    this.tvNickname = tvNickname;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout attributes get no LayoutParams and the view is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, so parent only shapes the LayoutParams; attaching happens
    // through the explicit addView, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_user_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Called after addView, so a missing child still leaves the root attached to parent when bind
    // throws.
    return bind(root);
  }

  @NonNull
  public static ActivityUserInfoBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    // For example, if only tv_nickname is absent, the nine earlier lookups succeed and the break
    // leaves id as R.id.tv_nickname, the last one tried.
    missingId: {
      id = R.id.frame_nickname;
      FrameLayout frameNickname = ViewBindings.findChildViewById(rootView, id);
      if (frameNickname == null) {
        break missingId;
      }

      id = R.id.img_nicknamemore;
      ImageView imgNicknameMore = ViewBindings.findChildViewById(rootView, id);
      if (imgNicknameMore == null) {
        break missingId;
      }

      id = R.id.img_usermore;
      ImageView imgUserMore = ViewBindings.findChildViewById(rootView, id);
      if (imgUserMore == null) {
        break missingId;
      }

      id = R.id.img_userpic;
      ImageView imgUserPic = ViewBindings.findChildViewById(rootView, id);
      if (imgUserPic == null) {
        break missingId;
      }

      id = R.id.layout_userpic;
      FrameLayout layoutUserPic = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserPic == null) {
        break missingId;
      }

      id = R.id.text_birthday;
      TextView textBirthday = ViewBindings.findChildViewById(rootView, id);
      if (textBirthday == null) {
        break missingId;
      }

      id = R.id.text_code_id;
      TextView textCodeId = ViewBindings.findChildViewById(rootView, id);
      if (textCodeId == null) {
        break missingId;
      }

      id = R.id.text_gender;
      TextView textGender = ViewBindings.findChildViewById(rootView, id);
      if (textGender == null) {
        break missingId;
      }

      // The same R.id.title_bar appears in other layouts, but the search is limited to views below
      // rootView, so only this tree's title bar can match.
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_nickname;
      TextView tvNickname = ViewBindings.findChildViewById(rootView, id);
      if (tvNickname == null) {
        break missingId;
      }

      // Only reached with all ten views non-null.
      return new ActivityUserInfoBinding((LinearLayout) rootView, frameNickname, imgNicknameMore,
          imgUserMore, imgUserPic, layoutUserPic, textBirthday, textCodeId, textGender, titleBar,
          tvNickname);
    }
    // Converts the failing int ID to its package:id/entry name for the message, e.g. one ending in
    // id/tv_nickname in the case above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
