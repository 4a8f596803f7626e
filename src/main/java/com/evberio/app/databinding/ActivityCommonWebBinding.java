/*
 * Holds direct references to the views of the common web layout: a title area with left and right
 * buttons and a text, a progress bar and a web view. The inflate overloads load the layout and
 * hand its root to bind; bind can also be called on a root inflated elsewhere. bind reuses the
 * root itself as contentLayout and looks up six children by id, throwing on the first one that is
 * missing, so getRoot and contentLayout return the same LinearLayout.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.web.LollipopFixedWebView;
import com.evberio.app.R;

/**
 * Instances exist only after every required view was found, since the private constructor is
 * reached solely from bind.
 */
public final class ActivityCommonWebBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView: bind assigns the cast root to this field rather than looking up a
     * child.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final FrameLayout flTitle;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final ImageButton titleLeft;

    @NonNull
    public final ImageButton titleRight;

    @NonNull
    public final TextView titleText;

    /**
     * Typed as the custom web view class from com.core.widget.web, so callers get its methods
     * without casting.
     */
    @NonNull
    public final LollipopFixedWebView webView;

    private ActivityCommonWebBinding(@NonNull LinearLayout rootView,
                                     @NonNull LinearLayout contentLayout,
                                     @NonNull FrameLayout flTitle,
                                     @NonNull ProgressBar progressBar,
                                     @NonNull ImageButton titleLeft,
                                     @NonNull ImageButton titleRight,
                                     @NonNull TextView titleText,
                                     @NonNull LollipopFixedWebView webView) {
        this.rootView = rootView;
        this.contentLayout = contentLayout;
        this.flTitle = flTitle;
        this.progressBar = progressBar;
        this.titleLeft = titleLeft;
        this.titleRight = titleRight;
        this.titleText = titleText;
        this.webView = webView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and no attaching, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonWebBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates detached so that the returned view is the layout's root, not the parent; with
        // attach true the inflater would return the parent and bind would search the wrong tree.
        View root = inflater.inflate(R.layout.activity_common_web, parent, false);
        // Requires a non-null parent in this case, as addView is called without a null check.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonWebBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        LinearLayout contentLayout = (LinearLayout) rootView;

        int id;
        // Lookups run in the order fl_title, progress_bar, title_left, title_right, title_text,
        // web_view; if both title_left and web_view are missing, only title_left is reported
        // because the first failure breaks out.
        missingId: {
            id = R.id.fl_title;
            FrameLayout flTitle = ViewBindings.findChildViewById(rootView, id);
            if (flTitle == null) {
                break missingId;
            }

            id = R.id.progress_bar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.title_left;
            ImageButton titleLeft = ViewBindings.findChildViewById(rootView, id);
            if (titleLeft == null) {
                break missingId;
            }

            id = R.id.title_right;
            ImageButton titleRight = ViewBindings.findChildViewById(rootView, id);
            if (titleRight == null) {
                break missingId;
            }

            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            id = R.id.web_view;
            LollipopFixedWebView webView = ViewBindings.findChildViewById(rootView, id);
            if (webView == null) {
                break missingId;
            }

            // The root is passed twice, once as rootView and once as contentLayout, matching the
            // assignment made before the lookups.
            return new ActivityCommonWebBinding((LinearLayout) rootView, contentLayout, flTitle,
                    progressBar, titleLeft, titleRight, titleText, webView);
        }
        // Reached only through a break, when id is the resource id of the first view not found;
        // getResourceName turns it into a readable name for the exception text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
