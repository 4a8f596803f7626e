/*
 * Holds typed references to the views of the fragment_mine_new layout, whose root is a ScrollView.
 * Callers either use one of the two inflate methods, which build the view tree and pass it to
 * bind, or call bind directly on a tree they already inflated. bind looks up twenty views by id in
 * a fixed order, wraps the avatar include in a ViewAvatarBinding, and hands everything to the
 * private constructor. The first id that is not found aborts the whole binding with a
 * NullPointerException naming that id, so a returned binding always has every field set from the
 * same tree that getRoot returns.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class FragmentMineNewBinding implements ViewBinding {
  @NonNull
  private final ScrollView rootView;

  /**
   * Field names drop the m prefix of their layout ids: this one comes from R.id.mLayoutAbout, so
   * searching the layout for the field name will not find the id.
   */
  @NonNull
  public final RelativeLayout layoutAbout;

  @NonNull
  public final RelativeLayout layoutAccount;

  @NonNull
  public final LinearLayout layoutAns;

  /**
   * Holds the binding built from the view found under R.id.mLayoutAvatar, not that view itself.
   */
  @NonNull
  public final ViewAvatarBinding layoutAvatar;

  @NonNull
  public final RelativeLayout layoutCache;

  @NonNull
  public final LinearLayout layoutCacheData;

  @NonNull
  public final RelativeLayout layoutDraft;

  @NonNull
  public final RelativeLayout layoutDrive;

  @NonNull
  public final RelativeLayout layoutFeedback;

  @NonNull
  public final LinearLayout layoutLangues;

  @NonNull
  public final LinearLayout layoutMenu;

  @NonNull
  public final RelativeLayout layoutPermission;

  @NonNull
  public final LinearLayout layoutQue;

  @NonNull
  public final ConstraintLayout layoutTop;

  @NonNull
  public final ConstraintLayout layoutUserInfo;

  @NonNull
  public final TextView tvCache;

  @NonNull
  public final TextView tvNickName;

  @NonNull
  public final TextView tvRedDot;

  @NonNull
  public final TextView tvUserId;

  /**
   * Bound from R.id.mTvlangues, whose lower-case l differs from the field's capital L; the id must
   * keep that spelling for the lookup in bind to succeed.
   */
  @NonNull
  public final TextView tvLangues;

  /**
   * Private, so instances come only from bind; it stores its arguments without checking them and
   * relies on bind having already rejected every null.
   */
  private FragmentMineNewBinding(@NonNull ScrollView rootView,
      @NonNull RelativeLayout layoutAbout, @NonNull RelativeLayout layoutAccount,
      @NonNull LinearLayout layoutAns, @NonNull ViewAvatarBinding layoutAvatar,
      @NonNull RelativeLayout layoutCache, @NonNull LinearLayout layoutCacheData,
      @NonNull RelativeLayout layoutDraft, @NonNull RelativeLayout layoutDrive,
      @NonNull RelativeLayout layoutFeedback, @NonNull LinearLayout layoutLangues,
      @NonNull LinearLayout layoutMenu, @NonNull RelativeLayout layoutPermission,
      @NonNull LinearLayout layoutQue, @NonNull ConstraintLayout layoutTop,
      @NonNull ConstraintLayout layoutUserInfo, @NonNull TextView tvCache,
      @NonNull TextView tvNickName, @NonNull TextView tvRedDot, @NonNull TextView tvUserId,
      @NonNull TextView tvLangues) {
    this.rootView = rootView;
    this.layoutAbout = layoutAbout;
    this.layoutAccount = layoutAccount;
    this.layoutAns = layoutAns;
    this.layoutAvatar = layoutAvatar;
    this.layoutCache = layoutCache;
    this.layoutCacheData = layoutCacheData;
    this.layoutDraft = layoutDraft;
    this.layoutDrive = layoutDrive;
    this.layoutFeedback = layoutFeedback;
    this.layoutLangues = layoutLangues;
    this.layoutMenu = layoutMenu;
    this.layoutPermission = layoutPermission;
    this.layoutQue = layoutQue;
    this.layoutTop = layoutTop;
    this.layoutUserInfo = layoutUserInfo;
    this.tvCache = tvCache;
    this.tvNickName = tvNickName;
    this.tvRedDot = tvRedDot;
    this.tvUserId = tvUserId;
    this.tvLangues = tvLangues;
  }

  /**
   * Narrows the return type of ViewBinding.getRoot, so callers get the ScrollView without casting.
   */
  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes are not turned into layout params, and the
   * caller must add getRoot to a container itself.
   */
  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineNewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates with attach set to false and adds the view by hand below, so the parent only
    // supplies layout params and bind receives the layout's own root rather than the parent that
    // an attaching inflate would return.
    View root = inflater.inflate(R.layout.fragment_mine_new, parent, false);
    // When attachToParent is true, parent must not be null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * rootView must be a ScrollView; the cast in the final constructor call runs only after all
   * lookups succeed, so a wrong root type throws ClassCastException instead of the missing-view
   * message.
   */
  @NonNull
  public static FragmentMineNewBinding bind(@NonNull View rootView) {
    // Each lookup records its id first so that a missing view can be reported by name.
    int id;
    // Every failed lookup breaks out past the return, so reaching the code after this block means
    // id holds the first missing view's id.
    missingId: {
      id = R.id.mLayoutAbout;
      // findChildViewById is generic, so the cast to RelativeLayout happens at this assignment; a
      // view of another class under this id throws ClassCastException here rather than breaking
      // out.
      RelativeLayout layoutAbout = ViewBindings.findChildViewById(rootView, id);
      if (layoutAbout == null) {
        break missingId;
      }

      id = R.id.mLayoutAccount;
      RelativeLayout layoutAccount = ViewBindings.findChildViewById(rootView, id);
      if (layoutAccount == null) {
        break missingId;
      }

      id = R.id.mLayoutAns;
      LinearLayout layoutAns = ViewBindings.findChildViewById(rootView, id);
      if (layoutAns == null) {
        break missingId;
      }

      id = R.id.mLayoutAvatar;
      // The include is fetched as a plain View and wrapped by ViewAvatarBinding.bind, so the
      // nested binding exists before the remaining lookups run.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      ViewAvatarBinding binding_layoutAvatar = ViewAvatarBinding.bind(layoutAvatar);

      id = R.id.mLayoutCache;
      RelativeLayout layoutCache = ViewBindings.findChildViewById(rootView, id);
      if (layoutCache == null) {
        break missingId;
      }

      id = R.id.mLayoutCacheData;
      LinearLayout layoutCacheData = ViewBindings.findChildViewById(rootView, id);
      if (layoutCacheData == null) {
        break missingId;
      }

      id = R.id.mLayoutDraft;
      RelativeLayout layoutDraft = ViewBindings.findChildViewById(rootView, id);
      if (layoutDraft == null) {
        break missingId;
      }

      id = R.id.mLayoutDrive;
      RelativeLayout layoutDrive = ViewBindings.findChildViewById(rootView, id);
      if (layoutDrive == null) {
        break missingId;
      }

      id = R.id.mLayoutFeedback;
      RelativeLayout layoutFeedback = ViewBindings.findChildViewById(rootView, id);
      if (layoutFeedback == null) {
        break missingId;
      }

      id = R.id.mLayoutLangues;
      LinearLayout layoutLangues = ViewBindings.findChildViewById(rootView, id);
      if (layoutLangues == null) {
        break missingId;
      }

      id = R.id.mLayoutMenu;
      LinearLayout layoutMenu = ViewBindings.findChildViewById(rootView, id);
      if (layoutMenu == null) {
        break missingId;
      }

      id = R.id.mLayoutPermission;
      RelativeLayout layoutPermission = ViewBindings.findChildViewById(rootView, id);
      if (layoutPermission == null) {
        break missingId;
      }

      id = R.id.mLayoutQue;
      LinearLayout layoutQue = ViewBindings.findChildViewById(rootView, id);
      if (layoutQue == null) {
        break missingId;
      }

      id = R.id.mLayoutTop;
      ConstraintLayout layoutTop = ViewBindings.findChildViewById(rootView, id);
      if (layoutTop == null) {
        break missingId;
      }

      id = R.id.mLayoutUserInfo;
      ConstraintLayout layoutUserInfo = ViewBindings.findChildViewById(rootView, id);
      if (layoutUserInfo == null) {
        break missingId;
      }

      id = R.id.mTvCache;
      TextView tvCache = ViewBindings.findChildViewById(rootView, id);
      if (tvCache == null) {
        break missingId;
      }

      id = R.id.mTvNickName;
      TextView tvNickName = ViewBindings.findChildViewById(rootView, id);
      if (tvNickName == null) {
        break missingId;
      }

      id = R.id.mTvRedDot;
      TextView tvRedDot = ViewBindings.findChildViewById(rootView, id);
      if (tvRedDot == null) {
        break missingId;
      }

      id = R.id.mTvUserId;
      TextView tvUserId = ViewBindings.findChildViewById(rootView, id);
      if (tvUserId == null) {
        break missingId;
      }

      id = R.id.mTvlangues;
      TextView tvLangues = ViewBindings.findChildViewById(rootView, id);
      if (tvLangues == null) {
        break missingId;
      }

      // Reached only when all twenty lookups found a view; the arguments follow the constructor's
      // parameter order exactly, so adding a view means inserting it at the same position in both
      // places.
      return new FragmentMineNewBinding((ScrollView) rootView, layoutAbout, layoutAccount, layoutAns,
          binding_layoutAvatar, layoutCache, layoutCacheData, layoutDraft, layoutDrive,
          layoutFeedback, layoutLangues, layoutMenu, layoutPermission, layoutQue, layoutTop,
          layoutUserInfo, tvCache, tvNickName, tvRedDot, tvUserId, tvLangues);
    }
    // getResourceName turns the int id into its full package:type/entry name, so a missing
    // mTvCache is reported by that name rather than by a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    // The failure surfaces as a NullPointerException whose message carries that name, and the
    // views collected so far are dropped.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
