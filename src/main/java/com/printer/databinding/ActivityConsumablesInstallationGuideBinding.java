/*
 * Gives typed access to the tab strip, title bar and view pager of the
 * activity_consumables_installation_guide layout. inflate builds the view tree and always finishes
 * in bind. bind looks up the three children in order and either returns a filled binding or throws
 * on the first ID it cannot find. The binding holds no state beyond these final references, which
 * are fixed at construction.
 */
package com.printer.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.printer.R;

public final class ActivityConsumablesInstallationGuideBinding implements ViewBinding {
  /**
   * bind casts the inflated root to LinearLayout, so the layout's top element must be of that
   * type.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CustomerTabLayout tabLayout;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final ViewPager viewPager;

  private ActivityConsumablesInstallationGuideBinding(@NonNull LinearLayout rootView,
      @NonNull CustomerTabLayout tabLayout, @NonNull TitleBar titleBar,
      @NonNull ViewPager viewPager) {
    this.rootView = rootView;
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
  public static ActivityConsumablesInstallationGuideBinding inflate(
      @NonNull LayoutInflater inflater) {
    // Inflates detached and without a parent, so the root's XML layout params are not applied
    // against any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityConsumablesInstallationGuideBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // false is passed to the inflater so it returns the layout root rather than the parent.
    // Attaching is done by hand below, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_consumables_installation_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityConsumablesInstallationGuideBinding bind(@NonNull View rootView) {
    // The first missing view breaks out so its resource name can be reported.
    int id;
    // The labelled block lets any failed lookup jump straight to the error path with id still set
    // to the ID that was missing.
    missingId: {
      // The tab layout is found under the layout_tab ID, not under the field's name. Changing the
      // XML ID means changing this line too.
      id = R.id.layout_tab;
      CustomerTabLayout tabLayout = ViewBindings.findChildViewById(rootView, id);
      if (tabLayout == null) {
        break missingId;
      }

      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Runs only after all three views were found.
      return new ActivityConsumablesInstallationGuideBinding((LinearLayout) rootView, tabLayout,
          titleBar, viewPager);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
