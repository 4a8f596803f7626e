/*
 * Shows the signed-in user's avatar, gender, birthday, code id and nickname, and lets each of them
 * be edited. Gender, birthday and nickname are edited in place: the bottom dialog, date picker or
 * edit dialog writes the new value into the shared user bean and calls viewModel.updateUserInfo.
 * The observer set up in initListeners then redraws the avatar and nickname and stores the bean in
 * CoreApplication. The avatar is changed on the update_avatar screen, and its URL comes back
 * through onActivityResult. The view model is created in getCustomContentView, so that must run
 * before initListeners or any picker uses it.
 */
package com.evberio.app.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.EditorInfo;

import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bigkoo.pickerview.builder.TimePickerBuilder;
import com.bigkoo.pickerview.listener.OnTimeSelectListener;
import com.core.base.CoreActivity;
import com.core.base.CoreApplication;
import com.core.bean.UserBean;
import com.core.constants.CoreConstants;
import com.core.rxjava.RxViewHelper;
import com.core.util.ObjectUtils;
import com.core.util.StringUtils;
import com.core.util.TimeUtils;
import com.core.widget.BottomAlertDialog;
import com.core.widget.CommonEditTextDialog;
import com.core.widget.imageloader.CoreImageLoader;
import com.fendarel.Router;
import com.evlato.EventUtils;
import com.evberio.app.R;
import com.evberio.app.databinding.ActivityUserInfoBinding;
import com.evberio.app.ui.mine.viewmodel.UserInfoViewModel;

import java.util.Calendar;
import java.util.Date;

@Route(extras = 0, path = "/app/user_info")
public class UserInfoActivity extends CoreActivity implements View.OnClickListener {

    /**
     * Request codes that onActivityResult checks to tell the returning screens apart.
     */
    private static final int REQUEST_NICKNAME = 0x09;
    private static final int REQUEST_AVATAR = 0x0A;

    private UserInfoViewModel viewModel;

    /**
     * Read once when the activity is built. Every editor changes this same instance before sending
     * it to the view model.
     */
    private UserBean user = CoreApplication.getUserInfo();
    private ActivityUserInfoBinding binding;
    /**
     * These are the sex values stored on the bean. The screen shows the localized R.string.male
     * and R.string.female labels instead, and maps between the two forms.
     */
    private final String maleSex = "男";
    private final String femaleSex = "女";

    private void showUserInfo() {
        CoreImageLoader.displayCircle(user.getUserPic(), R.mipmap.ic_mine_avatar_def, binding.imgUserPic);
        // Any value other than maleSex, including null or empty, is shown as female.
        if (maleSex.equals(user.getSex())) {
            binding.textGender.setText(getResources().getString(R.string.male));
        } else {
            binding.textGender.setText(getResources().getString(R.string.female));
        }
        binding.textBirthday.setText(user.getBirthDay());
        binding.textCodeId.setText(user.getCodeId());
        binding.tvNickname.setText(user.getNickName());
    }

    /**
     * 选择生日
     */
    private void showBirthdayPicker() {
        // The birthday is expected as yyyy-MM-dd, with a default when it is missing. For the
        // default, year is 1990, month is 0 because Calendar months start at zero, and day is 1.
        String date = ObjectUtils.isEmpty(user.getBirthDay()) ? "1990-01-01" : user.getBirthDay();
        final int year = Integer.parseInt(date.split("-")[0]);
        final int month = Integer.parseInt(date.split("-")[1]) - 1;
        final int day = Integer.parseInt(date.split("-")[2]);
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.set(year, month, day);

        TimePickerBuilder builder = new TimePickerBuilder(UserInfoActivity.this,
                new OnTimeSelectListener() {
                    @Override
                    public void onTimeSelect(Date date, View v) {
                        // The chosen date is formatted in the same yyyy_MM_dd pattern that the
                        // parser above expects, then shown, stored on the bean and sent.
                        String birthdayStr = TimeUtils.formatDate(date, CoreConstants.DATEFORMAT.yyyy_MM_dd);
                        binding.textBirthday.setText(birthdayStr);
                        user.setBirthDay(birthdayStr);
                        viewModel.updateUserInfo(user);
                    }
                });

        Calendar startDate = Calendar.getInstance();
        // The selectable range runs from 1900-01-01 to today's date, so a future birthday cannot
        // be picked.
        startDate.set(1900, 0, 1);
        Calendar endDate = Calendar.getInstance();
        endDate.set(endDate.get(Calendar.YEAR),
                endDate.get(Calendar.MONTH),
                endDate.get(Calendar.DAY_OF_MONTH));

        builder.setDate(selectedDate);
        builder.setRangDate(startDate, endDate);
        builder.isCyclic(false);
        builder.setSubCalSize(16);
        builder.setContentTextSize(18);
        builder.setSubmitColor(getResources().getColor(R.color.colorPrimary));
        builder.setCancelColor(0xFF000000);
        builder.setTitleText(getResources().getString(R.string.birthday));
        builder.build().show();
    }

