/*
 * Holds direct references to every view of the print-preview layout, so callers avoid repeated id
 * lookups. A caller either inflates the layout through one of the two inflate overloads, which
 * both end in bind, or passes an already inflated root straight to bind. bind resolves each
 * required child by id, wraps the two included sub-layouts in their own binding objects, and
 * throws if any child is absent, so a returned instance has every field set. The root must be a
 * LinearLayout because bind casts it.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.core.widget.TitleBar;
import com.evberio.app.R;

/**
 * All references are final and the constructor is private, so instances come only from bind and
 * never change afterwards.
 */
public final class ActivityCommonPrintPreviewBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final FrameLayout flContent;

    /**
     * Wraps the included paper-type sub-layout; the include is found by its id here, and its inner
     * views are resolved by LayoutPaperTypeBinding.bind.
     */
    @NonNull
    public final LayoutPaperTypeBinding layoutPaperType;

    /**
     * The constructor parameter is named mIncludeMenu but is stored in this field; both come from
     * the R.id.mIncludeMenu lookup in bind.
     */
    @NonNull
    public final IncludePrintBottomMenuBinding includeMenu;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView tvPrintLength;

    private ActivityCommonPrintPreviewBinding(@NonNull LinearLayout rootView,
                                              @NonNull FrameLayout flContent,
                                              @NonNull LayoutPaperTypeBinding layoutPaperType,
                                              @NonNull IncludePrintBottomMenuBinding mIncludeMenu,
                                              @NonNull TitleBar titleBar,
                                              @NonNull TextView tvPrintLength) {
        this.rootView = rootView;
        this.flContent = flContent;
        this.layoutPaperType = layoutPaperType;
        this.includeMenu = mIncludeMenu;
        this.titleBar = titleBar;
        this.tvPrintLength = tvPrintLength;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent is given, so the inflated root is not attached and gets no layout params from
        // a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCommonPrintPreviewBinding inflate(@NonNull LayoutInflater inflater,
                                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches here, so inflate returns the layout's own root rather than the
        // parent, which is what bind needs; attaching is done by hand below.
        View root = inflater.inflate(R.layout.activity_common_print_preview, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCommonPrintPreviewBinding bind(@NonNull View rootView) {
        // Looks up each required child; the first missing one is reported by its resource name.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // holding the failing resource id; reaching the return inside means all five lookups
        // succeeded.
        missingId: {
            id = R.id.fl_content;
            FrameLayout flContent = ViewBindings.findChildViewById(rootView, id);
            if (flContent == null) {
                break missingId;
            }

            id = R.id.layout_paper_type;
            View layoutPaperType = ViewBindings.findChildViewById(rootView, id);
            if (layoutPaperType == null) {
                break missingId;
            }
            LayoutPaperTypeBinding binding_layoutPaperType = LayoutPaperTypeBinding.bind(layoutPaperType);

            id = R.id.mIncludeMenu;
            View mIncludeMenu = ViewBindings.findChildViewById(rootView, id);
            if (mIncludeMenu == null) {
                break missingId;
            }
            IncludePrintBottomMenuBinding binding_mIncludeMenu = IncludePrintBottomMenuBinding.bind(mIncludeMenu);

            id = R.id.title_bar;
            TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
            if (titleBar == null) {
                break missingId;
            }

            id = R.id.tv_print_length;
            TextView tvPrintLength = ViewBindings.findChildViewById(rootView, id);
            if (tvPrintLength == null) {
                break missingId;
            }

            // The root is cast without a check, so a layout whose root is not a LinearLayout fails
            // here with ClassCastException after all children were found.
            return new ActivityCommonPrintPreviewBinding((LinearLayout) rootView, flContent,
                    binding_layoutPaperType, binding_mIncludeMenu, titleBar, tvPrintLength);
        }
        // id still holds the value from the failed step; if title_bar is absent, for example,
        // getResourceName turns that id into its full package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
