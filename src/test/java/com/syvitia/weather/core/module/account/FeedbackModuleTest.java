package com.syvitia.weather.core.module.account;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvitia.app.common.util.AppDirs;
import com.syvitia.common.FileUtil;
import com.syvitia.weather.core.CoreTestSupport;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.listener.FeedbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/** H11: feedback is zipped, uploaded to the cloud stand-in, then posted with its URL. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackModuleTest {

    @Test
    public void feedbackIsUploadedAndSubmitted() throws Exception {
        final List<String> zipEntries = new ArrayList<>();
        final AtomicReference<String> auth = new AtomicReference<>();
        MockWebServer server = CoreTestSupport.startServer(CoreTestSupport.BACKEND_PORT);
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) throws InterruptedException {
                String path = request.getPath();
                if (path.startsWith("/cloud/token")) {
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"access_token\":\"t1\",\"expires_in\":600}}");
                }
                if (path.startsWith("/cloud/upload")) {
                    auth.set(request.getHeader("Authorization"));
                    try (ZipInputStream zip = new ZipInputStream(request.getBody().clone().inputStream())) {
                        for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                            zipEntries.add(e.getName());
                        }
                    } catch (Exception e) {
                        throw new InterruptedException(e.toString());
                    }
                    return new MockResponse().setBody("{\"code\":0,\"data\":{\"url\":\"http://127.0.0.1:18080/f/feedbacktemp.zip\"}}");
                }
                return new MockResponse().setBody("{\"code\":0,\"data\":{}}");
            }
        });
        try {
            Context context = WeatherCore.getInstance().getAppContext();
            File picture = new File(context.getCacheDir(), "pic.jpg");
            FileUtil.writeTextToFile("jpeg", picture, false);
            final AtomicReference<Boolean> ok = new AtomicReference<>();
            FeedbackModule feedback = WeatherCore.getInstance().getFeedbackModule();
            feedback.addListener(new FeedbackListener() {
                @Override
                public void feedbackOk() {
                    ok.set(true);
                }

                @Override
                public void feedbackFail() {
                    ok.set(false);
                }
            });
            feedback.uploadFeedBackFile(context, "It rains", "ann@mail.example", Collections.singletonList(picture.getPath()));
            await(() -> ok.get() != null);

            assertTrue(ok.get());
            assertEquals("Bearer t1", auth.get());
            assertTrue(zipEntries.toString(), zipEntries.contains("pic.jpg"));
            String submit = CoreTestSupport.awaitRequest(server, "\"attach\"");
            assertEquals("{\"attach\":\"http://127.0.0.1:18080/f/feedbacktemp.zip\",\"content\":\"It rains\","
                    + "\"email\":\"ann@mail.example\"}", submit);
            assertFalse(new File(AppDirs.getFeedbackDir()).exists());
        } finally {
            server.shutdown();
        }
    }
}
