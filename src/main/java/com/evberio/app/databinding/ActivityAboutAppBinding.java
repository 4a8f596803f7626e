/*
 * Holds the views of the activity_about_app layout in final fields, found once when bind runs.
 * Both inflate overloads inflate the layout detached and pass it to bind. bind looks up nine
 * required views in order and throws NullPointerException naming the first one missing; otherwise
 * it builds the binding around the RelativeLayout root that getRoot returns.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityAboutAppBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout clCheckVersion;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TitleBar mTitleBar;

  @NonNull
  public final TextView mTvAgreementPrivacy;

  @NonNull
  public final TextView mTvAgreementUser;

  @NonNull
  public final TextView mTvCurVersion;

  @NonNull
  public final TextView tvVersionMsg;

  @NonNull
  public final TextView tvVersionUpdate;

  /**
   * Typed as a plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewRedPoint;

  private ActivityAboutAppBinding(@NonNull RelativeLayout rootView,
      @NonNull ConstraintLayout clCheckVersion, @NonNull ImageView ivIcon,
      @NonNull TitleBar mTitleBar, @NonNull TextView mTvAgreementPrivacy,
      @NonNull TextView mTvAgreementUser, @NonNull TextView mTvCurVersion,
      @NonNull TextView tvVersionMsg, @NonNull TextView tvVersionUpdate,
      @NonNull View viewRedPoint) {
    this.rootView = rootView;
    this.clCheckVersion = clCheckVersion;
    this.ivIcon = ivIcon;
    this.mTitleBar = mTitleBar;
    this.mTvAgreementPrivacy = mTvAgreementPrivacy;
    this.mTvAgreementUser = mTvAgreementUser;
    this.mTvCurVersion = mTvCurVersion;
    this.tvVersionMsg = tvVersionMsg;
    this.tvVersionUpdate = tvVersionUpdate;
    this.viewRedPoint = viewRedPoint;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    // Returns the root typed as RelativeLayout, narrowing ViewBinding's View return type.
    return rootView;
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the root's layout attributes are not turned into layout params, and the
    // view is left unattached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAboutAppBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false keeps root as the layout's own root for bind, and attaching is then
    // done by hand; parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_about_app, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityAboutAppBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is assigned before every lookup, so when a lookup returns null the break leaves the ID of
    // that missing view for the exception message.
    missingId: {
      // Lookups run in this fixed order, so when several views are missing only the first in the
      // order is named.
      id = R.id.cl_check_version;
      ConstraintLayout clCheckVersion = ViewBindings.findChildViewById(rootView, id);
      if (clCheckVersion == null) {
        break missingId;
      }

      id = R.id.iv_icon;
      ImageView ivIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.mTitleBar;
      TitleBar mTitleBar = ViewBindings.findChildViewById(rootView, id);
      if (mTitleBar == null) {
        break missingId;
      }

      id = R.id.mTvAgreementPrivacy;
      TextView mTvAgreementPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (mTvAgreementPrivacy == null) {
        break missingId;
      }

      id = R.id.mTvAgreementUser;
      TextView mTvAgreementUser = ViewBindings.findChildViewById(rootView, id);
      if (mTvAgreementUser == null) {
        break missingId;
      }

      id = R.id.mTvCurVersion;
      TextView mTvCurVersion = ViewBindings.findChildViewById(rootView, id);
      if (mTvCurVersion == null) {
        break missingId;
      }

      id = R.id.tv_version_msg;
      TextView tvVersionMsg = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionMsg == null) {
        break missingId;
      }

      id = R.id.tv_version_update;
      TextView tvVersionUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvVersionUpdate == null) {
        break missingId;
      }

      id = R.id.view_red_point;
      View viewRedPoint = ViewBindings.findChildViewById(rootView, id);
      if (viewRedPoint == null) {
        break missingId;
      }

      // Casting rootView to RelativeLayout throws ClassCastException if bind is handed a view of
      // another type.
      return new ActivityAboutAppBinding((RelativeLayout) rootView, clCheckVersion, ivIcon,
          mTitleBar, mTvAgreementPrivacy, mTvAgreementUser, mTvCurVersion, tvVersionMsg,
          tvVersionUpdate, viewRedPoint);
    }
    // getResourceName yields the full package:type/entry form of the ID, which the message
    // carries.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
