/*
 * Binds the dialog_add_web layout, with its two Buttons, a LimitEditText, an EditText and four
 * TextViews, to one object with a final field per view. inflate builds the tree and passes it to
 * bind. bind checks all eight required ids in a fixed order before constructing the holder, so a
 * holder never exists with a null field.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.LimitEditText;
import com.evberio.app.R;

public final class DialogAddWebBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button btnCancel;

  @NonNull
  public final Button btnConfirm;

  @NonNull
  public final LimitEditText etWebsiteName;

  @NonNull
  public final EditText etWebsiteUrl;

  @NonNull
  public final TextView textNumOfWords;

  @NonNull
  public final TextView tvDialogTitle;

  @NonNull
  public final TextView tvHint;

  @NonNull
  public final TextView tvWebsiteTitle;

  /**
   * Private, so instances come only through bind, which has already checked every argument for
   * null.
   */
  private DialogAddWebBinding(@NonNull LinearLayout rootView, @NonNull Button btnCancel,
      @NonNull Button btnConfirm, @NonNull LimitEditText etWebsiteName,
      @NonNull EditText etWebsiteUrl, @NonNull TextView textNumOfWords,
      @NonNull TextView tvDialogTitle, @NonNull TextView tvHint, @NonNull TextView tvWebsiteTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnConfirm = btnConfirm;
    this.etWebsiteName = etWebsiteName;
    this.etWebsiteUrl = etWebsiteUrl;
    this.textNumOfWords = textNumOfWords;
    this.tvDialogTitle = tvDialogTitle;
    this.tvHint = tvHint;
    this.tvWebsiteTitle = tvWebsiteTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogAddWebBinding inflate(@NonNull LayoutInflater inflater) {
    // The one-argument form leaves the root unattached and without parent-derived layout
    // parameters, so the caller must add it to a container itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogAddWebBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used here only to derive layout parameters. The root joins parent only when
    // attachToParent is true, and that path needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_add_web, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogAddWebBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block gives one exit for every failed lookup. Each check breaks out with id
    // still holding the id just searched, and the code after the block turns it into the error
    // message.
    missingId: {
      id = R.id.btn_cancel;
      Button btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      Button btnConfirm = ViewBindings.findChildViewById(rootView, id);
      if (btnConfirm == null) {
        break missingId;
      }

      id = R.id.et_website_name;
      // The generic lookup casts to the declared type on assignment. A view with this id but of
      // another class throws ClassCastException here rather than yielding null.
      LimitEditText etWebsiteName = ViewBindings.findChildViewById(rootView, id);
      if (etWebsiteName == null) {
        break missingId;
      }

      id = R.id.et_website_url;
      EditText etWebsiteUrl = ViewBindings.findChildViewById(rootView, id);
      if (etWebsiteUrl == null) {
        break missingId;
      }

      id = R.id.text_num_of_words;
      TextView textNumOfWords = ViewBindings.findChildViewById(rootView, id);
      if (textNumOfWords == null) {
        break missingId;
      }

      id = R.id.tv_dialog_title;
      TextView tvDialogTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvDialogTitle == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView tvHint = ViewBindings.findChildViewById(rootView, id);
      if (tvHint == null) {
        break missingId;
      }

      id = R.id.tv_website_title;
      TextView tvWebsiteTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvWebsiteTitle == null) {
        break missingId;
      }

      // The root must itself be a LinearLayout; any other root type fails this cast after all
      // children were found.
      return new DialogAddWebBinding((LinearLayout) rootView, btnCancel, btnConfirm, etWebsiteName,
          etWebsiteUrl, textNumOfWords, tvDialogTitle, tvHint, tvWebsiteTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
