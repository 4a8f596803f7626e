/*
 * Binds the adapter_subject_collect_list layout: a RelativeLayout root holding ivDelete,
 * ivSubjectIcon, tvSubjectCount and tvSubjectName. inflate produces the views and hands them to
 * bind, the single place where the children are resolved. bind either returns a binding with all
 * four set or throws, so callers never get a partly filled instance.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class AdapterSubjectCollectListBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivSubjectIcon;

  @NonNull
  public final TextView tvSubjectCount;

  @NonNull
  public final TextView tvSubjectName;

  private AdapterSubjectCollectListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView ivDelete, @NonNull ImageView ivSubjectIcon,
      @NonNull TextView tvSubjectCount, @NonNull TextView tvSubjectName) {
    this.rootView = rootView;
    this.ivDelete = ivDelete;
    this.ivSubjectIcon = ivSubjectIcon;
    this.tvSubjectCount = tvSubjectCount;
    this.tvSubjectName = tvSubjectName;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AdapterSubjectCollectListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AdapterSubjectCollectListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only provides layout params during inflation. Attaching is done just below when
    // attachToParent is true, which needs parent to be non-null.
    View root = inflater.inflate(R.layout.adapter_subject_collect_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AdapterSubjectCollectListBinding bind(@NonNull View rootView) {
    int id;
    // The four lookups run in declaration order and stop at the first null. A layout lacking
    // tv_subject_count and tv_subject_name breaks out after the third lookup, so the exception
    // names only tv_subject_count.
    missingId: {
      id = R.id.iv_delete;
      ImageView ivDelete = ViewBindings.findChildViewById(rootView, id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_subject_icon;
      ImageView ivSubjectIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivSubjectIcon == null) {
        break missingId;
      }

      id = R.id.tv_subject_count;
      TextView tvSubjectCount = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectCount == null) {
        break missingId;
      }

      id = R.id.tv_subject_name;
      TextView tvSubjectName = ViewBindings.findChildViewById(rootView, id);
      if (tvSubjectName == null) {
        break missingId;
      }

      return new AdapterSubjectCollectListBinding((RelativeLayout) rootView, ivDelete, ivSubjectIcon,
          tvSubjectCount, tvSubjectName);
    }
    // getResourceName converts the numeric id into its readable package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
