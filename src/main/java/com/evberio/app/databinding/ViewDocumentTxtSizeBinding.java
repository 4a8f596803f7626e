/*
 * Gives typed access to the text-size controls of the view_document_txt_size layout: a
 * LinearLayout root holding two ImageButtons and a TextThumbSeekBar. inflate creates the view tree
 * and passes it to bind. bind resolves the three children in order and builds the instance only
 * when all of them are present; otherwise it throws a NullPointerException naming the first
 * missing id.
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

public final class ViewDocumentTxtSizeBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddTxtSize;

  @NonNull
  public final ImageButton btnLessTxtSize;

  @NonNull
  public final TextThumbSeekBar seekBarTextSize;

  private ViewDocumentTxtSizeBinding(@NonNull LinearLayout rootView,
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
  public static ViewDocumentTxtSizeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewDocumentTxtSizeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout parameters; the optional addView below
    // does the attaching and needs a non-null parent.
    View root = inflater.inflate(R.layout.view_document_txt_size, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ViewDocumentTxtSizeBinding bind(@NonNull View rootView) {
    // Set before each lookup, so a break leaves it on the missing view; for example, if both
    // buttons are found but the seek bar is not, it names seek_bar_text_size.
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
      TextThumbSeekBar seekBarTextSize = ViewBindings.findChildViewById(rootView, id);
      if (seekBarTextSize == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException if the layout's root is another
      // type.
      return new ViewDocumentTxtSizeBinding((LinearLayout) rootView, btnAddTxtSize, btnLessTxtSize,
          seekBarTextSize);
    }
    // Only a break reaches here; the resource name of id tells the reader which layout entry was
    // not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
