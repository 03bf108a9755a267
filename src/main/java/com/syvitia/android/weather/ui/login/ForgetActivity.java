/*
 * Runs the forgotten-password screen: the user types an email, asks for a verification code, then
 * enters the code and a new password to reset it. Both requests go to the register module of
 * WeatherCore with callback objects built from the ForgetPresenter and its bound view, so results
 * come back through those callbacks rather than to onClick. When the code is sent,
 * onVerifyCodeSent locks the code button behind a 60-second countdown driven by countdownTimer,
 * which onDestroy cancels. The confirm button is enabled only while all three fields hold text.
 */
package com.syvitia.android.weather.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.login.presenter.ForgetContract;
import com.syvitia.android.weather.ui.login.presenter.impl.ForgetPresenter;
import com.syvitia.android.weather.ui.login.presenter.impl.ResetPasswordCallback;
import com.syvitia.android.weather.ui.login.presenter.impl.SendCodeCallback;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.app.framework.util.StringUtil;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.EncryptUtils;
import com.syvitia.weather.core.WeatherCore;

import java.util.Timer;
import java.util.TimerTask;

public class ForgetActivity extends BaseActivity implements View.OnClickListener, ForgetContract.ForgetView {
    EditText emailInput;
    EditText verifyCodeInput;
    EditText passwordInput;

    TextView confirmButton;
    private TextView verifyCodeButton;
    private Timer countdownTimer;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start this screen from a context that is not an
     * Activity, such as an application context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, ForgetActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);

        titleBar.setTitle(R.string.login_btn_password);

        titleBar.setBackClickFinish(this);
        // On KitKat and later the content is padded by the status-bar and navigation-bar heights
        // so it does not sit under the translucent bars requested above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }

        emailInput = (EditText) findViewById(R.id.email);
        verifyCodeInput = (EditText) findViewById(R.id.verifyCode);
        passwordInput = (EditText) findViewById(R.id.password);
        verifyCodeButton = (TextView) findViewById(R.id.btnVerifyCode);
        confirmButton = (TextView) findViewById(R.id.confirmBtn);
        verifyCodeButton.setOnClickListener(this);
        confirmButton.setOnClickListener(this);

        // All three watchers run the same check over all three fields, so the confirm button
        // follows the full form state whichever field was edited last; a field holding only spaces
        // still counts as filled.
        emailInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enable = !TextUtils.isEmpty(emailInput.getText().toString())
                        && !TextUtils.isEmpty(verifyCodeInput.getText().toString())
                        && !TextUtils.isEmpty(passwordInput.getText().toString());
                if (enable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enable = !TextUtils.isEmpty(emailInput.getText().toString())
                        && !TextUtils.isEmpty(verifyCodeInput.getText().toString())
                        && !TextUtils.isEmpty(passwordInput.getText().toString());
                if (enable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                boolean enable = !TextUtils.isEmpty(emailInput.getText().toString())
                        && !TextUtils.isEmpty(verifyCodeInput.getText().toString())
                        && !TextUtils.isEmpty(passwordInput.getText().toString());
                if (enable) {
                    confirmButton.setEnabled(true);
                } else {
                    confirmButton.setEnabled(false);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The email goes out as typed, without the format check used on confirm; an exception
        // thrown while starting the request is only printed, and the outcome arrives through
        // SendCodeCallback.
        if (id == R.id.btnVerifyCode) {
            ForgetPresenter presenter = (ForgetPresenter) getPresenter();
            String email = emailInput.getText().toString();
            try {
                WeatherCore.getInstance().getRegisterModule()
                        .sendVerificationCode(email, new SendCodeCallback(presenter, presenter.getBoundView()));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.confirmBtn) {
            boolean isNext = true;
            String strEmail = emailInput.getText().toString();
            // Checks stop at the first failure, which shows a toast, focuses that field and blocks
            // the request: the email must be non-empty, pass StringUtil.isValidEmail and hold at
            // most two "@"; then the trimmed password must be 3 to 30 characters, so "  ab " (2
            // after trimming) is rejected.
            if (TextUtils.isEmpty(strEmail) || !StringUtil.isValidEmail(strEmail) || StringUtil.countOccurrences(strEmail, "@") > 2) {
                ToastUtils.showToast(getString(R.string.register_txt_tips1));
                emailInput.requestFocus();
                isNext = false;
            } else if (passwordInput.getText().toString().trim().length() < 3) {
                ToastUtils.showToast(getString(R.string.register_txt_tips4));
                passwordInput.requestFocus();
                isNext = false;
            } else if (passwordInput.getText().toString().trim().length() > 30) {
                ToastUtils.showToast(getString(R.string.register_txt_tips5));
                passwordInput.requestFocus();
                isNext = false;
            }
            if (isNext) {
                ForgetPresenter presenter = (ForgetPresenter) getPresenter();
                String email = emailInput.getText().toString();
                // The password is trimmed before encryption, matching the trimmed length check,
                // while the email and code are sent untrimmed.
                String password = passwordInput.getText().toString();
                String code = verifyCodeInput.getText().toString();
                try {
                    // the password is sent salted and encrypted
                    WeatherCore.getInstance().getRegisterModule()
                            .resetpwd(email, EncryptUtils.encrypt(password.trim() + "PASSWORD_SALT_PLACEHOLDER"), code,
                                    new ResetPasswordCallback(presenter, presenter.getBoundView()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        // Cancelling stops the timer thread so no further ticks post updates after the screen is
        // gone.
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        super.onDestroy();
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new ForgetPresenter(this);
    }

    /**
     * The one-element array lets the anonymous tasks change the remaining seconds. Any running
     * countdown is cancelled first, so a second send does not run two timers. With delay 0 and
     * period 1000 the first tick shows "59s" at once, and the sixtieth tick, about 59 seconds
     * later, reaches 0, stops the timer and restores the button's color, text and enabled state.
     */
    @Override
    public void onVerifyCodeSent() {
        final int[] second = {60};
        verifyCodeButton.setEnabled(false);
        verifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_t6));
        if (countdownTimer != null) {
            countdownTimer.cancel();
        }
        countdownTimer = new Timer();
        countdownTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the view changes are posted to the
                // UI thread through the button.
                verifyCodeButton.post(new Runnable() {
                    @Override
                    public void run() {
                        verifyCodeButton.setText(--second[0] + "s");
                        if (second[0] <= 0) {
                            countdownTimer.cancel();
                            verifyCodeButton.setEnabled(true);
                            verifyCodeButton.setTextColor(getResources().getColor(R.color.text_color_t1));
                            verifyCodeButton.setText(getString(R.string.password_btn_code));
                        }
                    }
                });
            }
        }, 0, 1000);
    }
}
