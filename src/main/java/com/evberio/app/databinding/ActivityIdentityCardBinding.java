/*
 * Binds the activity_identity_card layout to a holder of its title bar and confirm text. For each
 * of the card's front and back it also holds a frame, an add icon, a delete icon and an image
 * view. Callers either call inflate, which reads R.layout.activity_identity_card and passes the
 * result to bind, or call bind on a view they already have. bind checks all ten ids in a fixed
 * order before construction, so a holder exists only when every view was found. getRoot hands back
 * the LinearLayout the search started from.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

public final class ActivityIdentityCardBinding implements ViewBinding {
  /**
   * Kept private; callers reach the root only through getRoot, which is typed as LinearLayout
   * rather than View.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout cardBackLayout;

  @NonNull
  public final FrameLayout cardFrontLayout;

  @NonNull
  public final ImageView ivAddIdentityCardBack;

  @NonNull
  public final ImageView ivAddIdentityCardFront;

  @NonNull
  public final ImageView cardBackImage;

  @NonNull
  public final ImageView cardFrontImage;

  @NonNull
  public final ImageView ivDeleteIdentityCardBack;

  @NonNull
  public final ImageView ivDeleteIdentityCardFront;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TitleBar titleBar;

  /**
   * Parameters come in a different order from the lookups in bind and from the field declarations:
   * the delete icons come before the card images here. A call must therefore match this signature
   * position by position, because swapping two ImageView arguments would compile and fill the
   * wrong fields.
   */
  private ActivityIdentityCardBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout cardBackLayout, @NonNull FrameLayout cardFrontLayout,
      @NonNull ImageView ivAddIdentityCardBack, @NonNull ImageView ivAddIdentityCardFront,
      @NonNull ImageView ivDeleteIdentityCardBack, @NonNull ImageView ivDeleteIdentityCardFront,
      @NonNull ImageView cardBackImage, @NonNull ImageView cardFrontImage,
      @NonNull TextView tvConfirm, @NonNull TitleBar titleBar) {
    this.rootView = rootView;
    this.cardBackLayout = cardBackLayout;
    this.cardFrontLayout = cardFrontLayout;
    this.ivAddIdentityCardBack = ivAddIdentityCardBack;
    this.ivAddIdentityCardFront = ivAddIdentityCardFront;
    this.cardBackImage = cardBackImage;
    this.cardFrontImage = cardFrontImage;
    this.ivDeleteIdentityCardBack = ivDeleteIdentityCardBack;
    this.ivDeleteIdentityCardFront = ivDeleteIdentityCardFront;
    this.tvConfirm = tvConfirm;
    this.titleBar = titleBar;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdentityCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdentityCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated detached. With attachToParent true, parent must be non-null for
    // addView. The one-argument overload passes a null parent, so the root gets no layout
    // parameters from a parent.
    View root = inflater.inflate(R.layout.activity_identity_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdentityCardBinding bind(@NonNull View rootView) {
    // Looks up each required view in order; the first missing one is reported by its resource name.
    int id;
    missingId: {
      // Lookups run in this order, not field order, so when several views are missing the earliest
      // one here is reported. For example, with both title_bar and tv_confirm absent, the message
      // names title_bar.
      FrameLayout cardBackLayout = ViewBindings.findChildViewById(rootView, R.id.fl_identity_card_back);
      if (cardBackLayout == null) {
        id = R.id.fl_identity_card_back;
        break missingId;
      }

      FrameLayout cardFrontLayout = ViewBindings.findChildViewById(rootView, R.id.fl_identity_card_front);
      if (cardFrontLayout == null) {
        id = R.id.fl_identity_card_front;
        break missingId;
      }

      ImageView ivAddIdentityCardBack = ViewBindings.findChildViewById(rootView, R.id.iv_add_identity_card_back);
      if (ivAddIdentityCardBack == null) {
        id = R.id.iv_add_identity_card_back;
        break missingId;
      }

      ImageView ivAddIdentityCardFront = ViewBindings.findChildViewById(rootView, R.id.iv_add_identity_card_front);
      if (ivAddIdentityCardFront == null) {
        id = R.id.iv_add_identity_card_front;
        break missingId;
      }

      ImageView ivDeleteIdentityCardBack = ViewBindings.findChildViewById(rootView, R.id.iv_delete_identity_card_back);
      if (ivDeleteIdentityCardBack == null) {
        id = R.id.iv_delete_identity_card_back;
        break missingId;
      }

      ImageView ivDeleteIdentityCardFront = ViewBindings.findChildViewById(rootView, R.id.iv_delete_identity_card_front);
      if (ivDeleteIdentityCardFront == null) {
        id = R.id.iv_delete_identity_card_front;
        break missingId;
      }

      // The card image fields come from iv_identity_card_back and iv_identity_card_front, which
      // are separate ids from the add and delete icons found above.
      ImageView cardBackImage = ViewBindings.findChildViewById(rootView, R.id.iv_identity_card_back);
      if (cardBackImage == null) {
        id = R.id.iv_identity_card_back;
        break missingId;
      }

      ImageView cardFrontImage = ViewBindings.findChildViewById(rootView, R.id.iv_identity_card_front);
      if (cardFrontImage == null) {
        id = R.id.iv_identity_card_front;
        break missingId;
      }

      TitleBar titleBar = ViewBindings.findChildViewById(rootView, R.id.title_bar);
      if (titleBar == null) {
        id = R.id.title_bar;
        break missingId;
      }

      TextView tvConfirm = ViewBindings.findChildViewById(rootView, R.id.tv_confirm);
      if (tvConfirm == null) {
        id = R.id.tv_confirm;
        break missingId;
      }

      // Reached only after all ten checks pass; the cast throws ClassCastException if the layout
      // root is not a LinearLayout.
      return new ActivityIdentityCardBinding((LinearLayout) rootView, cardBackLayout, cardFrontLayout,
          ivAddIdentityCardBack, ivAddIdentityCardFront, ivDeleteIdentityCardBack, ivDeleteIdentityCardFront,
          cardBackImage, cardFrontImage, tvConfirm, titleBar);
    }
    // getResourceName gives the full package:type/name form, for example
    // "com.evberio.app:id/tv_confirm", which ends up in the exception text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
