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
 * Binding for R.layout.view_collect_article; the four children are resolved once, and every field
 * is non-null after bind.
 */
public final class ViewCollectArticleBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvArticleContent;

  @NonNull
  public final TextView tvArticleTags;

  @NonNull
  public final TextView tvArticleTitle;

  private ViewCollectArticleBinding(@NonNull LinearLayout rootView, @NonNull CheckBox cbSelect,
      @NonNull TextView tvArticleContent, @NonNull TextView tvArticleTags,
      @NonNull TextView tvArticleTitle) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvArticleContent = tvArticleContent;
    this.tvArticleTags = tvArticleTags;
    this.tvArticleTitle = tvArticleTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollectArticleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater never attaches; the root is added to the parent only when attachToParent is true,
   * which then requires a non-null parent.
   */
  @NonNull
  public static ViewCollectArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_collect_article, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollectArticleBinding bind(@NonNull View rootView) {
    // Resolves each required child; a missing one breaks out to report its ID.
    int id;
    // The exception reports whichever ID was being resolved when the first lookup came back null.
    missingId: {
      // cb_select is also used by other collect layouts; each lookup stays inside this root, so
      // the shared ID does not clash.
      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_article_content;
      TextView tvArticleContent = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvArticleContent == null) {
        break missingId;
      }

      id = R.id.tv_article_tags;
      TextView tvArticleTags = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTags == null) {
        break missingId;
      }

      id = R.id.tv_article_title;
      TextView tvArticleTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvArticleTitle == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after every child was
      // found.
      return new ViewCollectArticleBinding((LinearLayout) rootView, cbSelect, tvArticleContent,
          tvArticleTags, tvArticleTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
