/*
 * Gives typed access to the views of the activity_blufi layout. Either inflate overload builds the
 * layout and hands its root to bind. bind looks up five required child views in a fixed order and
 * either returns a binding holding all of them or throws, naming the first ID it could not find.
 * All fields are final and set once in the private constructor, so a binding object never exists
 * with a view missing.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.core.widget.viewpager.WrapHeightViewPager;
import com.printer.R;

public final class ActivityBlufiBinding implements ViewBinding {
  /**
   * Root of the inflated layout. bind casts it to LinearLayout, so a layout whose root is another
   * type fails with ClassCastException before any field is set.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout connectingLayout;

  @NonNull
  public final LinearLayout step3Layout;

  @NonNull
  public final CustomerTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final WrapHeightViewPager viewPager;

  private ActivityBlufiBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout connectingLayout, @NonNull LinearLayout step3Layout,
      @NonNull CustomerTabLayout tabLayout, @NonNull TitleBar titleBar,
      @NonNull WrapHeightViewPager viewPager) {
    this.rootView = rootView;
    this.connectingLayout = connectingLayout;
    this.step3Layout = step3Layout;
    this.tabLayout = tabLayout;
    this.titleBar = titleBar;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityBlufiBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the layout params declared on the XML root are not resolved against a
    // container, and the returned view stays detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityBlufiBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false even when the caller wants attaching, because with true the
    // inflater returns the parent rather than the layout root and bind would search the wrong
    // view. The parent is still used to build the root's layout params.
    View root = inflater.inflate(R.layout.activity_blufi, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null, since addView is called on it
      // directly.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityBlufiBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // Each failed lookup leaves id holding the ID just tried. For example, if fl_connecting and
    // ll_step3 are found but tab_layout is not, the exception names tab_layout and the later IDs
    // are never checked.
    missingId: {
      id = R.id.fl_connecting;
      // The lookup is limited to rootView's own tree. Assigning the result to a typed local casts
      // it, so a view with this ID but an incompatible class throws ClassCastException.
      FrameLayout connectingLayout = ViewBindings.findChildViewById(rootView, id);
      if (connectingLayout == null) {
        break missingId;
      }

      id = R.id.ll_step3;
      LinearLayout step3Layout = ViewBindings.findChildViewById(rootView, id);
      if (step3Layout == null) {
        break missingId;
      }

      id = R.id.tab_layout;
      CustomerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewpager;
      WrapHeightViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all five lookups returned non-null views.
      return new ActivityBlufiBinding((LinearLayout) rootView, connectingLayout, step3Layout,
          tabLayout, titleBar, viewPager);
    }
    // Turns the numeric ID into its full resource name so the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