    /**
     * 选择性别
     */
    private void showGenderPicker() {
        BottomAlertDialog dialog = new BottomAlertDialog(UserInfoActivity.this);
        // Gives one text color for each of the two items set below.
        dialog.setItemTextColors(new int[] {
                getResources().getColor(R.color.color_222222),
                getResources().getColor(R.color.color_222222) });
        dialog.setCancelTextColor(getResources().getColor(R.color.color_999999));
        dialog.setItems(
                new String[] { getResources().getString(R.string.male),
                        getResources().getString(R.string.female) },
                (text, position) -> {
                    dialog.dismissDialog();
                    binding.textGender.setText(text);
                    // Compares the tapped label with the localized male string to map it back to
                    // the stored value. Any other text becomes femaleSex.
                    String sex = getResources().getString(R.string.male).equals(text) ? maleSex : femaleSex;
                    user.setSex(sex);
                    viewModel.updateUserInfo(user);
                });
        dialog.show();
    }

    /**
     * 设置昵称对话框
     */
    private void showNicknameDialog() {
        CommonEditTextDialog dialog = new CommonEditTextDialog(UserInfoActivity.this,
                StringUtils.getString(R.string.nickname),
                StringUtils.getString(R.string.nickname_hint),
                2, 10);
        // Prefills the dialog with the nickname currently shown.
        dialog.setContent(binding.tvNickname.getText().toString());
        dialog.setClickListener((content) -> {
            // The label and the bean are updated right away, before the request, and the observer
            // later sets the nickname again from the view model's value.
            binding.tvNickname.setText(content);
            user.setNickName(content);
            viewModel.updateUserInfo(user);

        });
        dialog.show();
    }

    @Override
    protected void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        showUserInfo();

    }

    @Override
    public void initViews() {
        // Sets the keyboard action of the nickname view to Done.
        binding.tvNickname.setImeOptions(EditorInfo.IME_ACTION_DONE);
    }

    @Override
    protected void initListeners() {
        super.initListeners();
        // Fires with each user value the view model publishes. It redraws the avatar and nickname
        // and makes the bean the app-wide user info.
        viewModel.getUserInfo().observe(this, new Observer<UserBean>() {
            @Override
            public void onChanged(UserBean user) {
                CoreImageLoader.displayCircleDefault(user.getUserPic(), binding.imgUserPic);
                CoreApplication.setUserInfo(user);
                binding.tvNickname.setText(user.getNickName());
            }
        });
        // All these views are sent to onClick, which chooses the action by view id.
        RxViewHelper.setOnClickListeners(this,
                binding.titleBar.getLeftView(),
                binding.imgUserPic,
                binding.imgUserPic,
                binding.textGender,
                binding.tvNickname,
                binding.textBirthday
        );
    }

    @Override
    protected View getCustomContentView() {
        // Created before the binding so the view model exists when initListeners subscribes to it.
        viewModel = new ViewModelProvider(this).get(UserInfoViewModel.class);
        binding = ActivityUserInfoBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (RESULT_OK == resultCode){
            if (requestCode == REQUEST_NICKNAME){
                String nickname = data.getStringExtra("name");
                user.setNickName(nickname);
                viewModel.updateUserInfo(user);
            }else if (requestCode == REQUEST_AVATAR){
                // UpdateAvatarActivity has already saved the profile with this URL, so only the
                // local bean and the image are updated here, and no request is sent.
                String avatarUrl = data.getStringExtra("avatar");
                user.setUserPic(avatarUrl);
                CoreImageLoader.displayCircleDefault(avatarUrl, binding.imgUserPic);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.title_left:
                finish();
                break;
            case R.id.img_userpic:
                EventUtils.trackEvent("User_Avatar_Click");
                // Opened with REQUEST_AVATAR so its "avatar" extra is handled in onActivityResult.
                Router.createPostcard("/app/update_avatar")
                        .navigation(this, REQUEST_AVATAR);
                break;
            case R.id.text_gender:
                EventUtils.trackEvent("User_Gender_Click");
                showGenderPicker();
                break;
            case R.id.tv_nickname:
                EventUtils.trackEvent("User_Nickname_Click");
                showNicknameDialog();
                break;
            case R.id.text_birthday:
                EventUtils.trackEvent("User_Birthday_Click");
                showBirthdayPicker();
                break;
        }
    }
}
