/*
 * Holds direct references to the views of the document-print-doc layout: a title bar, a ViewPager
 * with previous and next buttons, a print-length label and two included sub-layouts for paper type
 * and the bottom menu. Either inflate overload loads the layout and passes its root to bind, or
 * bind is called on an existing root. bind finds seven views by id in a fixed order, wraps each
 * include in its own binding as soon as it is found, and throws on the first absent view. A
 * returned instance therefore has every field set.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * Instances come only from bind, through the private constructor; fields never change afterwards.
 */
public final class ActivityDocumentPrintDocBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Wraps the included paper-type sub-layout; its inner views are resolved by
     * LayoutPaperTypeBinding.bind.
     */
    @NonNull
    public final LayoutPaperTypeBinding layoutPaperType;

    /**
     * Wraps the included bottom menu found through R.id.mIncludeMenu.
     */
    @NonNull
    public final IncludePrintBottomMenuBinding mIncludeMenu;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvPrev;

    @NonNull
    public final TextView tvPrintLength;

    @NonNull
    public final ViewPager viewPager;

    private ActivityDocumentPrintDocBinding(@NonNull LinearLayout rootView,
            @NonNull LayoutPaperTypeBinding layoutPaperType,
            @NonNull IncludePrintBottomMenuBinding mIncludeMenu, @NonNull TitleBar titleBar,
            @NonNull TextView tvNext, @NonNull TextView tvPrev, @NonNull TextView tvPrintLength,
            @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.layoutPaperType = layoutPaperType;
        this.mIncludeMenu = mIncludeMenu;
        this.titleBar = titleBar;
        this.tvNext = tvNext;
        this.tvPrev = tvPrev;
        this.tvPrintLength = tvPrintLength;
        this.viewPager = viewPager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityDocumentPrintDocBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent, leaving the root detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentPrintDocBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the layout root, which bind needs, rather than
        // the parent.
        View root = inflater.inflate(R.layout.activity_document_print_doc, parent, false);
        // Attaching calls addView on parent directly, so parent must be non-null when
        // attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentPrintDocBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // A failed lookup breaks out with id still set; the order is layout_paper_type,
        // mIncludeMenu, title_bar, tv_next, tv_prev, tv_print_length, view_pager, so the earliest
        // absent one is reported.
        missingId: {
            id = R.id.layout_paper_type;
            View layoutPaperType = ViewBindings.findChildViewById(rootView, id);
            if (layoutPaperType == null) {
                break missingId;
            }
            // The nested bind runs right after its include is found and before the later lookups,
            // so its own work happens even if a view checked afterwards turns out to be missing.
            LayoutPaperTypeBinding binding_layoutPaperType = LayoutPaperTypeBinding.bind(layoutPaperType);

            id = R.id.mIncludeMenu;
            View mIncludeMenu = ViewBindings.findChildViewById(rootView, id);
            if (mIncludeMenu == null) {
                break missingId;
            }
            // Same pattern as the paper-type include: found as a plain View, then handed to the
            // nested binding.
            IncludePrintBottomMenuBinding binding_mIncludeMenu = IncludePrintBottomMenuBinding.bind(mIncludeMenu);

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_next;
            TextView tvNext = ViewBindings.findChildViewById(rootView, id);
            if (tvNext == null) {
                break missingId;
            }

            id = R.id.tv_prev;
            TextView tvPrev = ViewBindings.findChildViewById(rootView, id);
            if (tvPrev == null) {
                break missingId;
            }

            id = R.id.tv_print_length;
            TextView tvPrintLength = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintLength == null) {
                break missingId;
            }

            id = R.id.view_pager;
            ViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
            if (viewPager == null) {
                break missingId;
            }

            // Reached only when all seven lookups succeeded; the root is cast to LinearLayout
            // without a check.
            return new ActivityDocumentPrintDocBinding((LinearLayout) rootView,
                    binding_layoutPaperType, binding_mIncludeMenu, titleBar, tvNext, tvPrev,
                    tvPrintLength, viewPager);
        }
        // Converts the id of the first missing view into its resource name for the exception
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
