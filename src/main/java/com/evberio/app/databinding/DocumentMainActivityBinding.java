/*
 * Binds document_main_activity to typed fields: a RelativeLayout root with a TitleBar, a
 * CustomerTabLayout, a ViewPager and an import ImageView. Either inflate overload inflates the
 * layout and passes the root to bind. bind finds the four children by ID in order and throws,
 * naming the first missing one, before any holder is built.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.core.widget.tablayout.CustomerTabLayout;
import com.evberio.app.R;

public final class DocumentMainActivityBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ImageView ivImport;

    /**
     * The layout must declare views of exactly these com.core.widget classes under layout_tab and
     * title_bar, or the assignments in bind throw ClassCastException.
     */
    @NonNull
    public final CustomerTabLayout layoutTab;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final ViewPager viewPager;

    private DocumentMainActivityBinding(@NonNull RelativeLayout rootView, @NonNull ImageView ivImport,
            @NonNull CustomerTabLayout layoutTab, @NonNull TitleBar titleBar,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.ivImport = ivImport;
        this.layoutTab = layoutTab;
        this.titleBar = titleBar;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentMainActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is not attached and gets no container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocumentMainActivityBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is false here, so the root joins parent only through the addView below. That path
        // requires a non-null parent.
        View root = inflater.inflate(R.layout.document_main_activity, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentMainActivityBinding bind(@NonNull View rootView) {
        // id tracks the lookup in progress. A null result breaks out with id still set, and the
        // message names that view.
        int id;
        missingId: {
            id = R.id.iv_import;
            ImageView ivImport = ViewBindings.findChildViewById(rootView, id);
            if (ivImport == null) {
                break missingId;
            }

            id = R.id.layout_tab;
            CustomerTabLayout layoutTab = ViewBindings.findChildViewById(rootView, id);
            if (layoutTab == null) {
                break missingId;
            }

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            // The camelCase ID viewPager must match the layout exactly. A mismatch makes this
            // lookup return null, and bind throws.
            id = R.id.viewPager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // The cast requires a RelativeLayout root. It runs only after all four children were
            // found.
            return new DocumentMainActivityBinding((RelativeLayout) rootView, ivImport, layoutTab,
                    titleBar, viewPager);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
