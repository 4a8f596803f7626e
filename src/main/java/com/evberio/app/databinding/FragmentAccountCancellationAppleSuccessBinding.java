/*
 * Binds fragment_account_cancellation_apple_success, which has a single required child: the tv_msg
 * text. Both inflate overloads end in bind, which returns the holder or throws if tv_msg is
 * missing.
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

import com.evberio.app.R;

// View binding for fragment_account_cancellation_apple_success.
public final class FragmentAccountCancellationAppleSuccessBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView tvMsg;

    private FragmentAccountCancellationAppleSuccessBinding(@NonNull LinearLayout rootView,
            @NonNull TextView tvMsg) {
        this.rootView = rootView;
        this.tvMsg = tvMsg;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountCancellationAppleSuccessBinding inflate(
            @NonNull LayoutInflater inflater) {
        // Inflates with no parent, so the root is detached and gets no container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountCancellationAppleSuccessBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is done by addView rather than by the inflater. A true attachToParent with a
        // null parent throws there.
        View root = inflater.inflate(R.layout.fragment_account_cancellation_apple_success, parent,
                false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountCancellationAppleSuccessBinding bind(@NonNull View rootView) {
        // There is only one lookup, so a plain if replaces the labeled block used for multiple
        // views. The failing ID is always tv_msg.
        int id = R.id.tv_msg;
        TextView tvMsg = ViewBindings.findChildViewById(rootView, id);
        if (tvMsg == null) {
            String missingId = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(missingId));
        }

        // The cast requires the layout root to be a LinearLayout. Otherwise it throws
        // ClassCastException.
        return new FragmentAccountCancellationAppleSuccessBinding((LinearLayout) rootView, tvMsg);
    }
}
