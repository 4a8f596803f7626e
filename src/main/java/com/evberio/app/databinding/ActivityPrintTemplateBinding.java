/*
 * Binds the activity_print_template layout: inflate builds the tree and passes it to bind, which
 * finds a CustomerTabLayout, a TitleBar and a ViewPager below the LinearLayout root and stores
 * them in final fields. If any is missing, it throws a NullPointerException naming the first id it
 * cannot find.
 */
package com.evberio.app.databinding;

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
import com.evberio.app.R;

public final class ActivityPrintTemplateBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final CustomerTabLayout tabs;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ViewPager viewPager;

    private ActivityPrintTemplateBinding(@NonNull LinearLayout rootView,
            @NonNull CustomerTabLayout tabs, @NonNull TitleBar titleBar,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.tabs = tabs;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPrintTemplateBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityPrintTemplateBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent only supplies layout parameters here; attaching is left to addView below, so
        // bind receives the inflated root and not the parent.
        View root = inflater.inflate(R.layout.activity_print_template, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPrintTemplateBinding bind(@NonNull View rootView) {
        // The id of the current lookup is kept so a missing view can be reported by name.
        int id;
        missingId: {
            // Field names do not match the ids: tabs comes from mTabs, titleBar from mTitleBar and
            // viewPager from mViewPager, so renaming a field leaves the lookup unchanged.
            id = R.id.mTabs;
            CustomerTabLayout tabs = ViewBindings.findChildViewById(rootView, id);
            if (tabs == null) {
                break missingId;
            }

            id = R.id.mTitleBar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.mViewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The root cast throws ClassCastException if the layout's root is not a LinearLayout,
            // even when all three children were found.
            return new ActivityPrintTemplateBinding((LinearLayout) rootView, tabs, titleBar,
                    viewPager);
        }
        // id still holds the lookup that failed, so a missing mTitleBar produces a message ending
        // in id/mTitleBar.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
