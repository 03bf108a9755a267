package com.syvitia.libs.feedback.ticket;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.util.Base64;
import android.webkit.WebView;

import com.syvitia.weather.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

@RunWith(RobolectricTestRunner.class)
public class TicketFeedbackActivityTest {

    @Test
    public void opensTheQuestionPageOfTheUserWithAnEncryptedToken() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TicketFeedbackActivity.class)
                .putExtra("extras_str_user_id", "7").putExtra("extras_str_game_id", "42")
                .putExtra("extras_str_language", "en").putExtra("extras_str_question_id", "9");
        TicketFeedbackActivity activity = Robolectric.buildActivity(TicketFeedbackActivity.class, intent).setup().get();

        String url = shadowOf((WebView) activity.findViewById(R.id.webView)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://support.example/game/service/42?auth_token="));
        assertTrue(url, url.endsWith("&l=en&login=1&user_id=7&method=detail&question_id=9"));
        String token = URLDecoder.decode(Uri.parse(url).getEncodedQuery().split("&")[0].substring("auth_token=".length()), "UTF-8");
        Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec("YOUR_16_CHAR_KEY".getBytes(StandardCharsets.UTF_8), "AES"));
        String json = new String(cipher.doFinal(Base64.decode(token, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        assertTrue(json, json.startsWith("{\"user_id\":\"7\",\"game_id\":\"42\",\"time\":\""));
    }
}
