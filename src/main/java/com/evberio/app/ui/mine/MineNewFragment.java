/*
 * Builds the "Me" tab: avatar, nickname and ID, cached-data size, current language, a
 * handwriting-draft entry and a red dot for unread feedback, plus rows that open other screens.
 * createContentView creates the view model and binding. initListeners registers the throttled
 * rows, the CacheProxy callback and the feedback-count observer, and loadData fills the view once.
 * onVisible refreshes the user block and the feedback count each time the tab is shown, and
 * onResume asks the proxy for the cache size again. Feedback counts are requested only while a
 * user is logged in.
 */
package com.evberio.app.ui.mine;

import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.ViewModelProvider;

import com.core.base.CoreApplication;
import com.core.base.CoreFragment;
import com.core.bean.UserBean;
import com.core.rxjava.RxViewHelper;
import com.core.util.BarUtils;
import com.core.util.CoreUtil;
import com.core.util.SPUtils;
import com.core.util.StringUtils;
import com.core.widget.imageloader.CoreImageLoader;
import com.printer.utils.PrinterUtils;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.FragmentMineNewBinding;
import com.evberio.app.ui.mine.viewmodel.FeedbackViewModel;
import com.evberio.app.ui.setting.dialog.LanguageDialog;
import com.evberio.app.widget.CacheProxy;

/**
 * 1、用户信息
 * 2、反馈
 */
public class MineNewFragment extends CoreFragment implements View.OnClickListener {

    private FragmentMineNewBinding binding;
    private CacheProxy cacheProxy;
    private FeedbackViewModel viewModel;

    public static MineNewFragment newInstance() {
        return new MineNewFragment();
    }

    @Override
    protected View createContentView() {
        viewModel = new ViewModelProvider(this).get(FeedbackViewModel.class);
        binding = FragmentMineNewBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void initListeners() {
        RxViewHelper.throttleClicks(
                this,
                binding.layoutAvatar.getRoot(),
                binding.layoutUserInfo,
                binding.layoutAns,
                binding.layoutQue,
                binding.layoutAccount,
                binding.layoutDraft,
                binding.layoutPermission,
                binding.layoutCache,
                binding.layoutFeedback,
                binding.layoutLangues,
                binding.layoutAbout,
                binding.layoutDrive);

        // The proxy hands a size string to this callback, which writes it into tvCache as is.
        cacheProxy = new CacheProxy(getContext(), cacheSize -> {
            binding.tvCache.setText(cacheSize);
        });

        // 反馈消息列表
        viewModel.getMsgColumnFeedback().observe(this, bean -> {
            // A null bean leaves the red dot as it was. A count of 1 or more shows the dot, and 0
            // hides it.
            if (bean == null) {
                return;
            }
            if (bean.getCount() > 0) {
                binding.tvRedDot.setVisibility(View.VISIBLE);
            } else {
                binding.tvRedDot.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void loadData() {
        // Pushes the header down by the status bar height so it is not drawn under the bar.
        ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) binding.layoutTop.getLayoutParams();
        lp.topMargin = BarUtils.getStatusBarHeight();
        binding.layoutTop.setLayoutParams(lp);
        loadFeedbackIfLoggedIn();
        // avatar info
        updateUserInfo();
        updateLanguageLabel();
        updatePrinterEntry();
    }

    @Override
    public void onClick(View v) {
        // Every row registered in initListeners lands here. Several rows log an analytics event
        // before routing. The cache row clears the cache in place and the language row opens a
        // dialog instead of navigating.
        switch (v.getId()) {
            case R.id.mLayoutAbout:
                EventUtils.trackEvent("Me_Contact_Us_Click");
                Router.navigate("/app/about_app");
                break;
            case R.id.mLayoutAns:
                EventUtils.trackEvent("Me_Feedback_Record_Click");
                Router.createPostcard("/app/feedback_history").navigation();
                break;
            case R.id.mLayoutUserInfo:
                EventUtils.trackEvent("Me_User_Info_Click");
                openUserInfo();
                break;
            case R.id.mLayoutAccount:
                EventUtils.trackEvent("Me_Setting_Click");
                Router.navigate("/app/setting");
                break;
            case R.id.mLayoutFeedback:
                EventUtils.trackEvent("Me_Feedback_Click");
                Router.createPostcard("/app/feedback_submit").navigation();
                break;
            case R.id.mLayoutDraft:
                Router.navigate("/app/remove_hand_writing_draft");
                break;
            case R.id.mLayoutQue:
                Router.navigate("/app/strategy");
                break;
            case R.id.mLayoutCache:
                EventUtils.trackEvent("Setting_Clear_Cache_Click");
                cacheProxy.clearCache();
                break;
            case R.id.mLayoutDrive:
                Router.navigate("/app/drive_download");
                break;
            case R.id.mLayoutLangues:
                showLanguageDialog();
                break;
            case R.id.mLayoutPermission:
                Router.navigate("/app/permission_manage");
                break;
            case R.id.mLayoutAvatar:
                EventUtils.trackEvent("Me_Avatar_Click");
                Router.createPostcard("/app/update_avatar").navigation();
                break;
            default:
                break;
        }
    }

    private void showLanguageDialog() {
        new LanguageDialog(requireActivity()).show();
    }

    private void openUserInfo() {
        Router.navigate("/app/user_info");
    }

    private void updateLanguageLabel() {
        // Shows the name saved under KEY_LANGUAGE_NAME as stored. Before any choice is saved, the
        // follow-system label is used.
        String key = SPUtils.getInstance().getString("KEY_LANGUAGE_NAME", StringUtils.getString(R.string.language_follow_system));
        binding.tvLangues.setText(key);
    }

    private void updatePrinterEntry() {
        // The draft row is shown only when the printer utilities report handwriting support.
        boolean visible = PrinterUtils.isHandWritingSupported();
        binding.layoutDraft.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisible() {
        super.onVisible();
        updateUserInfo();
        loadFeedbackIfLoggedIn();
    }

    private void updateUserInfo() {
        UserBean userInfo = CoreApplication.getUserInfo();
        // With no user, the default avatar and a login prompt are shown and the ID line is hidden.
        if (userInfo == null) {
            CoreImageLoader.displayCircleResource(R.mipmap.ic_mine_avatar_def, binding.layoutAvatar.ivAvatar);
            binding.tvNickName.setText(StringUtils.getString(R.string.login_now));
            binding.tvUserId.setVisibility(View.GONE);
        } else {
            CoreImageLoader.displayCircle(userInfo.getUserPic(), R.mipmap.ic_mine_avatar_def, binding.layoutAvatar.ivAvatar);
            binding.tvNickName.setText(userInfo.getNickName());
            binding.tvUserId.setVisibility(View.VISIBLE);
            // The code ID is prefixed literally, e.g. 1024 shows as "ID:1024".
            binding.tvUserId.setText(String.format("ID:%s", userInfo.getCodeId()));
        }
    }

    /**
     * Skipped for guests, so the red dot keeps its last state.
     */
    private void loadFeedbackIfLoggedIn() {
        if (CoreUtil.isLoggedIn()) {
            viewModel.loadMsgColumnFeedback();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // cacheProxy is created in initListeners, so this guard covers a resume that happens
        // before the proxy exists.
        if (cacheProxy != null) {
            cacheProxy.getCache();
        }
    }

}
