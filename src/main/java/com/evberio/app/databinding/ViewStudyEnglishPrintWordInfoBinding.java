/*
 * Binds the word info layout, a LinearLayout holding three inner LinearLayouts and four TextViews,
 * to typed fields. Both inflate methods inflate the layout detached and pass the root to bind,
 * which also serves views inflated elsewhere. bind finds the seven children by id in a fixed
 * order, the layouts first and the text views after. It either builds the binding or throws a
 * NullPointerException naming the first id not found. Field names differ from the ids:
 * enPronounceLayout is read from layout_en_pronounce and wordNameTextView from tv_word_name.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class ViewStudyEnglishPrintWordInfoBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout enPronounceLayout;

  @NonNull
  public final LinearLayout sentenceLayout;

  @NonNull
  public final LinearLayout wordMeanLayout;

  @NonNull
  public final TextView enPronounceTextView;

  @NonNull
  public final TextView exampleTextView;

  @NonNull
  public final TextView usPronounceTextView;

  @NonNull
  public final TextView wordNameTextView;

  private ViewStudyEnglishPrintWordInfoBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout enPronounceLayout, @NonNull LinearLayout sentenceLayout,
      @NonNull LinearLayout wordMeanLayout, @NonNull TextView enPronounceTextView,
      @NonNull TextView exampleTextView, @NonNull TextView usPronounceTextView,
      @NonNull TextView wordNameTextView) {
    this.rootView = rootView;
    this.enPronounceLayout = enPronounceLayout;
    this.sentenceLayout = sentenceLayout;
    this.wordMeanLayout = wordMeanLayout;
    this.enPronounceTextView = enPronounceTextView;
    this.exampleTextView = exampleTextView;
    this.usPronounceTextView = usPronounceTextView;
    this.wordNameTextView = wordNameTextView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewStudyEnglishPrintWordInfoBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent and no attaching, so the root takes no layout params from a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewStudyEnglishPrintWordInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. The addView below does the attaching, and it
    // throws if attachToParent is true with a null parent.
    View root = inflater.inflate(R.layout.view_study_english_print_word_info, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewStudyEnglishPrintWordInfoBinding bind(@NonNull View rootView) {
    // A missing child breaks out with its id for the error message.
    int id;
    // Lookup order decides which id gets reported. For example, with both layout_word_mean and
    // tv_example missing, the message names layout_word_mean because the layouts are checked
    // before the text views.
    missingId: {
      id = R.id.layout_en_pronounce;
      LinearLayout enPronounceLayout = ViewBindings.findChildViewById(rootView, id);
      if (enPronounceLayout == null) {
        break missingId;
      }

      id = R.id.layout_sentence;
      LinearLayout sentenceLayout = ViewBindings.findChildViewById(rootView, id);
      if (sentenceLayout == null) {
        break missingId;
      }

      id = R.id.layout_word_mean;
      LinearLayout wordMeanLayout = ViewBindings.findChildViewById(rootView, id);
      if (wordMeanLayout == null) {
        break missingId;
      }

      id = R.id.tv_en_pronounce;
      TextView enPronounceTextView = ViewBindings.findChildViewById(rootView, id);
      if (enPronounceTextView == null) {
        break missingId;
      }

      id = R.id.tv_example;
      TextView exampleTextView = ViewBindings.findChildViewById(rootView, id);
      if (exampleTextView == null) {
        break missingId;
      }

      id = R.id.tv_us_pronounce;
      TextView usPronounceTextView = ViewBindings.findChildViewById(rootView, id);
      if (usPronounceTextView == null) {
        break missingId;
      }

      id = R.id.tv_word_name;
      TextView wordNameTextView = ViewBindings.findChildViewById(rootView, id);
      if (wordNameTextView == null) {
        break missingId;
      }

      // Runs only once all seven lookups have succeeded. A root that is not a LinearLayout then
      // throws ClassCastException at this cast.
      return new ViewStudyEnglishPrintWordInfoBinding((LinearLayout) rootView, enPronounceLayout,
          sentenceLayout, wordMeanLayout, enPronounceTextView, exampleTextView, usPronounceTextView,
          wordNameTextView);
    }
    // id still holds the id whose lookup failed. getResourceName expands it to its package:id/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
