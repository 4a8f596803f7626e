/*
 * Binds fragment_a4_print_home to typed fields under a LinearLayout root. The fields cover two
 * ConstraintLayout entries for documents and pictures, a printer-state FrameLayout, a Banner with
 * its CircleIndicator, and a RecyclerView of functions. Either inflate overload ends in bind,
 * which resolves the six children in a fixed order. bind throws a NullPointerException naming the
 * first ID it cannot find, so a holder exists only when every view is present.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.youth.banner.Banner;
import com.youth.banner.indicator.CircleIndicator;
import com.evberio.app.R;

// View binding for fragment_a4_print_home.
public final class FragmentA4PrintHomeBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clDocument;

    @NonNull
    public final ConstraintLayout clPic;

    @NonNull
    public final FrameLayout flPrinterState;

    @NonNull
    public final Banner layoutBanner;

    @NonNull
    public final CircleIndicator layoutIndicator;

    /**
     * Only the view reference is held here. Whatever fills this list is outside this class.
     */
    @NonNull
    public final RecyclerView rvFunction;

    private FragmentA4PrintHomeBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clDocument, @NonNull ConstraintLayout clPic,
            @NonNull FrameLayout flPrinterState, @NonNull Banner layoutBanner,
            @NonNull CircleIndicator layoutIndicator, @NonNull RecyclerView rvFunction) {
        this.rootView = rootView;
        this.clDocument = clDocument;
        this.clPic = clPic;
        this.flPrinterState = flPrinterState;
        this.layoutBanner = layoutBanner;
        this.layoutIndicator = layoutIndicator;
        this.rvFunction = rvFunction;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentA4PrintHomeBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached and without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentA4PrintHomeBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent supplies layout params while attach stays false, and addView does the attaching.
        // A true attachToParent needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_a4_print_home, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentA4PrintHomeBinding bind(@NonNull View rootView) {
        // id always holds the ID of the current lookup. For example, if only layout_indicator is
        // missing, the first four lookups pass, and id is left at layout_indicator when the block
        // breaks.
        int id;
        missingId: {
            id = R.id.cl_document;
            ConstraintLayout clDocument = ViewBindings.findChildViewById(rootView, id);
            if (clDocument == null) {
                break missingId;
            }

            id = R.id.cl_pic;
            ConstraintLayout clPic = ViewBindings.findChildViewById(rootView, id);
            if (clPic == null) {
                break missingId;
            }

            id = R.id.fl_printer_state;
            FrameLayout flPrinterState = ViewBindings.findChildViewById(rootView, id);
            if (flPrinterState == null) {
                break missingId;
            }

            id = R.id.layout_banner;
            // The view with ID layout_banner must be a Banner from the com.youth.banner library.
            // Otherwise this assignment throws ClassCastException before the null check.
            Banner layoutBanner = ViewBindings.findChildViewById(rootView, id);
            if (layoutBanner == null) {
                break missingId;
            }

            id = R.id.layout_indicator;
            // Like layoutBanner, this lookup requires the exact CircleIndicator type under
            // layout_indicator.
            CircleIndicator layoutIndicator = ViewBindings.findChildViewById(rootView, id);
            if (layoutIndicator == null) {
                break missingId;
            }

            id = R.id.rv_function;
            RecyclerView rvFunction = ViewBindings.findChildViewById(rootView, id);
            if (rvFunction == null) {
                break missingId;
            }

            // The cast requires a LinearLayout root and runs only after all six lookups succeeded.
            return new FragmentA4PrintHomeBinding((LinearLayout) rootView, clDocument, clPic,
                    flPrinterState, layoutBanner, layoutIndicator, rvFunction);
        }
        // getResourceName converts the failed ID into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
