/*
 * Runs the account cancellation flow in one container, fl_content. initViews puts the form
 * fragment there, and showCancellationSuccess later replaces it with the success fragment carrying
 * the server's message. The title bar's left view closes the activity through onClick.
 */
package com.evberio.app.ui.mine;

import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.core.base.CoreActivity;
import com.core.rxjava.RxViewHelper;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityAccountCancellationBinding;
import com.evberio.app.ui.mine.fragment.AccountCancellationAppleSuccessFragment;
import com.evberio.app.ui.mine.fragment.AccountCancellationFragment;

/**
 * 注销账号：先显示注销说明与协议，注销成功后显示服务器返回的提示
 */
@Route(extras = 0, path = "/app/account_cancellation")
public class AccountCancellationActivity extends CoreActivity implements View.OnClickListener {

    private ActivityAccountCancellationBinding binding;

    @Override
    protected View getCustomContentView() {
        binding = ActivityAccountCancellationBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initViews() {
        AccountCancellationFragment fragment = AccountCancellationFragment.newInstance();
        // shown at once, so its lazy set-up runs when it is created
        fragment.setUserVisibleHint(true);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitNow();
    }

    @Override
    protected void initListeners() {
        // The title bar's left view is handed to RxViewHelper with this activity as its click
        // listener, so those clicks land in onClick below.
        RxViewHelper.throttleClicks(this, binding.titleBar.getLeftView());
    }

    /**
     * The account is gone: the success page with the server's message takes the place of the form.
     */
    public void showCancellationSuccess(String message) {
        AccountCancellationAppleSuccessFragment fragment = AccountCancellationAppleSuccessFragment.newInstance();
        fragment.setUserVisibleHint(true);
        // commitNow applies the replace before returning, so the success fragment has already been
        // added when setMessage hands it the text.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_content, fragment)
                .commitNow();
        fragment.setMessage(message);
    }

    @Override
    public void onClick(View v) {
        // Only the title's left view is handled; clicks from any other view are ignored.
        if (v.getId() == R.id.title_left) {
            finish();
        }
    }
}
