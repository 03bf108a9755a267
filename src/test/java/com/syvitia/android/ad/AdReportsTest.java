package com.syvitia.android.ad;

import static com.syvitia.weather.core.CoreTestSupport.await;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.FrameLayout;

import com.syvitia.android.ad.statistics.ADIGGAgent;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.stubs.adserver.AdServer;
import com.syvitia.weather.core.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class AdReportsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    private static boolean kept(AdServer server, String kind, String key, String value) {
        return server.events(kind).stream().anyMatch(e -> e.has(key) && !e.get(key).isJsonNull() && e.get(key).getAsString().contains(value));
    }

    // an own native: its show and its click reach the stand-in, directly and through the agent
    @Test
    public void ownNativeShowAndClickAreReported() throws Exception {
        AdServer server = AdTests.initAds();
        AdTests.Calls calls = new AdTests.Calls();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout container = new FrameLayout(host);
        host.setContentView(container);
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.example.com/ad/1003")), browser);

        AdUtils.getInstance().loadNativeAd(host, AdTests.NATIVE_OWN, calls);
        await(() -> calls.has("loadAdSuccess 3 " + AdTests.NATIVE_OWN));
        assertTrue(AdUtils.getInstance().showNativeAdCustomLayout(container, AdTests.NATIVE_OWN, ShowAdViewNative.TYPE_SMALL,
                R.layout.view_native, R.layout.view_native_self, 8, "home"));
        container.findViewById(R.id.ctaParent).performClick();

        await(() -> kept(server, "showEvent", "ad_id", "p1003") && kept(server, "clickEvent", "ad_id", "p1003")
                && server.events("agentEvent").stream().anyMatch(e -> e.get("event").getAsString().equals("adClick")
                        && e.get("ad_id").getAsString().equals("p1003")));
        assertTrue(calls.has("onClickedAd 3 " + AdTests.NATIVE_OWN));
    }

    // the installed-apps report goes through the agent to the stand-in
    @Test
    public void installedAppsReportReachesTheServer() throws Exception {
        AdServer server = AdTests.initAds();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.radio";
        TagInstallEvent event = new TagInstallEvent();
        event.setInstalledPackages(Collections.singletonList(app));
        ADIGGAgent.getIGGAgent().onEvent(event);
        await(() -> kept(server, "agentEvent", "package_list", "com.example.radio"));
    }
}
