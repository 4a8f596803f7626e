/*
 * Gives typed, final references to the six children of the activity_ocr layout under a
 * RelativeLayout root: a ConstraintLayout menu, an EditText, a TitleBar and three TextViews. The
 * inflate overloads inflate the layout and pass its root to bind. bind resolves each id and either
 * returns a fully populated binding or throws.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityOcrBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout menuLayout;

  @NonNull
  public final EditText contentEdit;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView fontText;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView ocrAgainText;

  private ActivityOcrBinding(@NonNull RelativeLayout rootView, @NonNull ConstraintLayout menuLayout,
      @NonNull EditText contentEdit, @NonNull TitleBar titleBar, @NonNull TextView fontText,
      @NonNull TextView tvHint, @NonNull TextView ocrAgainText) {
    this.rootView = rootView;
    this.menuLayout = menuLayout;
    this.contentEdit = contentEdit;
    this.titleBar = titleBar;
    this.fontText = fontText;
    this.tvHint = tvHint;
    this.ocrAgainText = ocrAgainText;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityOcrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the call returns the layout's root, not parent, while
    // parent still supplies layout parameters. Adding to parent happens below only on request, and
    // it then requires a non-null parent.
    View root = inflater.inflate(R.layout.activity_ocr, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityOcrBinding bind(@NonNull View rootView) {
    // Look up each required child in turn; the first missing id is reported below.
    int id;
    // Ids are checked in the order cl_menu, et_content, title_bar, tv_font, tv_hint, tv_ocr_again.
    // Several field names differ from their ids, for instance menuLayout comes from cl_menu, so
    // match the layout by id rather than by field name.
    missingId: {
      id = R.id.cl_menu;
      ConstraintLayout menuLayout = ViewBindings.findChildViewById(rootView, id);
      if (menuLayout == null) {
        break missingId;
      }

      id = R.id.et_content;
      EditText contentEdit = ViewBindings.findChildViewById(rootView, id);
      if (contentEdit == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tv_font;
      TextView fontText = ViewBindings.findChildViewById(rootView, id);
      if (fontText == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_ocr_again;
      TextView ocrAgainText = ViewBindings.findChildViewById(rootView, id);
      if (ocrAgainText == null) {
        break missingId;
      }

      // The cast requires a RelativeLayout root; any other root type fails here with
      // ClassCastException even though every child was found.
      return new ActivityOcrBinding((RelativeLayout) rootView, menuLayout, contentEdit, titleBar,
          fontText, tvHint, ocrAgainText);
    }
    // id still holds the failed lookup here. For example, if only tv_hint is absent, id is
    // R.id.tv_hint and the message names it as package:id/tv_hint.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
