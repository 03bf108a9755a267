package com.syvitia.weather.core.module.account;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.syvitia.app.common.util.AppDirs;
import com.syvitia.common.FileUtil;
import com.syvitia.stubs.StandInServers;
import com.syvitia.stubs.backend.BackendServer;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.listener.FeedbackListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/** H11: feedback is zipped, uploaded to the backend stand-in's cloud upload, then posted with its URL. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackModuleTest {

    @Test
    public void feedbackIsUploadedAndSubmitted() throws Exception {
        StandInServers.start();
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
            Map<String, String> kept = BackendServer.feedbacks().get(0);
            assertEquals("It rains", kept.get("content"));
            assertEquals("ann@mail.example", kept.get("email"));
            // the attachment is the zip the stand-in keeps under the URL it gave
            List<String> zipEntries = new ArrayList<>();
            try (ZipInputStream zip = new ZipInputStream(new URL(kept.get("attach")).openStream())) {
                for (ZipEntry e = zip.getNextEntry(); e != null; e = zip.getNextEntry()) {
                    zipEntries.add(e.getName());
                }
            }
            assertTrue(zipEntries.toString(), zipEntries.contains("pic.jpg"));
            assertFalse(new File(AppDirs.getFeedbackDir()).exists());
        } finally {
            StandInServers.stop();
        }
    }
}
