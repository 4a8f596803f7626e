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
 * Binding for R.layout.view_collect_word_or_phrase with three required children, each non-null
 * after bind.
 */
public final class ViewCollectWordOrPhraseBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CheckBox cbSelect;

  @NonNull
  public final TextView tvSymbol;

  @NonNull
  public final TextView tvWordOrPhrase;

  private ViewCollectWordOrPhraseBinding(@NonNull LinearLayout rootView,
      @NonNull CheckBox cbSelect, @NonNull TextView tvSymbol, @NonNull TextView tvWordOrPhrase) {
    this.rootView = rootView;
    this.cbSelect = cbSelect;
    this.tvSymbol = tvSymbol;
    this.tvWordOrPhrase = tvWordOrPhrase;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewCollectWordOrPhraseBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The root is added to the parent by hand only when asked; a null parent is fine unless
   * attachToParent is true.
   */
  @NonNull
  public static ViewCollectWordOrPhraseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_collect_word_or_phrase, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewCollectWordOrPhraseBinding bind(@NonNull View rootView) {
    // Resolves each required child; a missing one breaks out to report its ID.
    int id;
    // id is reassigned before each lookup so the thrown message names the first child that is
    // missing.
    missingId: {
      id = R.id.cb_select;
      CheckBox cbSelect = (CheckBox) ViewBindings.findChildViewById(rootView, id);
      if (cbSelect == null) {
        break missingId;
      }

      id = R.id.tv_symbol;
      TextView tvSymbol = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvSymbol == null) {
        break missingId;
      }

      id = R.id.tv_word_or_phrase;
      TextView tvWordOrPhrase = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (tvWordOrPhrase == null) {
        break missingId;
      }

      // The root must be a LinearLayout; any other type throws ClassCastException here.
      return new ViewCollectWordOrPhraseBinding((LinearLayout) rootView, cbSelect, tvSymbol,
          tvWordOrPhrase);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
