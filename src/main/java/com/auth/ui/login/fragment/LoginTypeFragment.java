/*
 * Hosts the email and phone login pages in a ViewPager, with a tab strip and the third-party login
 * icons; subclasses supply the pages and the login type. The pager listener and the tab listener
 * both write currentIndex, so that index always names the visible page. Third-party logins check
 * the agreement box on that page, then call the matching action on the host LoginActivity. The
 * page order is assumed to be email first, then phone.
 */
package com.auth.ui.login.fragment;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.auth.R;
import com.auth.databinding.ActivityViewpagerBinding;
import com.auth.ui.login.LoginActivity;
import com.core.base.BaseFragmentPagerAdapter;
import com.core.base.CoreFragment;
import com.core.listener.OnViewPagerPageChangeListener;
import com.core.rxjava.RxViewHelper;
import com.core.util.CoreUtil;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.core.widget.TabEntity;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.evlato.EventUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <pre>
 * 登录的界面的切换
 * </pre>
 */
public abstract class LoginTypeFragment extends CoreFragment implements View.OnClickListener {

    private ActivityViewpagerBinding binding;

    /**
     * Used only for pager titles and the tab-select tracking value, so the pager must have no more
     * pages than this array has entries.
     */
    private String[] titles = {"email", "phone"};

    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Index of the visible page, kept in step by both listeners and used by getCurrentFragment.
     */
    private int currentIndex = 0;

    public int getCurrentIndex() {
        return currentIndex;
    }

    /**
     * Pushes the agreement state to both pages, so it needs at least two fragments, each a
     * LoginBaseFragment.
     */
    public void setButtonEnabled(boolean enabled)
    {
        ((LoginBaseFragment) fragments.get(0)).setAgreeChecked(enabled);
        ((LoginBaseFragment) fragments.get(1)).setAgreeChecked(enabled);
    }

    public void setCurrentPage(int pageIndex)
    {
        binding.viewPager.setCurrentItem(pageIndex);
    }

    /**
     * Value 1 selects the password-login texts in initViews; it is also passed on to LoginActivity
     * whenever the page changes.
     */
    protected abstract int getLoginType();

    @Override
    protected void initViews() {
        // login type 1 is the password login
        if (getLoginType() == 1) {
            binding.titleText.setText(StringUtils.getString(R.string.password_login));
            binding.tipsText.setText(StringUtils.getString(R.string.txt_login_pass_tip));
        } else {
            binding.titleText.setText(StringUtils.getString(R.string.verification_code_login));
            binding.tipsText.setText(StringUtils.getString(R.string.register_phone_tip));
        }
        // The pager comes first because it fills the fragments list that the tabs and click
        // handlers rely on.
        setupViewPager();
        setupTabs();
        updateAgreementVisibility();
    }

    @Override
    public void onClick(View view) {
        int viewId = view.getId();
        if (viewId == R.id.title_left) {
            requireActivity().finish();

        } else if (viewId == R.id.mIvTwitter) {
            EventUtils.trackEventParam("Login_Third_Party_Select","Key_Name","twitter");
            loginWithTwitter();

        } else if (viewId == R.id.mIvFacebook) {
            EventUtils.trackEventParam("Login_Third_Party_Select","Key_Name","facebook");
            loginWithFacebook();

        } else if (viewId == R.id.mIvGoogle) {
            EventUtils.trackEventParam("Login_Third_Party_Select","Key_Name","google");
            loginWithGoogle();
        }
    }

    @Override
    protected void initListeners() {
        // Clicks go through RxViewHelper throttling and land in onClick; the returned subscription
        // is kept so the fragment can dispose it.
        addDisposables(
                RxViewHelper.throttleClicks(this,
                        binding.titleBar.getLeftView(),
                        binding.twitterIcon,
                        binding.facebookIcon,
                        binding.googleIcon
                )
        );
    }

    @Override
    protected View createContentView() {
        binding = ActivityViewpagerBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    private void switchLoginMode(int position) {
        // Does nothing when hosted by any other activity; the flag is true for the second page,
        // titled phone.
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).setLoginTypeSelected(position == 1, getLoginType());
        }
    }

    private void loginWithFacebook() {
        // Refuses to start Facebook login until the visible page's agreement box is ticked,
        // showing a toast instead.
        LoginBaseFragment fragment = getCurrentFragment();
        if (!fragment.isAgreed()) {
            ToastUtils.showToast(R.string.toast_user_agree);
            return;
        }
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).loginByFacebookAction();
        }
    }

    private void loginWithGoogle() {
        if (!getCurrentFragment().isAgreed()) {
            ToastUtils.showToast(R.string.toast_user_agree);
            return;
        }
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).loginByGoogleAction();
        }
    }

    private void loginWithTwitter() {
        if (!getCurrentFragment().isAgreed()) {
            ToastUtils.showToast(R.string.toast_user_agree);
            return;
        }
        if (getActivity() instanceof LoginActivity) {
            ((LoginActivity) getActivity()).loginByTwitter();
        }
    }

    private LoginBaseFragment getCurrentFragment() {
        // Casts the visible page, so every page from getFragments must be a LoginBaseFragment.
        return (LoginBaseFragment) fragments.get(currentIndex);
    }

    /**
     * 子Fragment列表
     */
    protected abstract List<Fragment> getFragments();

    private ViewPager.OnPageChangeListener createPageChangeListener() {
        return new OnViewPagerPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // The tab follows the pager here; the tab listener below moves the pager.
                currentIndex = position;
                binding.tabs.setCurrentTab(position);
                switchLoginMode(position);
                // For example, selecting position 1 logs Key_Name "phone".
                EventUtils.trackEventParam("Login_Tab_Select","Key_Name",titles[position]);
            }
        };
    }

    private OnTabSelectListener createTabSelectListener() {
        return new OnTabSelectListener() {

            @Override
            public void onTabReselect(int position) {
            }

            @Override
            public void onTabSelect(int position) {
                currentIndex = position;
                switchLoginMode(position);
                binding.viewPager.setCurrentItem(position);
            }
        };
    }

    private void setupTabs() {
        ArrayList<CustomTabEntity> tabEntities = new ArrayList<>();
        // The tab order matches the page order: email at 0, phone at 1.
        tabEntities.add(new TabEntity(null, R.mipmap.ic_login_email_1, R.mipmap.ic_login_email_0));
        tabEntities.add(new TabEntity(null, R.mipmap.ic_login_phone_1, R.mipmap.ic_login_phone_0));
        binding.tabs.setTabData(tabEntities);
        binding.tabs.setOnTabSelectListener(createTabSelectListener());
    }

    private void updateAgreementVisibility() {
        // Shows the third-party login row only on the Google channel and hides it everywhere else.
        binding.threePartLayout.setVisibility(CoreUtil.isGoogleChannel() ? View.VISIBLE : View.GONE);
    }

    private void setupViewPager() {
        // Copies the subclass's pages into this list, which the pager adapter, setButtonEnabled
        // and getCurrentFragment all share.
        fragments.addAll(getFragments());
        BaseFragmentPagerAdapter adapter = new BaseFragmentPagerAdapter(getChildFragmentManager(), fragments, titles);
        binding.viewPager.setAdapter(adapter);
        binding.viewPager.addOnPageChangeListener(createPageChangeListener());
        // A limit of 2 keeps both pages alive while the other is shown, so their input is not lost
        // when the user switches pages.
        binding.viewPager.setOffscreenPageLimit(2);
        binding.viewPager.setCurrentItem(0);
    }
}
