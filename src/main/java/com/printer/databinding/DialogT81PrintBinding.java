/*
 * Binds the views of the dialog_t81_print layout to typed fields, so callers reach the cancel
 * text, the image and the two LinearLayout sections without doing their own lookups. Both inflate
 * methods end in bind, and a caller that already holds an inflated root can call bind directly.
 * bind looks up the five child views in a fixed order and builds the instance only when every one
 * is found. Otherwise it throws, naming the first ID that was not found.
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

public final class DialogT81PrintBinding implements ViewBinding {

    @NonNull
    private final LinearLayout root;

    @NonNull
    public final TextView cancelButton;

    @NonNull
    public final ImageView gifImage;

    @NonNull
    public final LinearLayout paperLoadLayout;

    @NonNull
    public final LinearLayout sendingLayout;

    @NonNull
    public final TextView sendText;

    /**
     * Private, so instances come only from bind, which has already checked that each view argument
     * is non-null.
     */
    private DialogT81PrintBinding(@NonNull LinearLayout root,
                                 @NonNull TextView cancelButton,
                                 @NonNull ImageView gifImage,
                                 @NonNull LinearLayout paperLoadLayout,
                                 @NonNull LinearLayout sendingLayout,
                                 @NonNull TextView sendText) {
      this.root = root;
      this.cancelButton = cancelButton;
      this.gifImage = gifImage;
      this.paperLoadLayout = paperLoadLayout;
      this.sendingLayout = sendingLayout;
      this.sendText = sendText;
    }

    @NonNull
    @Override
    public LinearLayout getRoot() {
      return root;
    }

    @NonNull
    public static DialogT81PrintBinding inflate(@NonNull LayoutInflater inflater) {
      // With no parent, the XML root's layout_ attributes have no container to build LayoutParams
      // from.
      return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogT81PrintBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // The inflater always gets false and attachment is done by hand afterwards, so the returned
      // root is the inflated view itself and not the parent. Passing true for attachToParent needs
      // a non-null parent, because addView is called on it.
      View root = inflater.inflate(R.layout.dialog_t81_print, parent, false);
      if (attachToParent) {
        parent.addView(root);
      }
      return bind(root);
    }

    @NonNull
    public static DialogT81PrintBinding bind(@NonNull View rootView) {
      // id is set before each lookup so that, after a break, it still holds the resource ID of the
      // view that was not found.
      int id;
      missingId: {
        id = R.id.btn_cancel;
        TextView cancelButton = ViewBindings.findChildViewById(rootView, id);
        if (cancelButton == null) {
          break missingId;
        }

        id = R.id.iv_gif;
        ImageView gifImage = ViewBindings.findChildViewById(rootView, id);
        if (gifImage == null) {
          break missingId;
        }

        id = R.id.ll_paper_load;
        LinearLayout paperLoadLayout = ViewBindings.findChildViewById(rootView, id);
        if (paperLoadLayout == null) {
          break missingId;
        }

        id = R.id.ll_sending;
        LinearLayout sendingLayout = ViewBindings.findChildViewById(rootView, id);
        if (sendingLayout == null) {
          break missingId;
        }

        id = R.id.tv_send;
        TextView sendText = ViewBindings.findChildViewById(rootView, id);
        if (sendText == null) {
          break missingId;
        }

        // The cast requires the layout's root to be a LinearLayout; any other root type raises
        // ClassCastException here.
        return new DialogT81PrintBinding((LinearLayout) rootView, cancelButton, gifImage,
            paperLoadLayout, sendingLayout, sendText);
      }
      // Reached only through a break. getResourceName turns the integer ID into its
      // package:type/entry name, which ends in id/iv_gif when the image is absent.
      String missingId = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
