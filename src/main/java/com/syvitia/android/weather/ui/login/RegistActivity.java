package com.syvitia.android.weather.ui.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.RegistSuccessEvent;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.app.framework.util.StringUtil;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.error.ErrorHandler;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.LoginModule;
import com.syvitia.weather.core.module.account.model.LoginInfo;

import org.greenrobot.eventbus.EventBus;

/**
 * Registration by email and password; the new account is signed in, as after a login.
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailEdit;
    private EditText passwordEdit;

    public static void start(Context context) {
        context.startActivity(new Intent(context, RegistActivity.class));
    }

    public static void open(Context context) {
        start(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_regist);
        titleBar.setTitle(R.string.login_txt_register);
        titleBar.setBackClickFinish(this);
        findViewById(R.id.contentView).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        emailEdit = findViewById(R.id.regist_email_edit);
        passwordEdit = findViewById(R.id.regist_txt_passwd_edit);
        findViewById(R.id.tv_register).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // the same checks and password digest as the login, so the account can log in
        String email = emailEdit.getText().toString();
        String pwd = passwordEdit.getText().toString().trim();
        if (!StringUtil.isValidEmail(email) || StringUtil.countOccurrences(email, "@") > 2) {
            ToastUtils.showToast(R.string.register_txt_tips1);
        } else if (pwd.length() < 3) {
            ToastUtils.showToast(R.string.register_txt_tips4);
        } else if (pwd.length() > 30) {
            ToastUtils.showToast(R.string.register_txt_tips5);
        } else if (!DeviceUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.we_toast_network);
        } else {
            showWaitingDialog(R.string.msg_waiting, true);
            try {
                WeatherCore.getInstance().getRegisterModule().register(email,
                        LoginModule.getMD5OfPassword(pwd + "PASSWORD_SALT_PLACEHOLDER"), new HttpApiCallBack<LoginInfo>(this) {
                            @Override
                            public void onResult(int errCode, String msg, LoginInfo info) {
                                onRegistered(errCode, info);
                            }
                        });
            } catch (Exception e) {
                onRegistered(-1, null);
            }
        }
    }

    void onRegistered(int errCode, LoginInfo info) {
        showWaitingDialog(R.string.msg_waiting, false);
        if (errCode != 0 || info == null || info.user == null) {
            String message = ErrorHandler.getMessage(errCode);
            ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.login_toast_register_failed) : message);
            return;
        }
        WeatherCore.getInstance().getUserModule().registerSuccess(info);
        ToastUtils.showToast(R.string.login_toast_registered);
        EventBus.getDefault().post(new RegistSuccessEvent());
        finish();
    }
}
