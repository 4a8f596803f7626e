/*
 * Holds direct references to the views of the document-print layout: a title bar, a ViewPager with
 * previous and next buttons, paper-type controls, a print-length label and an included bottom
 * menu. Either inflate overload loads the layout and passes its root to bind, or bind is called on
 * an existing root. bind looks up eight views by id, wraps the bottom-menu include in its own
 * binding, and reuses the root as contentLayout; any absent view throws. The paper-type controls
 * are direct children here, while ActivityCommonPrintPreviewBinding and
 * ActivityDocumentPrintDocBinding wrap them in a LayoutPaperTypeBinding.
 */
package com.evberio.app.databinding;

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
import androidx.viewpager.widget.ViewPager;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * Every field is final and set only by the private constructor, which bind calls after all lookups
 * pass.
 */
public final class ActivityDocumentPrintBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView ivPaperTypeSuffix;

    @NonNull
    public final LinearLayout llPaperType;

    /**
     * Named mIncludeMenu here, while ActivityCommonPrintPreviewBinding calls the same include
     * includeMenu; both are found through R.id.mIncludeMenu.
     */
    @NonNull
    public final IncludePrintBottomMenuBinding mIncludeMenu;

    /**
     * Same object as rootView; bind casts the root into this field instead of finding a child.
     */
    @NonNull
    public final LinearLayout contentLayout;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvNext;

    @NonNull
    public final TextView tvPaperSizeType;

    @NonNull
    public final TextView tvPrev;

    @NonNull
    public final TextView tvPrintLength;

    @NonNull
    public final ViewPager viewPager;

    private ActivityDocumentPrintBinding(@NonNull LinearLayout rootView,
                                         @NonNull ImageView ivPaperTypeSuffix,
                                         @NonNull LinearLayout llPaperType,
                                         @NonNull IncludePrintBottomMenuBinding mIncludeMenu,
                                         @NonNull LinearLayout contentLayout,
                                         @NonNull TitleBar titleBar,
                                         @NonNull TextView tvNext,
                                         @NonNull TextView tvPaperSizeType,
                                         @NonNull TextView tvPrev,
                                         @NonNull TextView tvPrintLength,
                                         @NonNull ViewPager viewPager) {
        this.rootView = rootView;
        this.ivPaperTypeSuffix = ivPaperTypeSuffix;
        this.llPaperType = llPaperType;
        this.mIncludeMenu = mIncludeMenu;
        this.contentLayout = contentLayout;
        this.titleBar = titleBar;
        this.tvNext = tvNext;
        this.tvPaperSizeType = tvPaperSizeType;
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
    public static ActivityDocumentPrintBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with no parent, so the root stays detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityDocumentPrintBinding inflate(@NonNull LayoutInflater inflater,
                                                       @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching makes the inflater return the layout root rather than the
        // parent, which keeps bind searching the right tree.
        View root = inflater.inflate(R.layout.activity_document_print, parent, false);
        // parent must be non-null when attaching, as it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityDocumentPrintBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // Lookups break out to the error path with id set to the first missing view; the order is
        // iv_paper_type_suffix, ll_paper_type, mIncludeMenu, title_bar, tv_next,
        // tv_paper_size_type, tv_prev, tv_print_length, view_pager.
        missingId: {
            id = R.id.iv_paper_type_suffix;
            ImageView ivPaperTypeSuffix = ViewBindings.findChildViewById(rootView, id);
            if (ivPaperTypeSuffix == null) {
                break missingId;
            }

            id = R.id.ll_paper_type;
            LinearLayout llPaperType = ViewBindings.findChildViewById(rootView, id);
            if (llPaperType == null) {
                break missingId;
            }

            id = R.id.mIncludeMenu;
            View mIncludeMenu = ViewBindings.findChildViewById(rootView, id);
            if (mIncludeMenu == null) {
                break missingId;
            }
            // The include is found as a plain View and its inner views are resolved by the nested
            // binding before the remaining lookups run.
            IncludePrintBottomMenuBinding binding_mIncludeMenu = IncludePrintBottomMenuBinding.bind(mIncludeMenu);

            // The cast sits between lookups, so with a root that is not a LinearLayout the first
            // three lookups still run and, if they pass, ClassCastException is thrown here before
            // title_bar is checked.
            LinearLayout contentLayout = (LinearLayout) rootView;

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

            id = R.id.tv_paper_size_type;
            TextView tvPaperSizeType = ViewBindings.findChildViewById(rootView, id);
            if (tvPaperSizeType == null) {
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

            // The root is cast again for rootView; it is the same object already held as
            // contentLayout.
            return new ActivityDocumentPrintBinding((LinearLayout) rootView, ivPaperTypeSuffix,
                    llPaperType, binding_mIncludeMenu, contentLayout, titleBar, tvNext,
                    tvPaperSizeType, tvPrev, tvPrintLength, viewPager);
        }
        // id still holds the failing lookup; if view_pager is missing, for example, only its
        // resource name appears in the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
