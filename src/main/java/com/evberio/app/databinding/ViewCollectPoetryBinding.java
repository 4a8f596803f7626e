package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

/**
 * Binding for R.layout.view_collect_poetry; fields are fixed at bind time and every one is
 * non-null.
 */
public final class ViewCollectPoetryBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvPoetryContent;

  @NonNull
  public final TextView tvPoetryTags;

  @NonNull
  public final TextView tvPoetryTitle;

  private ViewCollectPoetryBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull TextView tvPoetryContent, @NonNull TextView tvPoetryTags,
      @NonNull TextView tvPoetryTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvPoetryContent = tvPoetryContent;
    this.tvPoetryTags = tvPoetryTags;
    this.tvPoetryTitle = tvPoetryTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollectPoetryBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps the parent's layout params without attaching; a null
   * parent with attachToParent true fails at addView.
   */
  @NonNull
  public static ViewCollectPoetryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_collect_poetry, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollectPoetryBinding bind(@NonNull View rootView) {
    // Resolves each required child; a missing one breaks out to report its ID.
    int id;
    // Lookups run in declaration order, and id is left at the first one that returns null, which
    // is the ID named in the message.
    missingId: {
      // Same cb_select ID as the other collect layouts; the search covers only this root's
      // subtree.
      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_poetry_content;
      TextView tvPoetryContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPoetryContent == null) {
        break missingId;
      }

      id = R.id.tv_poetry_tags;
      TextView tvPoetryTags = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPoetryTags == null) {
        break missingId;
      }

      id = R.id.tv_poetry_title;
      TextView tvPoetryTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvPoetryTitle == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even though every child
      // resolved.
      return new ViewCollectPoetryBinding((LinearLayout) rootView, cbSelect, tvPoetryContent,
          tvPoetryTags, tvPoetryTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
