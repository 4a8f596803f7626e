/*
 * Shows a message after account cancellation. newInstance creates the fragment with empty
 * arguments, createContentView inflates its layout, and setMessage writes text into the message
 * view.
 */
package com.evberio.app.ui.mine.fragment;

import android.os.Bundle;
import android.view.View;

import com.core.base.CoreFragment;
import com.evberio.app.databinding.FragmentAccountCancellationAppleSuccessBinding;

public class AccountCancellationAppleSuccessFragment extends CoreFragment {
    private FragmentAccountCancellationAppleSuccessBinding binding;
    public static AccountCancellationAppleSuccessFragment newInstance() {
        Bundle args = new Bundle();

        AccountCancellationAppleSuccessFragment fragment = new AccountCancellationAppleSuccessFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected View createContentView() {
        binding = FragmentAccountCancellationAppleSuccessBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Does nothing if called before createContentView has inflated the binding, so the text is
     * dropped rather than kept for later.
     */
    public void setMessage(String content) {
        if (binding!=null){
             binding.tvMsg.setText(content);
        }

    }

}
