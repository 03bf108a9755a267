/*
 * Runs the sign-in screen: email and password login plus Google and Facebook sign-in. onCreate
 * binds the views and hands this activity to small listener classes in the same package, which
 * read and write its package-private fields such as passwordEdit, accountLayout, pwdLayout,
 * screenHeight and emailValid. Email login is validated and started in onClick; Google sign-in is
 * launched for result with request code 7878 and parsed in onActivityResult, while other results
 * go to the Facebook callback manager. Outcomes come back through the LoginView.Callback methods,
 * which close the waiting dialog and, on success, finish the screen.
 */
package com.syvitia.android.weather.ui.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.facebook.AccessToken;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.syvitia.android.auth.google.GoogleAuth;
import com.syvitia.android.auth.model.SocialAuthAccount;
import com.syvitia.android.weather.ui.login.presenter.LoginView;
import com.syvitia.android.weather.ui.login.presenter.impl.LoginPresenter;
import com.syvitia.android.weather.ui.main.model.LoginTypeChangeEvent;
import com.syvitia.android.weather.ui.main.model.RegistSuccessEvent;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.app.framework.util.StringUtil;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.error.ErrorHandler;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.KeyboardUtils;
import com.syvitia.libs.auth.bean.CryptoUtil;
import com.syvitia.libs.auth.fb.FacebookAuth;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.LoginModule;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.widget.ResizeRelativeLayout;

import org.greenrobot.eventbus.EventBus;

/**
 * 登錄/註冊界面
 */
