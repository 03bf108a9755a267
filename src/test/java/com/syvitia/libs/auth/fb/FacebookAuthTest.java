package com.syvitia.libs.auth.fb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.internal.CallbackManagerImpl;
import com.facebook.login.LoginManager;
import com.syvitia.libs.auth.AuthListener;
import com.syvitia.libs.auth.bean.CryptoUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class FacebookAuthTest {

    @Test
    public void loginButtonSignsInTheAccountAndHandsItsProfileToTheListener() {
        LoginManager.setTestAccount("1001", "token-1", "Ann");
        ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        final CryptoUtil[] result = new CryptoUtil[1];
        FacebookAuth auth = new FacebookAuth(controller.get(), new AuthListener() {
            @Override
            public void onSuccess(CryptoUtil userInfo) {
                result[0] = userInfo;
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(Exception error) {
            }
        });

        auth.loginButton.performClick();
        int requestCode = shadowOf(controller.get()).getNextStartedActivityForResult().requestCode;
        assertEquals(CallbackManagerImpl.RequestCodeOffset.Login.toRequestCode(), requestCode);
        auth.callbackManager.onActivityResult(requestCode, Activity.RESULT_OK, null);

        assertEquals("1001", result[0].userId);
        assertEquals("token-1", result[0].token);
        assertEquals("Ann", result[0].userName);
        // destroying the screen releases the login callback
        controller.pause().stop().destroy();
        assertNull(auth.loginButton);
        LoginManager.setTestAccount(null, null, null);
    }
}
