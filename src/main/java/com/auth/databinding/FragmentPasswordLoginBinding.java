/*
 * Holds typed references to the views of the fragment_password_login layout: an agreement check
 * box and its row, the agreement text, a login button, two text views and a view pager. The
 * inflate overloads build the tree and pass it to bind. bind looks up the seven children by id, in
 * a fixed order, and creates the binding only when all are present; otherwise it throws a
 * NullPointerException naming the first id that was not found.
 */
package com.auth.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.auth.R;

public final class FragmentPasswordLoginBinding implements ViewBinding {
  /**
   * Root of the tree, returned by getRoot as a LinearLayout rather than a plain View.
   */
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final CheckBox agreeCheckBox;

  @NonNull
  public final Button loginButton;

  @NonNull
  public final LinearLayout agreeLayout;

  @NonNull
  public final TextView agreementText;

  @NonNull
  public final TextView changeTypeText;

  @NonNull
  public final TextView forgetText;

  @NonNull
  public final ViewPager viewPager;

  /**
   * Private, so instances are built only by bind once every view has been found.
   */
  private FragmentPasswordLoginBinding(@NonNull LinearLayout rootLayout,
      @NonNull CheckBox agreeCheckBox, @NonNull Button loginButton,
      @NonNull LinearLayout agreeLayout, @NonNull TextView agreementText,
      @NonNull TextView changeTypeText, @NonNull TextView forgetText, @NonNull ViewPager viewPager) {
    this.rootLayout = rootLayout;
    this.agreeCheckBox = agreeCheckBox;
    this.loginButton = loginButton;
    this.agreeLayout = agreeLayout;
    this.agreementText = agreementText;
    this.changeTypeText = changeTypeText;
    this.forgetText = forgetText;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent, the root is not attached and gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPasswordLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, when given, only informs the root's layout params here; addView below does the
    // attaching, which needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_password_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPasswordLoginBinding bind(@NonNull View rootView) {
    // Each lookup records its id so the exception can name the first missing view.
    int id;
    // Order matters for the error: if mBtnLogin and mTvForget are both missing, the break at
    // mBtnLogin leaves id there, so only that name appears in the exception.
    missingId: {
      id = R.id.mBoxAgree;
      CheckBox agreeCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (agreeCheckBox == null) {
        break missingId;
      }

      id = R.id.mBtnLogin;
      Button loginButton = ViewBindings.findChildViewById(rootView, id);
      if (loginButton == null) {
        break missingId;
      }

      id = R.id.mLayoutAgree;
      LinearLayout agreeLayout = ViewBindings.findChildViewById(rootView, id);
      if (agreeLayout == null) {
        break missingId;
      }

      id = R.id.mTvAgreement;
      TextView agreementText = ViewBindings.findChildViewById(rootView, id);
      if (agreementText == null) {
        break missingId;
      }

      id = R.id.mTvChangeType;
      TextView changeTypeText = ViewBindings.findChildViewById(rootView, id);
      if (changeTypeText == null) {
        break missingId;
      }

      id = R.id.mTvForget;
      TextView forgetText = ViewBindings.findChildViewById(rootView, id);
      if (forgetText == null) {
        break missingId;
      }

      // mViewPager is also required; a layout without it makes bind throw even if every other view
      // exists.
      id = R.id.mViewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all seven lookups succeeded. The cast throws a ClassCastException if the
      // root is not a LinearLayout.
      return new FragmentPasswordLoginBinding((LinearLayout) rootView, agreeCheckBox, loginButton,
          agreeLayout, agreementText, changeTypeText, forgetText, viewPager);
    }
    // Only reached by a break. The failed id becomes its resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
