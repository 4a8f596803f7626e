/*
 * Gives typed access to six views of the dialog_base_print layout: two text views used as buttons,
 * an image view, two further text views and a plain divider view. inflate builds the tree and
 * always finishes in bind. bind looks up the children in order and either returns a binding
 * holding every reference or throws, naming the first ID that is absent. All references are final
 * and set in the private constructor.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.printer.R;

public final class DialogBasePrintBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout must use that as its top element.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView cancelButton;

  @NonNull
  public final TextView confirmButton;

  @NonNull
  public final ImageView gifImage;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView printingPageText;

  /**
   * Typed as plain View, so whatever class the v_mid_line element has, the lookup accepts it.
   */
  @NonNull
  public final View midLine;

  private DialogBasePrintBinding(@NonNull LinearLayout rootView, @NonNull TextView cancelButton,
      @NonNull TextView confirmButton, @NonNull ImageView gifImage, @NonNull TextView hintText,
      @NonNull TextView printingPageText, @NonNull View midLine) {
    this.rootView = rootView;
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.gifImage = gifImage;
    this.hintText = hintText;
    this.printingPageText = printingPageText;
    this.midLine = midLine;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogBasePrintBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the returned view is detached and has no container to resolve
    // its layout params against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogBasePrintBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed so the inflater returns the layout root rather than the parent. Attaching
    // happens below and needs a non-null parent.
    View root = inflater.inflate(R.layout.dialog_base_print, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogBasePrintBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Any failed lookup breaks out with id holding the ID just tried. For example, if only
    // btn_confirm is absent, the message names btn_confirm, and iv_gif and the later IDs are not
    // checked.
    missingId: {
      id = R.id.btn_cancel;
      TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
      if (cancelButton == null) {
        break missingId;
      }

      id = R.id.btn_confirm;
      TextView confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.iv_gif;
      // Assigning to ImageView casts the result, so a view with this ID of another class throws
      // ClassCastException.
      ImageView gifImage = ViewBindings.findChildViewById(rootView, id);
      if (gifImage == null) {
        break missingId;
      }

      id = R.id.tv_hint;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.tv_printing_page;
      TextView printingPageText = ViewBindings.findChildViewById(rootView, id);
      if (printingPageText == null) {
        break missingId;
      }

      id = R.id.v_mid_line;
      View midLine = ViewBindings.findChildViewById(rootView, id);
      if (midLine == null) {
        break missingId;
      }

      // Reached only when all six views were found.
      return new DialogBasePrintBinding((LinearLayout) rootView, cancelButton, confirmButton,
          gifImage, hintText, printingPageText, midLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
