/*
 * Binds the activity_setting layout to typed fields. The inflate methods inflate the layout and
 * hand its root to bind, which looks up seven child views by id and builds the instance only if
 * all of them are present. The root must be a LinearLayout, because bind casts it to that type and
 * getRoot returns it as one.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivitySettingBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Typed as TextView; bind assigns here the view found under mBtnLoginOut. A view of an unrelated
   * type there would throw a ClassCastException at that assignment.
   */
  @NonNull
  public final TextView btnLoginOut;

  @NonNull
  public final FrameLayout layoutThreePart;

  @NonNull
  public final TextView tvCancellation;

  @NonNull
  public final TextView tvMailUpdate;

  @NonNull
  public final TextView tvPhoneUpdate;

  @NonNull
  public final TextView tvThreePart;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Takes the views in the same order bind finds them and keeps them without further checks.
   */
  private ActivitySettingBinding(@NonNull LinearLayout rootView, @NonNull TextView btnLoginOut,
      @NonNull FrameLayout layoutThreePart, @NonNull TextView tvCancellation,
      @NonNull TextView tvMailUpdate, @NonNull TextView tvPhoneUpdate, @NonNull TextView tvThreePart,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnLoginOut = btnLoginOut;
    this.layoutThreePart = layoutThreePart;
    this.tvCancellation = tvCancellation;
    this.tvMailUpdate = tvMailUpdate;
    this.tvPhoneUpdate = tvPhoneUpdate;
    this.tvThreePart = tvThreePart;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given LayoutParams from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySettingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent with attachToRoot false yields LayoutParams suited to parent, while
    // the adding is left to the step below.
    View root = inflater.inflate(R.layout.activity_setting, parent, false);
    // Requires a non-null parent whenever attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySettingBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    // The seven lookups run in order. If mTvCancellation and mTvPhoneUpdate are both absent, id
    // still holds R.id.mTvCancellation when the break fires, so only that one is reported.
    missingId: {
      id = R.id.mBtnLoginOut;
      TextView btnLoginOut = ViewBindings.findChildViewById(rootView, id);
      if (btnLoginOut == null) {
        break missingId;
      }

      id = R.id.mLayoutThreePart;
      FrameLayout layoutThreePart = ViewBindings.findChildViewById(rootView, id);
      if (layoutThreePart == null) {
        break missingId;
      }

      id = R.id.mTvCancellation;
      TextView tvCancellation = ViewBindings.findChildViewById(rootView, id);
      if (tvCancellation == null) {
        break missingId;
      }

      id = R.id.mTvMailUpdate;
      TextView tvMailUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvMailUpdate == null) {
        break missingId;
      }

      id = R.id.mTvPhoneUpdate;
      TextView tvPhoneUpdate = ViewBindings.findChildViewById(rootView, id);
      if (tvPhoneUpdate == null) {
        break missingId;
      }

      id = R.id.mTvThreePart;
      TextView tvThreePart = ViewBindings.findChildViewById(rootView, id);
      if (tvThreePart == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout. Any other root type throws a
      // ClassCastException here, after all lookups have succeeded.
      return new ActivitySettingBinding((LinearLayout) rootView, btnLoginOut, layoutThreePart,
          tvCancellation, tvMailUpdate, tvPhoneUpdate, tvThreePart, titleBar);
    }
    // Only a break out of the block reaches this line. It resolves the id to a readable resource
    // name for the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
