/*
 * Binds fragment_account_cancellation to typed fields under a FrameLayout root: an agreement
 * CheckBox, the agreement text, and the cancellation action text. Either inflate overload ends in
 * bind, which looks up the three children in order. bind throws, naming the first one missing, so
 * a holder always has all three.
 */
package com.evberio.app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.evberio.app.R;

// View binding for fragment_account_cancellation.
public final class FragmentAccountCancellationBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    /**
     * This field must be a CheckBox in the layout. A view of another type under cb_agree fails
     * with ClassCastException in bind.
     */
    @NonNull
    public final CheckBox cbAgree;

    @NonNull
    public final TextView tvAgreement;

    @NonNull
    public final TextView tvCancellationAccount;

    private FragmentAccountCancellationBinding(@NonNull FrameLayout rootView,
            @NonNull CheckBox cbAgree, @NonNull TextView tvAgreement,
            @NonNull TextView tvCancellationAccount) {
        this.rootView = rootView;
        this.cbAgree = cbAgree;
        this.tvAgreement = tvAgreement;
        this.tvCancellationAccount = tvCancellationAccount;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentAccountCancellationBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates detached, without container layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentAccountCancellationBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only provides layout params here. With attachToParent true, parent must be
        // non-null for addView.
        View root = inflater.inflate(R.layout.fragment_account_cancellation, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentAccountCancellationBinding bind(@NonNull View rootView) {
        // id is set before each lookup, so a missing tv_agreement, for example, is reported by
        // name even though cb_agree was found first.
        int id;
        missingId: {
            id = R.id.cb_agree;
            CheckBox cbAgree = ViewBindings.findChildViewById(rootView, id);
            if (cbAgree == null) {
                break missingId;
            }

            id = R.id.tv_agreement;
            TextView tvAgreement = ViewBindings.findChildViewById(rootView, id);
            if (tvAgreement == null) {
                break missingId;
            }

            id = R.id.tv_cancellation_account;
            TextView tvCancellationAccount = ViewBindings.findChildViewById(rootView, id);
            if (tvCancellationAccount == null) {
                break missingId;
            }

            // The root cast requires a FrameLayout and runs only after all three lookups passed.
            return new FragmentAccountCancellationBinding((FrameLayout) rootView, cbAgree, tvAgreement, tvCancellationAccount);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
