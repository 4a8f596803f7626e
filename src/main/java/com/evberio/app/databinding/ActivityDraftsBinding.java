/*
 * Binds the activity_drafts layout, giving typed access to a close image, a manage image, a
 * CustomerTabLayout and a ViewPager under a LinearLayout root. The inflate overloads produce the
 * view tree and hand it to bind. bind resolves the four ids in order and constructs the binding
 * only when all are present; otherwise it throws with the first missing id's resource name.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.R;

public final class ActivityDraftsBinding implements ViewBinding {
  /**
   * Reachable only through getRoot; bind casts the passed view to LinearLayout.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivManage;

  @NonNull
  public final CustomerTabLayout tlIndicator;

  @NonNull
  public final ViewPager viewpager;

  private ActivityDraftsBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivManage, @NonNull CustomerTabLayout tlIndicator,
      @NonNull ViewPager viewpager) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.ivManage = ivManage;
    this.tlIndicator = tlIndicator;
    this.viewpager = viewpager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityDraftsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDraftsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against the parent gives LayoutParams of the parent's type without attaching.
    // Attachment happens only through addView, which requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_drafts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityDraftsBinding bind(@NonNull View rootView) {
    // Leaves the block with id set to the first required view that is missing.
    int id;
    missingId: {
      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_manage;
      ImageView ivManage = ViewBindings.findChildViewById(rootView, id);
      if (ivManage == null) {
        break missingId;
      }

      id = R.id.tl_indicator;
      CustomerTabLayout tlIndicator = ViewBindings.findChildViewById(rootView, id);
      if (tlIndicator == null) {
        break missingId;
      }

      // The lookup order decides which id is reported. If both tl_indicator and viewpager were
      // absent, the exception would name tl_indicator, since it is checked first.
      id = R.id.viewpager;
      ViewPager viewpager = ViewBindings.findChildViewById(rootView, id);
      if (viewpager == null) {
        break missingId;
      }

      return new ActivityDraftsBinding((LinearLayout) rootView, ivClose, ivManage, tlIndicator,
          viewpager);
    }
    // Reached only via a break, so id holds the first absent view's identifier. getResourceName
    // turns it into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
