package com.syvitia.app.framework.wl.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.syvitia.app.framework.wl.ui.widget.recyclerview.autoload.AutoLoadRecyclerView;
import com.syvitia.app.framework.wl.ui.widget.web.AppWebViewClient;
import com.syvitia.app.framework.wl.ui.widget.web.BrowserWebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class FrameworkWidgetsTest {

    @Test
    public void autoLoadListAsksForMoreOnceNearItsEnd() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AutoLoadRecyclerView list = new AutoLoadRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View row = new View(parent.getContext());
                row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
                return new RecyclerView.ViewHolder(row) {
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            }

            @Override
            public int getItemCount() {
                return 20;
            }
        });
        final int[] loads = new int[1];
        list.setLoadMoreListener(() -> loads[0]++);
        activity.setContentView(list, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 500));
        ShadowLooper.idleMainLooper();

        list.scrollBy(0, 500);
        assertEquals(0, loads[0]);
        list.scrollBy(0, 1000);
        list.scrollBy(0, 100);
        assertEquals(1, loads[0]);
        // once the page has loaded, the owner lets the list ask again
        list.loadingMore = false;
        list.scrollBy(0, -100);
        list.scrollBy(0, 100);
        assertEquals(2, loads[0]);
    }

    @Test
    public void webViewsLoadPagesWithTheirHeadersAndOpenOtherLinksOutsideOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebView webView = new WebView(activity);
        AppWebViewClient client = new AppWebViewClient(activity);

        client.shouldOverrideUrlLoading(webView, "https://example.org/page");
        assertEquals("https://example.org/page", shadowOf(webView).getLastLoadedUrl());
        assertEquals("en", shadowOf(webView).getLastAdditionalHttpHeaders().get("wegamerslanguage"));

        client.shouldOverrideUrlLoading(webView, "market://details?id=app");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals("market://details?id=app", opened.getDataString());
        client.shouldOverrideUrlLoading(webView, "market://details?id=app");
        assertNull(shadowOf(activity).getNextStartedActivity());

        BrowserWebView browser = new BrowserWebView(activity);
        browser.setIsAddLan(true);
        browser.loadUrl("https://example.org/help");
        assertEquals("https://example.org/help?lang=en&v=1", shadowOf(browser).getLastLoadedUrl());
        assertEquals("1", shadowOf(browser).getLastAdditionalHttpHeaders().get("wegamersversion"));
        final int[] progress = new int[1];
        browser.setWebViewOnLoadListener(new BrowserWebView.LoadListener() {
            @Override
            public void onProgress(int value) {
                progress[0] = value;
            }

            @Override
            public void setTitle(String title) {
            }
        });
        shadowOf(browser).getWebChromeClient().onProgressChanged(browser, 60);
        assertEquals(60, progress[0]);
    }
}
