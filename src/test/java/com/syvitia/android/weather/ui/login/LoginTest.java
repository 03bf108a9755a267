package com.syvitia.android.weather.ui.login;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.syvitia.android.weather.ui.main.model.LoginTypeChangeEvent;
import com.syvitia.android.weather.ui.main.model.RegistSuccessEvent;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.backend.BackendServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.UserModule;
import com.syvitia.weather.core.module.account.model.LoginOut;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/**
 * E1–E6 through the login, registration and reset screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final List<Object> events = new ArrayList<>();
    private final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        StandInServers.start();
        EventBus.getDefault().register(this);
        AccessToken.setCurrentAccessToken(null);
    }

    @After
    public void tearDown() {
        // ended screens let go of the sign-in SDKs
        for (ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
        EventBus.getDefault().unregister(this);
        GoogleSignIn.setTestAccount(null);
        LoginManager.setTestAccount(null, null, null);
        StandInServers.stop();
    }

    @Subscribe
    public void on(LoginTypeChangeEvent event) {
        events.add(event);
    }

    @Subscribe
    public void on(RegistSuccessEvent event) {
        events.add(event);
    }

    @Test
    public void emailLoginSavesTheAccount() {
        register("ann@example.com", "secret1");
        user().loginOut();
        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.regist_email_edit, "ann@example.com");
        type(login, R.id.regist_txt_passwd_edit, "wrong1");
        click(login, R.id.tv_login);
        await(() -> ShadowToast.showedToast(string(R.string.register_txt_tips7)));
        assertFalse(login.isFinishing());
        assertNull(user().getCurrAccountInfo());

        type(login, R.id.regist_txt_passwd_edit, " secret1 ");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertEquals(string(R.string.register_txt_tips6), ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(events.size() - 1) instanceof LoginTypeChangeEvent);
        assertEquals("ann@example.com", user().getCurrAccountInfo().getUserEmail());
        // the next login screen offers the email
        assertEquals("ann@example.com", text(open(LoginActivity.class, null), R.id.regist_email_edit));
    }

    @Test
    public void loginChecksTheFieldsAndTheNetwork() {
        LoginActivity login = open(LoginActivity.class, null);
        TextView button = login.findViewById(R.id.tv_login);
        assertFalse(button.isEnabled());
        String[][] cases = {{"ann@", "secret1", string(R.string.register_txt_tips1)},
                {"a@b@c@example.com", "secret1", string(R.string.register_txt_tips1)},
                {"ann@example.com", " ab ", string(R.string.register_txt_tips4)},
                {"ann@example.com", "1234567890123456789012345678901", string(R.string.register_txt_tips5)}};
        for (String[] c : cases) {
            type(login, R.id.regist_email_edit, c[0]);
            type(login, R.id.regist_txt_passwd_edit, c[1]);
            assertTrue(button.isEnabled());
            click(login, R.id.tv_login);
            assertEquals(c[2], ShadowToast.getTextOfLatestToast());
        }
        shadowOf((ConnectivityManager) login.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        type(login, R.id.regist_txt_passwd_edit, "secret1");
        click(login, R.id.tv_login);
        assertEquals(string(R.string.we_toast_network), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
    }

    @Test
    public void googleSignInSavesTheAccount() {
        LoginActivity login = open(LoginActivity.class, null);
        // cancelled: nothing signs in
        click(login, R.id.btnLoginGoogle);
        returnResult(login, Activity.RESULT_CANCELED);
        assertFalse(login.isFinishing());

        GoogleSignIn.setTestAccount(new GoogleSignInAccount("g-7", "gil@example.com", "Gil", "g-token", null));
        click(login, R.id.btnLoginGoogle);
        returnResult(login, Activity.RESULT_OK);
        await(login::isFinishing);
        assertTrue(events.get(0) instanceof LoginTypeChangeEvent);
        assertEquals("User g-7", user().getCurrAccountInfo().getUserName());
    }

    @Test
    public void facebookSignInSavesTheAccountOnce() {
        LoginManager.setTestAccount("f-9", "f-token", "Fay");
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.btnLoginFb);
        // the Facebook screen covers the login screen until it answers
        screens.get(0).pause().stop().restart().start().resume();
        returnResult(login, Activity.RESULT_OK);
        await(login::isFinishing);
        assertEquals("User f-9", user().getCurrAccountInfo().getUserName());
        idle(300);
        assertEquals(1, events.size());

        // a signed-in Facebook user goes straight on
        user().loginOut();
        LoginActivity again = open(LoginActivity.class, null);
        click(again, R.id.btnLoginFb);
        await(again::isFinishing);
        assertEquals("User f-9", user().getCurrAccountInfo().getUserName());
    }

    @Test
    public void resetPasswordLetsTheNewOneLogIn() {
        register("bo@example.com", "oldpw1");
        user().loginOut();
        ForgetActivity forget = open(ForgetActivity.class, null);
        assertEquals(string(R.string.login_btn_password), text(forget, R.id.title_bar_title));
        type(forget, R.id.email, "bo@example.com");
        click(forget, R.id.btnVerifyCode);
        TextView codeButton = forget.findViewById(R.id.btnVerifyCode);
        await(() -> "59s".equals(codeButton.getText().toString()));
        assertFalse(codeButton.isEnabled());
        String code = BackendServer.lastVerificationCode("bo@example.com");

        type(forget, R.id.password, "newpw2");
        type(forget, R.id.verifyCode, code + "1");
        click(forget, R.id.confirmBtn);
        await(() -> ShadowToast.showedToast(string(R.string.login_toast_reset_failed)));
        assertFalse(forget.isFinishing());

        type(forget, R.id.verifyCode, code);
        click(forget, R.id.confirmBtn);
        await(forget::isFinishing);
        assertEquals(string(R.string.login_toast_password_reset), ShadowToast.getTextOfLatestToast());

        LoginActivity login = open(LoginActivity.class, null);
        type(login, R.id.regist_email_edit, "bo@example.com");
        type(login, R.id.regist_txt_passwd_edit, "newpw2");
        click(login, R.id.tv_login);
        await(login::isFinishing);
        assertEquals("bo@example.com", user().getCurrAccountInfo().getUserEmail());
    }

    @Test
    public void registrationFromLoginSignsIn() {
        LoginActivity login = open(LoginActivity.class, null);
        click(login, R.id.tv_register);
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(RegistActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(login.isFinishing());

        RegistActivity regist = open(RegistActivity.class, intent);
        type(regist, R.id.regist_email_edit, "cy@example.com");
        type(regist, R.id.regist_txt_passwd_edit, "pw");
        click(regist, R.id.tv_register);
        assertEquals(string(R.string.register_txt_tips4), ShadowToast.getTextOfLatestToast());
        type(regist, R.id.regist_txt_passwd_edit, "secret3");
        click(regist, R.id.tv_register);
        await(regist::isFinishing);
        assertEquals(string(R.string.login_toast_registered), ShadowToast.getTextOfLatestToast());
        assertTrue(events.get(0) instanceof RegistSuccessEvent);
        assertEquals("cy@example.com", user().getCurrAccountInfo().getUserEmail());
        assertFalse(user().getKeyToken().isEmpty());

        // the address is taken now
        RegistActivity second = register("cy@example.com", "secret3");
        assertFalse(second.isFinishing());
        assertEquals(string(R.string.login_toast_register_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logoutEndsTheSession() {
        register("di@example.com", "secret4");
        int[] answer = {Integer.MIN_VALUE};
        WeatherCore.getInstance().getLoginModule().logout(new HttpApiCallBack<LoginOut>(null) {
            @Override
            public void onResult(int errCode, String msg, LoginOut parsed) {
                answer[0] = errCode;
            }
        });
        await(() -> answer[0] != Integer.MIN_VALUE);
        assertEquals(0, answer[0]);
        user().loginOut();
        assertNull(user().getCurrAccountInfo());
        assertEquals("", user().getKeyToken());
    }

    /** Registers through the registration screen; returns it, finishing once the account is made. */
    private RegistActivity register(String email, String password) {
        RegistActivity regist = open(RegistActivity.class, null);
        type(regist, R.id.regist_email_edit, email);
        type(regist, R.id.regist_txt_passwd_edit, password);
        ShadowToast.reset();
        click(regist, R.id.tv_register);
        await(() -> ShadowToast.shownToastCount() > 0);
        return regist;
    }

    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        screens.add(controller);
        return controller.get();
    }

    private static UserModule user() {
        return WeatherCore.getInstance().getUserModule();
    }

    private static void returnResult(Activity activity, int resultCode) {
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(request, resultCode, new Intent());
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String string(int resId) {
        return RuntimeEnvironment.getApplication().getString(resId);
    }

    private static void idle(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (System.currentTimeMillis() < end);
    }

}
