/*
 * Account-entry form used by LoginBaseFragment. It shows a phone or email field plus password,
 * code, or code-and-new-password fields according to mode, and re-checks validity for the listener
 * after every edit. Sending a code starts a 60-second countdown on a Handler and calls
 * AuthService. countdown doubles as state: COUNTDOWN_TOTAL means idle, and only then can the send
 * label be enabled. configure may arrive before the view exists, so setupInputs then does nothing
 * and initViews runs it again. fillAccount likewise buffers its values until the binding exists.
 */
package com.auth.ui.login.fragment;

import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;

import com.auth.R;
import com.auth.api.AuthService;
import com.auth.databinding.FragmentLoginEditBinding;
import com.auth.ui.login.LoginActivity;
import com.auth.ui.login.dialog.NationCodeDialog;
import com.core.base.CoreFragment;
import com.core.http.ResponseSubscriber;
import com.core.http.response.CoreResponse;
import com.core.rxjava.RxViewHelper;
import com.core.util.InputFilterUtils;
import com.core.util.StringUtils;
import com.core.util.ToastUtils;
import com.fendarel.Router;

import io.reactivex.disposables.Disposable;

import java.util.Locale;

public class LoginEditFragment extends CoreFragment implements View.OnClickListener {

    public static final int MODE_PASSWORD = 1;
    public static final int MODE_CODE = 2;
    private final static int COUNTDOWN_TOTAL = 60;
    public static final int MODE_CODE_AND_PASSWORD = 3;

