/*
 * Lets the user cancel the account after ticking an agreement box. loadData builds the agreement
 * line with a tappable link and keeps the cancel button in step with the checkbox. initListeners
 * wires the button, the checkbox and the view model's result. A click calls loadCancellationInfo,
 * and a non-null result clears stored account info and asks a hosting AccountCancellationActivity
 * to show success. createContentView must run first, because every later method reads the binding
 * or the view model.
 */
package com.evberio.app.ui.mine.fragment;

import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreFragment;
import com.core.bean.AccountCancellationBean;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;
import com.fendarel.Router;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentAccountCancellationBinding;
import com.evberio.app.ui.mine.AccountCancellationActivity;
import com.evberio.app.ui.mine.viewmodel.AccountCancellationViewModel;

public class AccountCancellationFragment extends CoreFragment implements View.OnClickListener {
    private FragmentAccountCancellationBinding binding;
    /**
     * Created through NewInstanceFactory, so it is a fresh object and is not kept in the
     * fragment's ViewModelStore.
     */
    private AccountCancellationViewModel viewModel;

    public static AccountCancellationFragment newInstance() {
        Bundle args = new Bundle();

        AccountCancellationFragment fragment = new AccountCancellationFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void loadData() {
        initAgreementText();
        updateCancelButtonState();
    }

    // The cancel button is only enabled while the agreement is checked
    private void updateCancelButtonState() {
        binding.tvCancellationAccount.setEnabled(binding.cbAgree.isChecked());
    }

    private void initAgreementText() {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        ssb.append(StringUtils.getString(R.string.please_read_and_agree));
        ssb.append(" ");
        // start marks where the agreement text begins, so both spans cover only that text. With a
        // 10-character prefix plus the space, the spans run from offset 11 to 11 plus the
        // agreement's length.
        int start = ssb.length();
        String protocolContent = StringUtils.getString(R.string.cancellation_account_agreement);
        ssb.append(protocolContent);
        ssb.setSpan(new ForegroundColorSpan(getContext().getResources().getColor(R.color.color_0068ff)), start, protocolContent.length() + start,

                Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // Tapping the span opens the common web route with the H5 base URL joined to the agreement
        // path.
        ssb.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                Router.createPostcard("/app/common_web").withString("url", CoreConstants.BaseUrl.H5() + CoreConstants.getAccountCancellationAgreement()).navigation();
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Turns off the default link underline, so only the color span marks the text.
                ds.setUnderlineText(false);
            }
        }, start, protocolContent.length() + start, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        // A transparent highlight stops the link from flashing a background color when tapped.
        binding.tvAgreement.setHighlightColor(getContext().getResources().getColor(android.R.color.transparent));
        binding.tvAgreement.setText(ssb);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        binding.tvAgreement.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    protected View createContentView() {
        viewModel = new ViewModelProvider.NewInstanceFactory().create(AccountCancellationViewModel.class);
        binding = FragmentAccountCancellationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.tv_cancellation_account)
            requestCancellation();
    }

    @Override
    protected void initListeners() {
        // Registers this fragment as the button's click handler, so taps reach onClick.
        RxViewHelper.setOnClickListeners(this, binding.tvCancellationAccount);
        binding.cbAgree.setOnCheckedChangeListener((buttonView, isChecked) -> {
            updateCancelButtonState();
        });
        viewModel.getCancellationInfo().observe(this, new Observer<AccountCancellationBean>() {
            @Override
            public void onChanged(AccountCancellationBean accountCancellationBean) {
                dismissProgressDialog();
                // A null bean leaves the account info and the screen unchanged; only a non-null
                // result clears the stored account.
                if (accountCancellationBean != null) {
                    CoreUtil.clearAccountInfo();
                    // In any other host activity the success step is skipped, although the account
                    // info has already been cleared.
                    if (getActivity() instanceof AccountCancellationActivity) {
                        ((AccountCancellationActivity) getActivity()).showCancellationSuccess(accountCancellationBean.getMsg());
                    }
                }
            }
        });
    }

    private void requestCancellation() {
        viewModel.loadCancellationInfo();
    }

}
