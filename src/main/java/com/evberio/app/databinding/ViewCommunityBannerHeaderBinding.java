package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;
import com.evberio.app.widget.banner.CommunityBannerView;

/**
 * Binding whose root is the banner view itself; there are no child lookups, and bannerView and
 * getRoot() are the same object.
 */
public final class ViewCommunityBannerHeaderBinding implements ViewBinding {
  @NonNull
  private final CommunityBannerView rootView;

  @NonNull
  public final CommunityBannerView bannerView;

  private ViewCommunityBannerHeaderBinding(@NonNull CommunityBannerView rootView,
      @NonNull CommunityBannerView bannerView) {
    this.rootView = rootView;
    this.bannerView = bannerView;
  }

  @Override
  @NonNull
  public CommunityBannerView getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCommunityBannerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewCommunityBannerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_community_banner_header, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCommunityBannerHeaderBinding bind(@NonNull View rootView) {
    // Casting null would pass silently and leave both fields null; this check fails early instead.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }


    // A root of any other type throws ClassCastException here.
    CommunityBannerView bannerView = (CommunityBannerView) rootView;

    return new ViewCommunityBannerHeaderBinding((CommunityBannerView) rootView, bannerView);
  }
}