public class LoginActivity extends BaseActivity
        implements View.OnClickListener, LoginView.Callback, ResizeRelativeLayout.OnResizeListener {
    private final String TAG = "LoginActivity";

    private ResizeRelativeLayout rootLayout;
    private ScrollView scrollView;
    private EditText emailEdit;
    EditText passwordEdit;
    private TextView registerText;
    private TextView loginButton;
    private TextView forgetPwdText;
    private CheckBox showPwdCheck;
    View accountLayout;
    View pwdLayout;

    private FacebookAuth facebookAuth;
    private GoogleAuth googleAuth;

    /**
     * Largest root layout height seen by onResize; a current height below it means the layout has
     * shrunk.
     */
    private int maxHeight;
    /**
     * Screen position of the login button, filled in onResize and read later by the Runnable that
     * onResize posts.
     */
    private int[] location;
    /**
     * Display height in pixels, set in onCreate; the focus listeners scroll to fixed offsets only
     * when it is at most 800.
     */
    int screenHeight = 0;
    /**
     * Written by EmailTextWatcher on each email edit. The saved email is put into the field before
     * the watcher is attached, so this stays false until the user edits the email.
     */
    boolean emailValid = false;
    public static void launchFromActivity(Activity activity) {
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    public static void launchFromContext(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, LoginActivity.class);
        context.startActivity(intent);
    }

    /**
     * The scroll is posted to the root layout's queue, so it runs after the calling focus callback
     * returns; the null check covers calls made before onCreate has bound the views.
     */
    public final void scrollToY(final int y) {
        if (rootLayout != null) {
            rootLayout.post(new Runnable() {
                @Override
                public void run() {
                    scrollView.smoothScrollTo(0, y);
                }
            });
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pads the root by the status bar height on top and the navigation bar height at the
            // bottom, keeping content off the translucent system bars.
            findViewById(R.id.rl_root).setPadding(0, ScreenUtils.getStatusBarHeight(), 0, ScreenUtils.getNavigationBarHeight(this));
        }

        rootLayout = findViewById(R.id.rl_root);
        scrollView = findViewById(R.id.sv_root);
        emailEdit = findViewById(R.id.regist_email_edit);
        passwordEdit = findViewById(R.id.regist_txt_passwd_edit);
        registerText = findViewById(R.id.tv_register);
        loginButton = findViewById(R.id.tv_login);
        showPwdCheck = findViewById(R.id.cb_show_pwd);
        forgetPwdText = findViewById(R.id.tv_forget_pwd);
        accountLayout = findViewById(R.id.account_layout);
        pwdLayout = findViewById(R.id.pwd_layout);
        //初始化控制登錄按鈕是否可用
        updateLoginButton();

        //未勾選則隱藏密碼
        showPwdCheck.setChecked(false);
        // The password starts hidden to match the unchecked box; the typeface is applied again
        // after setInputType, which gives password fields a monospace font.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        passwordEdit.setTypeface(Typeface.SANS_SERIF);

        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        // Fills in the email saved by the last login attempt in onClick, or an empty string.
        // setText runs before the text watchers are attached, so it changes neither emailValid nor
        // the button state, and the button stays disabled from the earlier check.
        String email = ConfigMng.getInstance().loadStringKey(ConfigMng.KEY_LOGINED_USER, "");
        emailEdit.setText(email);

        loginButton.setOnClickListener(this);
        registerText.setOnClickListener(this);
        rootLayout.setOnResizeListener(this);
        forgetPwdText.setOnClickListener(this);
        findViewById(R.id.titleClose).setOnClickListener(this);
        findViewById(R.id.btnLoginGoogle).setOnClickListener(this);
        findViewById(R.id.btnLoginFb).setOnClickListener(this);

        //郵箱點擊獲得焦點
        emailEdit.setOnFocusChangeListener(new EmailFocusListener(this));
        //密碼點擊獲得焦點
        passwordEdit.setOnFocusChangeListener(new PasswordFocusListener(this));

        //监听郵箱
        emailEdit.addTextChangedListener(new EmailTextWatcher(this));
        //监听密碼
        passwordEdit.addTextChangedListener(new PasswordTextWatcher(this));

        //勾选看见密碼按钮
        showPwdCheck.setOnCheckedChangeListener(new ShowPasswordCheckListener(this));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Google 登录结果
        if (requestCode == 7878) {
            // Only Google sign-in uses this request code; if googleAuth was never created, the
            // result falls through to the Facebook handling below.
            GoogleAuth googleAuth = this.googleAuth;
            if (googleAuth != null) {
                try {
                    if (requestCode == 7878 && googleAuth.listener != null) {
                        // getResult throws ApiException when sign-in failed or was cancelled; that
                        // exception and any other one are passed to the listener's onError.
                        GoogleSignInAccount result = GoogleSignIn.getSignedInAccountFromIntent(data)
                                .getResult(ApiException.class);
                        if (result != null && googleAuth.listener != null) {
                            Uri photoUrl = result.getPhotoUrl();
                            // A missing or empty photo Uri leaves the avatar null.
                            String avatar = photoUrl != null && !Uri.EMPTY.equals(photoUrl) ? photoUrl.toString() : null;
                            SocialAuthAccount account = new SocialAuthAccount();
                            account.setToken(result.getIdToken());
                            account.setUserId(result.getId());
                            account.setLoginEmail(result.getEmail());
                            account.setDisplayName(result.getDisplayName());
                            account.setAvatar(avatar);
                            googleAuth.listener.onProfileLoaded(account);
                        }
                    }
                } catch (ApiException e) {
                    if (googleAuth.listener != null) {
                        googleAuth.listener.onError(e);
                    }
                } catch (Exception e) {
                    if (googleAuth.listener != null) {
                        googleAuth.listener.onError(e);
                    }
                }
                // Marks the result as handled and returns, so the Facebook callback manager never
                // sees this request code.
                activityResultHandled = true;
                return;
            }
        }

        //Facebook 登录结果
        FacebookAuth facebookAuth = this.facebookAuth;
        // Every other result is forwarded to the Facebook callback manager held by FacebookAuth,
        // when one exists.
        if (facebookAuth != null) {
            if (facebookAuth.callbackManager != null) {
                facebookAuth.callbackManager.onActivityResult(requestCode, resultCode, data);
            }
            activityResultHandled = true;
        }
    }

    //初始化第三方登录
    @Override
    public void onStart() {
        super.onStart();
        // Created once and kept across later onStart calls; the btnLoginFb click relies on it
        // being non-null.
        if (facebookAuth == null) {
            facebookAuth = new FacebookAuth(this, new FacebookLoginListener(this));
        }
    }

    //控制登錄按鈕是否可用
    final void updateLoginButton() {
        //郵箱已輸入
        boolean emailInput = !TextUtils.isEmpty(emailEdit.getText().toString());
        //密碼已输入
        boolean pwdInput = !TextUtils.isEmpty(passwordEdit.getText().toString());
        //郵箱密碼都已输入
        if (emailInput && pwdInput) {
            // Enabled only when both fields are non-empty. The text is not trimmed, so a single
            // space counts as input; the length check in onClick then rejects a password made only
            // of spaces.
            loginButton.setEnabled(true);
        } else {
            loginButton.setEnabled(false);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the activity directly instead of passing the key on.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            finish();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_forget_pwd://忘记密碼
                ForgetActivity.start(this);
                break;
            // There is no break here, so this case falls through to finish() and the login screen
            // closes after opening registration.
            case R.id.tv_register://跳转到注册界面
                RegistActivity.start(this);
                //打开注册界面后关闭登录界面
            case R.id.titleClose:
                finish();
                break;
            case R.id.tv_login: {
                // The email checks run first: an empty email, one StringUtil rejects, or one with
                // more than two '@' shows the same toast and moves focus back to the email field.
                if (TextUtils.isEmpty(emailEdit.getText().toString())
                        || !StringUtil.isValidEmail(emailEdit.getText().toString())
                        || StringUtil.countOccurrences(emailEdit.getText().toString(), "@") > 2) {
                    ToastUtils.showToast(getString(R.string.register_txt_tips1));
                    emailEdit.requestFocus();
                    return;
                }
                // Length is measured after trimming and must lie in 3..30; for example " ab "
                // trims to 2 characters and is rejected, while a 31-character password fails the
                // next check.
                if (passwordEdit.getText().toString().trim().length() < 3) {
                    ToastUtils.showToast(getString(R.string.register_txt_tips4));
                    passwordEdit.requestFocus();
                    return;
                }
                if (passwordEdit.getText().toString().trim().length() > 30) {
                    ToastUtils.showToast(getString(R.string.register_txt_tips5));
                    passwordEdit.requestFocus();
                    return;
                }
                // The keyboard is hidden and focus moves to the root before the network check, so
                // this happens even when the login stops there.
                KeyboardUtils.hideSoftInput(passwordEdit);
                rootLayout.requestFocus();
                if (!DeviceUtil.isNetworkConnected(this)) {
                    ToastUtils.showToast(getResources().getString(R.string.we_toast_network));
                    return;
                }
                // The waiting dialog is closed by onLoginSuccess, onAuthSuccess or onLoginFailed.
                showWaitingDialog(R.string.msg_waiting, true);
                //获取输入的Email地址
                String email = emailEdit.getText().toString();
                //获取输入的未加密密码
                String pwd = passwordEdit.getText().toString();
                LoginPresenter presenter = (LoginPresenter) getPresenter();
                try {
                    // The trimmed password plus a fixed suffix is hashed. Only the hash and the
                    // email are stored, and commitSync writes them before the login request
                    // starts, whether or not the login later succeeds.
                    String md5OfPassword = LoginModule.getMD5OfPassword(pwd.trim() + "PASSWORD_SALT_PLACEHOLDER");
                    ConfigMng.getInstance().saveStringKey(ConfigMng.KEY_LOGINED_PWD, md5OfPassword);
                    // The email is saved and sent as typed, without the trim that EmailTextWatcher
                    // applies.
                    ConfigMng.getInstance().saveStringKey(ConfigMng.KEY_LOGINED_USER, email);
                    ConfigMng.getInstance().commitSync();
                    WeatherCore.getInstance().getLoginModule().login(email, md5OfPassword,
                            new LoginPresenter.LoginCallback(presenter, presenter.getCallbackOwner()));
                } catch (Exception e) {
                    // Any exception from hashing, saving or starting the request is reported as
                    // code -1 through the presenter's callback, if it has one.
                    if (presenter.callback != null) {
                        presenter.callback.onLoginFailed(-1);
                    }
                }
            }
            break;
            case R.id.btnLoginGoogle: {
                // GoogleAuth is built on the first click with the web client id from resources and
                // is reused afterwards.
                if (this.googleAuth == null) {
                    this.googleAuth = new GoogleAuth(this, getString(R.string.default_web_client_id), new GoogleLoginListener(this));
                }
                GoogleAuth googleAuth = this.googleAuth;
                // The first click builds a client that asks for an ID token for that client id and
                // for the email; later clicks revoke the earlier grant before sign-in starts
                // again.
                if (googleAuth.signInClient == null) {
                    GoogleSignInOptions options = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(googleAuth.webClientId).requestEmail().build();
                    googleAuth.signInClient = GoogleSignIn.getClient(googleAuth.activity, options);
                } else {
                    googleAuth.signInClient.revokeAccess();
                }
                Intent signInIntent = googleAuth.signInClient.getSignInIntent();
                if (googleAuth.activity != null) {
                    // 7878 is the request code that onActivityResult checks before it parses the
                    // Google result.
                    googleAuth.activity.startActivityForResult(signInIntent, 7878);
                }
            }
            break;
            case R.id.btnLoginFb: {
                FacebookAuth facebookAuth = this.facebookAuth;
                //已有 Facebook 登录凭证则直接使用
                AccessToken token = AccessToken.getCurrentAccessToken();
                // An existing Facebook access token skips the login UI: only token and userId are
                // copied, and the result goes straight to the FacebookAuth listener's onSuccess.
                if (token != null) {
                    CryptoUtil account = new CryptoUtil();
                    account.token = token.getToken();
                    account.userId = token.getUserId();
                    if (facebookAuth.listener != null) {
                        facebookAuth.listener.onSuccess(account);
                    }
                    return;
                }
                // Without a token, a click on FacebookAuth's login button starts the SDK login,
                // whose result comes back through onActivityResult.
                if (facebookAuth.loginButton != null) {
                    facebookAuth.loginButton.performClick();
                }
            }
            break;
        }
    }

    /**
     * Records the tallest height seen. Only when the layout is taller than 800 pixels but shorter
     * than that maximum does it post a scroll based on the login button's screen position; smaller
     * layouts get no scroll here.
     */
    @Override
    public final void onResize(int w, int h, int oldw, int oldh) {
        if (maxHeight < h) {
            maxHeight = h;
        }
        location = new int[2];
        if (h > 800) {
            loginButton.getLocationOnScreen(location);
            if (maxHeight - h > 0) {
                rootLayout.post(new Runnable() {
                    @Override
                    public void run() {
                        // offsetY is the button's screen y minus the scroll view height, clamped
                        // at 0. A button at y=1500 in a 1200-pixel view scrolls to 300; one at
                        // y=900 scrolls to 0.
                        int offsetY = location[1] - scrollView.getMeasuredHeight();
                        if (offsetY < 0) {
                            offsetY = 0;
                        }
                        scrollView.smoothScrollTo(0, offsetY);
                    }
                });
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final ActivityPresenter createPresenter() {
        // Returns the LoginPresenter that the LoginPresenter casts in this package depend on.
        return new LoginPresenter(this);
    }

    @Override
    public final void onLoginSuccess() {
        showWaitingDialog(R.string.msg_waiting, false);
        //登入成功
        ToastUtils.showToast(getResources().getString(R.string.register_txt_tips6));
        EventBus.getDefault().post(new LoginTypeChangeEvent());
        rootLayout.clearFocus();
        finish();
    }

    @Override
    public final void onAuthSuccess(boolean newAccount) {
        showWaitingDialog(R.string.msg_waiting, false);
        ToastUtils.showToast(getResources().getString(R.string.register_txt_tips6));
        if (!newAccount) {
            EventBus.getDefault().post(new LoginTypeChangeEvent());
        } else {
            EventBus.getDefault().post(new RegistSuccessEvent());
        }

        rootLayout.clearFocus();
        finish();
    }

    @Override
    public final void onLoginFailed(int code) {
        showWaitingDialog(R.string.msg_waiting, false);
        // Falls back to a generic failure message when ErrorHandler has no text for the code,
        // including when it returns null.
        if (TextUtils.isEmpty(ErrorHandler.getMessage(code))) {
            ToastUtils.showToast(R.string.register_txt_tips7);
            return;
        }
        ToastUtils.showToast(ErrorHandler.getMessage(code));
    }
}
