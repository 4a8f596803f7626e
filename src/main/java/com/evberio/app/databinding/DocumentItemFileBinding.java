/*
 * Binds the document_item_file row layout to typed fields: a selection icon, a type icon, name,
 * size and time texts, and a divider line. Both inflate overloads lead into bind. bind resolves
 * each child by ID in a fixed order and either returns a fully populated holder or throws, naming
 * the first ID it did not find. The root LinearLayout is exposed twice: privately as rootView for
 * getRoot, and publicly as rootView0.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

public final class DocumentItemFileBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ConstraintLayout clParent;

    /**
     * This is the same object as the root returned by getRoot. bind fills it by casting rootView
     * rather than by an ID lookup, so it can never be reported as missing.
     */
    @NonNull
    public final LinearLayout rootView0;

    @NonNull
    public final ImageView ivSelect;

    @NonNull
    public final ImageView ivType;

    @NonNull
    public final TextView tvFileName;

    @NonNull
    public final TextView tvFileSize;

    @NonNull
    public final TextView tvFileTime;

    @NonNull
    public final View vLine;

    /**
     * Only bind calls this constructor, and only after every lookup succeeded, so every field is
     * non-null once a holder exists.
     */
    private DocumentItemFileBinding(@NonNull LinearLayout rootView,
            @NonNull ConstraintLayout clParent, @NonNull LinearLayout rootView0,
            @NonNull ImageView ivSelect, @NonNull ImageView ivType, @NonNull TextView tvFileName,
            @NonNull TextView tvFileSize, @NonNull TextView tvFileTime, @NonNull View vLine) {
        this.rootView = rootView;
        this.clParent = clParent;
        this.rootView0 = rootView0;
        this.ivSelect = ivSelect;
        this.ivType = ivType;
        this.tvFileName = tvFileName;
        this.tvFileSize = tvFileSize;
        this.tvFileTime = tvFileTime;
        this.vLine = vLine;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DocumentItemFileBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the row is created detached and without container layout
        // params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DocumentItemFileBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is kept false here so that attaching happens only through the explicit addView. A
        // true attachToParent with a null parent fails at addView.
        View root = inflater.inflate(R.layout.document_item_file, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DocumentItemFileBinding bind(@NonNull View rootView) {
        // id is updated before each lookup, so on a break it still holds the ID whose lookup
        // returned null, and the exception reports that ID.
        int id;
        missingId: {
            id = R.id.cl_parent;
            ConstraintLayout clParent = ViewBindings.findChildViewById(rootView, id);
            if (clParent == null) {
                break missingId;
            }

            // This needs no null check because it is the root itself. The cast throws
            // ClassCastException if the layout root is not a LinearLayout.
            LinearLayout rootView0 = (LinearLayout) rootView;

            id = R.id.iv_select;
            ImageView ivSelect = ViewBindings.findChildViewById(rootView, id);
            if (ivSelect == null) {
                break missingId;
            }

            id = R.id.iv_type;
            ImageView ivType = ViewBindings.findChildViewById(rootView, id);
            if (ivType == null) {
                break missingId;
            }

            id = R.id.tv_file_name;
            TextView tvFileName = ViewBindings.findChildViewById(rootView, id);
            if (tvFileName == null) {
                break missingId;
            }

            id = R.id.tv_file_size;
            TextView tvFileSize = ViewBindings.findChildViewById(rootView, id);
            if (tvFileSize == null) {
                break missingId;
            }

            id = R.id.tv_file_time;
            TextView tvFileTime = ViewBindings.findChildViewById(rootView, id);
            if (tvFileTime == null) {
                break missingId;
            }

            id = R.id.v_line;
            View vLine = ViewBindings.findChildViewById(rootView, id);
            if (vLine == null) {
                break missingId;
            }

            // Casting rootView again for the private root field gives the same instance already
            // stored as rootView0.
            return new DocumentItemFileBinding((LinearLayout) rootView, clParent, rootView0,
                    ivSelect, ivType, tvFileName, tvFileSize, tvFileTime, vLine);
        }
        // For example, if tv_file_size is absent, the lookups for cl_parent, iv_select and iv_type
        // succeed, id is left at tv_file_size, and the message names tv_file_size.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