    private Boolean isPhone = true;
    /**
     * Stays -1 until configure; -1 matches no case in updateButtonState, so validity stays false.
     */
    private int mode = -1;
    /**
     * 60 means idle, 1 to 59 means counting, and 0 or -1 means the next countdownTask tick resets
     * it to idle.
     */
    private int countdown = 60;
    /**
     * Created without a Looper argument, so it posts to the thread that constructed the fragment.
     */
    private Handler handler = new Handler();
    private OnEditChangeEvent listener;
    private AuthService authService = new AuthService();
    /**
     * Dial code without the plus sign; updateNationCodeLabel adds the "+" only for display.
     */
    private String nationCode = "86";
    private FragmentLoginEditBinding binding;
    /**
     * Starting at true means the first tap on the eye icon applies PasswordTransformationMethod
     * and shows the closed-eye icon.
     */
    private boolean passwordVisible = true;
    private boolean secondPasswordVisible = true;
    /**
     * Holds fillAccount values received before the binding exists; setupInputs applies them later.
     */
    private Boolean inputEnabled = true;
    private String presetText = null;

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateButtonState();
        }
    };

    /**
     * Clearing the account while a countdown runs sets countdown to 0, so the next tick resets the
     * send label. For example, clearing at 42 gives 0, and the following tick restores "send" and
     * sets countdown to 60.
     */
    private TextWatcher accountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s) && countdown != 0 && countdown != COUNTDOWN_TOTAL) {
                countdown = 0;
            }
            updateButtonState();
        }
    };
    /**
     * Each tick lowers countdown, shows "send(Ns)" and posts itself again one second later.
     * sendCode posts the first tick at once, so 60 turns into 59 immediately and the tick after
     * the one showing "(0s)" resets to idle. Values of 0 or -1 go straight to the reset branch.
     */
    private Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            // Ticks can still be queued when the view is gone; this returns before touching
            // binding.
            if (binding == null) {
                return;
            }
            if (countdown > 0) {
                countdown--;
                binding.codeText.setEnabled(false);
                binding.codeText.setText(String.format(Locale.getDefault(), "%s(%ss)", StringUtils.getString(R.string.send), String.valueOf(countdown)));
                handler.postDelayed(this, 1000);
            } else {
                binding.codeText.setText(getResources().getString(R.string.send));
                countdown = COUNTDOWN_TOTAL;
                // The reset has to come before updateButtonState, because the send label is only
                // enabled when countdown equals COUNTDOWN_TOTAL.
                updateButtonState();
                handler.removeCallbacks(this);
            }
        }
    };

    /**
     * Does nothing for an empty account. The phone route passes the mobile number, nationCode and
     * a fixed from value of 0; the email route passes only the email.
     */
    private void openPicVerification(int from, String phone) {
        if (StringUtils.isEmpty(phone)) {
            return;
        }
        if (isPhone) {
            Router.createPostcard("/auth/pic_verification").withString("mobile", phone).withString("nationCode", nationCode).withInt("from", 0).navigation();
        } else {
            Router.createPostcard("/auth/pic_verification")
                    .withString("email", phone)
                    .navigation();
        }
    }

    /**
     * The countdown starts before the request, so the send label is disabled whatever the outcome.
     * On an unsuccessful response, ret 16 or 15 opens picture verification and any other value
     * shows the server message. ret 13 or 1 also sets countdown to 0, so the next tick frees the
     * send label early.
     */
    private void sendCode() {
        if (isPhone) {
            String mobile = binding.mobileEdit.getText().toString();
            countdown = COUNTDOWN_TOTAL;
            handler.post(countdownTask);
            authService.sendMobileCode(0, mobile, "", String.valueOf(nationCode)).subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    // Registering the subscription with the fragment lets it be released together
                    // with the fragment.
                    addDisposable(d);
                }

                @Override
                public void onSuccess(CoreResponse response) {
                    if (!response.isSuccess()) {
                        int ret = response.getHead().getRet();
                        if (16 == ret || 15 == ret) {
                            openPicVerification(response.getHead().getRet(), binding.mobileEdit.getText().toString());
                        } else {
                            ToastUtils.showMessage(response.getHead().getMsg());
                        }
                        if (13 == ret || 1 == ret) {
                            countdown = 0;
                        }
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {

                }
            });
        } else {
            String email = binding.emailEdit.getText().toString();
            countdown = COUNTDOWN_TOTAL;
            handler.post(countdownTask);
            AuthService.sendEmailCode(email, "").subscribe(new ResponseSubscriber<CoreResponse>() {
                @Override
                public void onSubscribe(Disposable d) {
                    super.onSubscribe(d);
                    addDisposable(d);
                }

                @Override
                public void onSuccess(CoreResponse response) {
                    if (!response.isSuccess()) {
                        int ret = response.getHead().getRet();
                        if (16 == ret || 15 == ret) {
                            openPicVerification(response.getHead().getRet(), binding.emailEdit.getText().toString());
                        } else {
                            ToastUtils.showMessage(response.getHead().getMsg());
                        }
                        if (13 == ret || 1 == ret) {
                            countdown = 0;
                        }
                    }
                }

                @Override
                public void onFail(int code, String errorMsg) {

                }
            });
        }
    }


    public static LoginEditFragment newInstance() {
        return new LoginEditFragment();
    }

    /**
     * Returns at once without a binding. It makes the account field visible and prefills it from
     * the value stored in LoginActivity, then makes the mode's fields visible and attaches
     * watchers. Buffered presetText overrides both account fields.
     */
    private void setupInputs() {
        if (binding != null) {
            if (isPhone) {
                binding.mobileLayout.setVisibility(View.VISIBLE);
                binding.mobileEdit.addTextChangedListener(accountWatcher);
                updateNationCodeLabel();
                if (getActivity() instanceof LoginActivity) {
                    String countryCode = ((LoginActivity) getActivity()).getCountryCode();
                    binding.mobileEdit.setText(countryCode);
                    // Puts the cursor at the end of the prefilled text.
                    binding.mobileEdit.setSelection(binding.mobileEdit.getText().toString().length());
                }
            } else {
                binding.emailEdit.setVisibility(View.VISIBLE);
                binding.emailEdit.addTextChangedListener(accountWatcher);
                if (getActivity() instanceof LoginActivity) {
                    String email = ((LoginActivity) getActivity()).getEmail();
                    binding.emailEdit.setText(email);
                    binding.emailEdit.setSelection(binding.emailEdit.getText().toString().length());
                }
            }

            if (mode == MODE_PASSWORD) {
                binding.passLayout.setVisibility(View.VISIBLE);
                binding.passEdit.addTextChangedListener(textWatcher);
                // The shared input filter is applied to every password field: passEdit here and
                // newPassEdit in the combined mode.
                InputFilterUtils.applyInputFilter(binding.passEdit);
            } else if (mode == MODE_CODE) {
                binding.codeLayout.setVisibility(View.VISIBLE);
                binding.codeEdit.addTextChangedListener(textWatcher);
            } else if (mode == MODE_CODE_AND_PASSWORD) {
                binding.codeLayout.setVisibility(View.VISIBLE);
                binding.newPassLayout.setVisibility(View.VISIBLE);
                binding.codeEdit.addTextChangedListener(textWatcher);
                binding.newPassEdit.addTextChangedListener(textWatcher);
                InputFilterUtils.applyInputFilter(binding.newPassEdit);
            }
            if (presetText != null) {
                binding.mobileEdit.setText(presetText);
                binding.emailEdit.setText(presetText);
            }
            binding.mobileEdit.setEnabled(inputEnabled);
            binding.emailEdit.setEnabled(inputEnabled);
            // The clear icon is hidden only when input is disabled; it is never turned back on
            // here.
            if (!inputEnabled) {
                binding.mobileEdit.setClearIconVisible(inputEnabled);
                binding.emailEdit.setClearIconVisible(inputEnabled);
            }
        }

    }

    /**
     * The dialog's progress callbacks show and hide the loader. A selected code replaces
     * nationCode and refreshes the "+code" label.
     */
    private void showNationCodePicker() {
        NationCodeDialog dialog = new NationCodeDialog(getActivity());
        dialog.setOnProgressListener(new NationCodeDialog.IProgressListener() {
            @Override
            public void onFinish() {
                dismissProgressDialog();
            }

            @Override
            public void onStart() {
                showDefaultProgress();
            }
        });
        dialog.setOnSelectedListener(code -> {
            nationCode = code;
            updateNationCodeLabel();
        });
        dialog.show();
    }

    private void togglePasswordVisibility() {
        boolean visible = passwordVisible;
        passwordVisible = !visible;
        if (!visible) {
            binding.passEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.typeIcon.setImageResource(R.mipmap.sign_eye_opening);
        } else {
            binding.passEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.typeIcon.setImageResource(R.mipmap.sign_close_your_eyes);
        }
        // Changing the transformation method moves the cursor, so this puts it back at the end.
        binding.passEdit.setSelection(binding.passEdit.length());
    }

    private void toggleSecondPasswordVisibility() {
        boolean visible = secondPasswordVisible;
        secondPasswordVisible = !visible;
        if (!visible) {
            binding.newPassEdit.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            binding.newTypeIcon.setImageResource(R.mipmap.sign_eye_opening);
        } else {
            binding.newPassEdit.setTransformationMethod(PasswordTransformationMethod.getInstance());
            binding.newTypeIcon.setImageResource(R.mipmap.sign_close_your_eyes);
        }
        binding.newPassEdit.setSelection(binding.newPassEdit.length());
    }

    private void updateNationCodeLabel() {
        binding.countryText.setText("+" + nationCode);
    }

    /**
     * Checks the trimmed values. The active account field must be non-empty, a password must have
     * at least 6 characters after trimming, and a code only needs to be non-empty.
     * MODE_CODE_AND_PASSWORD checks nothing beyond the account. For example, " abc12 " trims to 5
     * characters and fails.
     */
    public boolean validateInput() {
        String mobile = binding.mobileEdit.getText().toString().trim();
        String email = binding.emailEdit.getText().toString().trim();
        String code = binding.codeEdit.getText().toString().trim();
        String password = binding.passEdit.getText().toString().trim();

        if (isPhone) {
            if (StringUtils.isEmpty(mobile)) {
                ToastUtils.showMessage(getResources().getString(R.string.mobile_number_cannot_be_empty));
                return false;
            }
        } else {
            if (StringUtils.isEmpty(email)) {
                ToastUtils.showMessage(getResources().getString(R.string.email_cannot_be_empty));
                return false;
            }
        }

        if (mode == MODE_PASSWORD) {
            if (StringUtils.isEmpty(password)) {
                ToastUtils.showMessage(getResources().getString(R.string.password_cannot_be_empty));
                return false;
            } else if (password.length() < 6) {
                ToastUtils.showMessage(StringUtils.getString(R.string.pwd_limit_6_12));
                return false;
            }
        } else if (mode == MODE_CODE) {
            if (StringUtils.isEmpty(code)) {
                ToastUtils.showMessage(getResources().getString(R.string.verification_code_cannot_be_empty));
                return false;
            }
        }

        return true;
    }


    /**
     * These getters return raw, untrimmed text; LoginBaseFragment trims the password and code
     * itself.
     */
    public String getEmail() {
        return binding.emailEdit.getText().toString();
    }

    public String getVerificationCode() {
        return binding.codeEdit.getText().toString();
    }

    public String getNationCode() {
        return nationCode;
    }

    public String getPassword() {
        return binding.passEdit.getText().toString();
    }

    public String getSecondPassword() {
        return binding.newPassEdit.getText().toString();
    }

    public String getPhone() {
        return binding.mobileEdit.getText().toString();
    }

    public Boolean isPhoneMode() {
        return isPhone;
    }

    /**
     * First pushes the current account to LoginActivity, then judges untrimmed lengths, so "
     * 1" counts as a 6-character valid code even though it is mostly spaces. In MODE_CODE, "12345"
     * gives false and "123456" gives true. The send label is enabled only when the account is
     * non-empty and countdown is idle, and the listener receives the account check AND the mode
     * check.
     */
    public void updateButtonState() {
        String mobile = binding.mobileEdit.getText().toString();
        String email = binding.emailEdit.getText().toString();
        String code = binding.codeEdit.getText().toString();
        String password = binding.passEdit.getText().toString();
        String newPassword = binding.newPassEdit.getText().toString();
        if (isPhone) {
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setCountryCode(mobile);
            }
        } else {
            if (getActivity() instanceof LoginActivity) {
                ((LoginActivity) getActivity()).setEmail(email);
            }
        }
        boolean mobileEnabled = !StringUtils.isEmpty(mobile);
        boolean emailEnabled = !StringUtils.isEmpty(email);
        boolean validCode = !StringUtils.isEmpty(code) && code.length() >= 6;
        boolean validPassword = !StringUtils.isEmpty(password) && password.length() >= 6;
        boolean validNewPassword = !StringUtils.isEmpty(newPassword) && newPassword.length() >= 6;

        boolean inputValid = isPhone ? mobileEnabled : emailEnabled;
        boolean buttonEnabled = false;

        switch (mode) {
            case MODE_PASSWORD:
                buttonEnabled = validPassword;
                break;
            case MODE_CODE:
                buttonEnabled = validCode;
                binding.codeText.setEnabled(inputValid && countdown == COUNTDOWN_TOTAL);
                break;
            case MODE_CODE_AND_PASSWORD:
                buttonEnabled = validNewPassword && validCode;
                binding.codeText.setEnabled(inputValid && countdown == COUNTDOWN_TOTAL);
                break;
        }
        if (listener != null) {
            listener.onValidityChanged(inputValid && buttonEnabled);
        }
    }

    /**
     * Without a binding, the values are only buffered for setupInputs. Otherwise it clears the
     * code, writes the text into both account fields and recomputes validity.
     */
    public void fillAccount(String text, boolean enabled) {
        if (binding == null) {
            inputEnabled = enabled;
            presetText = text;
        } else {
            // A running countdown is set to -1, which is neither idle nor counting, so
            // updateButtonState keeps the send button disabled. countdownTask treats -1 like 0
            // and resets to idle on its next tick.
            if (countdown != COUNTDOWN_TOTAL) {
                this.countdown = -1;
            }
            binding.codeEdit.setText("");
            binding.mobileEdit.setText(text);
            binding.mobileEdit.setEnabled(enabled);
            binding.emailEdit.setText(text);
            // Disabled here first; updateButtonState below enables it again only when countdown is
            // idle and the account is non-empty.
            binding.codeText.setEnabled(false);
            binding.emailEdit.setEnabled(enabled);
            if (!enabled) {
                binding.mobileEdit.setClearIconVisible(enabled);
                binding.emailEdit.setClearIconVisible(enabled);
            }
            updateButtonState();
        }
    }

    /**
     * Stores the settings and then applies them. If the view does not exist yet, setupInputs does
     * nothing and initViews applies them later.
     */
    public void configure(boolean isPhone, int mode, OnEditChangeEvent listener) {
        this.isPhone = isPhone;
        this.mode = mode;
        this.listener = listener;
        setupInputs();
    }

    @Override
    protected void initViews() {
        setupInputs();
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.mTvCode) {
            sendCode();
        } else if (id == R.id.mTvCountry) {
            showNationCodePicker();
        } else if (id == R.id.mIvType) {
            togglePasswordVisibility();
        } else if (id == R.id.mIvTypeNew) {
            toggleSecondPasswordVisibility();
        }
    }

    @Override
    public void onDestroy() {
        // Drops any queued countdown ticks so none run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void initListeners() {
        // Clicks on send and on the country label are throttled, which limits repeated code
        // requests; the eye icons get plain listeners.
        RxViewHelper.throttleClicks(this, binding.codeText, binding.countryText);
        RxViewHelper.setOnClickListeners(this, binding.typeIcon, binding.newTypeIcon);
    }

    @Override
    protected View createContentView() {
        binding = FragmentLoginEditBinding.inflate(getLayoutInflater());
        return binding.getRoot();
    }

    /**
     * Receives the combined validity each time updateButtonState runs, including after every text
     * change.
     */
    public interface OnEditChangeEvent {
        void onValidityChanged(boolean isValid);
    }
}
