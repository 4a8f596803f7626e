/*
 * Wraps the root of the activity_umeng_push layout, which has no child views bound by ID, so the
 * binding carries only the root. inflate builds the view and passes it to bind, which checks it
 * for null and casts it to LinearLayout.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.evberio.app.R;

public final class ActivityUmengPushBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  private ActivityUmengPushBinding(@NonNull LinearLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUmengPushBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUmengPushBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_umeng_push, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityUmengPushBinding bind(@NonNull View rootView) {
    // Casting null succeeds, so without this check a null root would be stored and later returned
    // by getRoot.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityUmengPushBinding((LinearLayout) rootView);
  }
}
