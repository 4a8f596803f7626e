/*
 * Binds the btnAddTxtSize and btnLessTxtSize image buttons and the TextThumbSeekBar of the
 * view_article_text_size_dialog layout to final fields under a LinearLayout root. inflate builds
 * the layout from resources and forwards the root to bind. bind finds btn_add_txt_size,
 * btn_less_txt_size and seek_bar_text_size in that order. It throws at the first one not found
 * instead of returning a holder with gaps.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TextThumbSeekBar;
import com.evberio.app.R;

public final class ViewArticleTextSizeDialogBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddTxtSize;

  @NonNull
  public final ImageButton btnLessTxtSize;

  @NonNull
  public final TextThumbSeekBar seekBarTextSize;

  private ViewArticleTextSizeDialogBinding(@NonNull LinearLayout rootView,
      @NonNull ImageButton btnAddTxtSize, @NonNull ImageButton btnLessTxtSize,
      @NonNull TextThumbSeekBar seekBarTextSize) {
    this.rootView = rootView;
    this.btnAddTxtSize = btnAddTxtSize;
    this.btnLessTxtSize = btnLessTxtSize;
    this.seekBarTextSize = seekBarTextSize;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewArticleTextSizeDialogBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewArticleTextSizeDialogBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout parameters only. The root joins it through addView below,
    // and only when attachToParent is true.
    View root = inflater.inflate(R.layout.view_article_text_size_dialog, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewArticleTextSizeDialogBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing view.
    int id;
    missingId: {
      id = R.id.btn_add_txt_size;
      ImageButton btnAddTxtSize = ViewBindings.findChildViewById(rootView, id);
      if (btnAddTxtSize == null) {
        break missingId;
      }

      id = R.id.btn_less_txt_size;
      ImageButton btnLessTxtSize = ViewBindings.findChildViewById(rootView, id);
      if (btnLessTxtSize == null) {
        break missingId;
      }

      id = R.id.seek_bar_text_size;
      // The result is assigned to TextThumbSeekBar, so a view with this id but of another class
      // fails here with a ClassCastException rather than through the missing-id message.
      TextThumbSeekBar seekBarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSize == null) {
        break missingId;
      }

      // The root is cast, so the layout's top view must be a LinearLayout.
      return new ViewArticleTextSizeDialogBinding((LinearLayout) rootView, btnAddTxtSize,
          btnLessTxtSize, seekBarTextSize);
    }
    // Example: with btn_add_txt_size absent, the break leaves id at R.id.btn_add_txt_size, and
    // neither later id is searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
