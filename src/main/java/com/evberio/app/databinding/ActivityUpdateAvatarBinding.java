/*
 * Binds the activity_update_avatar layout: a FrameLayout root, a FrameLayout and a TitleBar found
 * by ID, and an included layout wrapped in its own ViewAvatarBinding. inflate creates the tree and
 * passes its root to bind. bind finds the three children in order and builds the instance only
 * when all are present.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityUpdateAvatarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout btnUpdateAvatar;

  /**
   * A nested binding built from the view under R.id.layout_avatar, so that layout's children are
   * reached through this object rather than looked up again.
   */
  @NonNull
  public final ViewAvatarBinding layoutAvatar;

  @NonNull
  public final TitleBar titleBar;

  private ActivityUpdateAvatarBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout btnUpdateAvatar, @NonNull ViewAvatarBinding layoutAvatar,
      @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.btnUpdateAvatar = btnUpdateAvatar;
    this.layoutAvatar = layoutAvatar;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUpdateAvatarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUpdateAvatarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_update_avatar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // A true attachToParent with a null parent fails at addView before bind runs.
    return bind(root);
  }

  @NonNull
  public static ActivityUpdateAvatarBinding bind(@NonNull View rootView) {
    // Leaves the block with the ID of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.btn_update_avatar;
      FrameLayout btnUpdateAvatar = ViewBindings.findChildViewById(rootView, id);
      if (btnUpdateAvatar == null) {
        break missingId;
      }

      id = R.id.layout_avatar;
      // Looked up as a plain View because only its presence is checked here;
      // ViewAvatarBinding.bind then resolves what is inside it.
      View layoutAvatar = ViewBindings.findChildViewById(rootView, id);
      if (layoutAvatar == null) {
        break missingId;
      }
      // The nested bind runs before title_bar is searched, and nothing here catches what it
      // throws, so a failure inside the included layout surfaces ahead of a missing title bar.
      ViewAvatarBinding binding_layoutAvatar = ViewAvatarBinding.bind(layoutAvatar);

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      return new ActivityUpdateAvatarBinding((FrameLayout) rootView, btnUpdateAvatar,
          binding_layoutAvatar, titleBar);
    }
    // id still names the lookup that broke out, such as R.id.title_bar when only the title bar is
    // absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
