/*
 * Holds typed references to the views of the fragment_login_edit layout. These are clearable
 * inputs for code, email and mobile, two password inputs each paired with an icon, the row layouts
 * around them, and two text views. The inflate overloads build the tree and hand it to bind. bind
 * fetches thirteen children by id in a fixed order and builds the binding only if none is missing;
 * otherwise it throws a NullPointerException naming the first missing id. contentLayout is not
 * looked up at all: it is the root view itself.
 */
package com.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.auth.R;
import com.core.widget.ClearEditText;

public final class FragmentLoginEditBinding implements ViewBinding {
  /**
   * Same object as contentLayout, since bind passes the cast root for both arguments.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final ClearEditText codeEdit;

  @NonNull
  public final ClearEditText emailEdit;

  @NonNull
  public final ClearEditText mobileEdit;

  @NonNull
  public final EditText passEdit;

  @NonNull
  public final EditText newPassEdit;

  @NonNull
  public final ImageView typeIcon;

  @NonNull
  public final ImageView newTypeIcon;

  /**
   * Not found by id; it holds the root view, so it can never be the cause of a missing-view
   * exception.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final LinearLayout codeLayout;

  @NonNull
  public final LinearLayout mobileLayout;

  @NonNull
  public final LinearLayout passLayout;

  @NonNull
  public final LinearLayout newPassLayout;

  @NonNull
  public final TextView codeText;

  @NonNull
  public final TextView countryText;

  /**
   * Private, so the only way to get an instance is bind, which guarantees every argument is
   * non-null.
   */
  private FragmentLoginEditBinding(@NonNull LinearLayout rootLayout, @NonNull ClearEditText codeEdit,
      @NonNull ClearEditText emailEdit, @NonNull ClearEditText mobileEdit,
      @NonNull EditText passEdit, @NonNull EditText newPassEdit, @NonNull ImageView typeIcon,
      @NonNull ImageView newTypeIcon, @NonNull LinearLayout contentLayout,
      @NonNull LinearLayout codeLayout, @NonNull LinearLayout mobileLayout,
      @NonNull LinearLayout passLayout, @NonNull LinearLayout newPassLayout,
      @NonNull TextView codeText, @NonNull TextView countryText) {
    this.rootLayout = rootLayout;
    this.codeEdit = codeEdit;
    this.emailEdit = emailEdit;
    this.mobileEdit = mobileEdit;
    this.passEdit = passEdit;
    this.newPassEdit = newPassEdit;
    this.typeIcon = typeIcon;
    this.newTypeIcon = newTypeIcon;
    this.contentLayout = contentLayout;
    this.codeLayout = codeLayout;
    this.mobileLayout = mobileLayout;
    this.passLayout = passLayout;
    this.newPassLayout = newPassLayout;
    this.codeText = codeText;
    this.countryText = countryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentLoginEditBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is neither attached nor given container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLoginEditBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView below rather than by the inflater. A true attachToParent with a
    // null parent fails at that call.
    View root = inflater.inflate(R.layout.fragment_login_edit, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLoginEditBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // The first null ends the block with id still set to that lookup. For example, if both
    // mEdEmail and mTvCountry are absent, only mEdEmail is reported, because mTvCountry is never
    // reached.
    missingId: {
      id = R.id.mEdCode;
      ClearEditText codeEdit = ViewBindings.findChildViewById(rootView, id);
      if (codeEdit == null) {
        break missingId;
      }

      id = R.id.mEdEmail;
      ClearEditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.mEdMobile;
      ClearEditText mobileEdit = ViewBindings.findChildViewById(rootView, id);
      if (mobileEdit == null) {
        break missingId;
      }

      id = R.id.mEdPass;
      EditText passEdit = ViewBindings.findChildViewById(rootView, id);
      if (passEdit == null) {
        break missingId;
      }

      // The mEdPassNew and mIvTypeNew lookups are separate ids from mEdPass and mIvType, and all
      // four must exist for the binding to be built.
      id = R.id.mEdPassNew;
      EditText newPassEdit = ViewBindings.findChildViewById(rootView, id);
      if (newPassEdit == null) {
        break missingId;
      }

      id = R.id.mIvType;
      ImageView typeIcon = ViewBindings.findChildViewById(rootView, id);
      if (typeIcon == null) {
        break missingId;
      }

      id = R.id.mIvTypeNew;
      ImageView newTypeIcon = ViewBindings.findChildViewById(rootView, id);
      if (newTypeIcon == null) {
        break missingId;
      }

      // The root is reused here instead of being looked up, so this step never breaks out. If the
      // root is not a LinearLayout, the cast throws a ClassCastException here, before the
      // remaining lookups run.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.mLayoutCode;
      LinearLayout codeLayout = ViewBindings.findChildViewById(rootView, id);
      if (codeLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutMobile;
      LinearLayout mobileLayout = ViewBindings.findChildViewById(rootView, id);
      if (mobileLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutPass;
      LinearLayout passLayout = ViewBindings.findChildViewById(rootView, id);
      if (passLayout == null) {
        break missingId;
      }

      id = R.id.mLayoutPassNew;
      LinearLayout newPassLayout = ViewBindings.findChildViewById(rootView, id);
      if (newPassLayout == null) {
        break missingId;
      }

      id = R.id.mTvCode;
      TextView codeText = ViewBindings.findChildViewById(rootView, id);
      if (codeText == null) {
        break missingId;
      }

      id = R.id.mTvCountry;
      TextView countryText = ViewBindings.findChildViewById(rootView, id);
      if (countryText == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups found a view. The root is cast again for the
      // rootLayout argument, the same object as contentLayout.
      return new FragmentLoginEditBinding((LinearLayout) rootView, codeEdit, emailEdit, mobileEdit,
          passEdit, newPassEdit, typeIcon, newTypeIcon, contentLayout, codeLayout, mobileLayout,
          passLayout, newPassLayout, codeText, countryText);
    }
    // Runs only after a break, turning the id that failed into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
