/*
 * Lottery page: a WebView that loads the URL from the static lotteryInfo and exposes a LotteryJs
 * bridge to the page under the name APW. For non-premium users, onCreate first registers and loads
 * the lottery reward ad. When the lottery-enter config is "open", it also shows the lottery
 * interstitial if that ad is already loaded. Back presses move back through the WebView history
 * before leaving the activity. The webView and adContainer fields have package access, and
 * LotteryRewardTimer reads them to post script calls and to place reward ads.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.weather.ui.main.model.LotteryJs;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.module.account.model.LotteryInfo;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * 抽奖页
 */
public class LotteryActivity extends BaseActivity {
    /**
     * Must be set before start is called; onCreate reads lotteryInfo.url and throws a
     * NullPointerException if it is null.
     */
    public static LotteryInfo lotteryInfo;
    WebView webView;
    ViewGroup adContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setTranslucentStatusBar();
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lotteryactivity);

        if (!WeatherUtils.isPremiumUser()) {
            IGGAds.getIGGAds().addPreLoadUnitId(""+AdUnitIds.LOTTERY_REWARD);
            AdUtils.getInstance().loadRewardAd(this, AdUnitIds.LOTTERY_REWARD, null);

            if (ConfigMng.getKeyLotteryEnterPopAd().equals("open")) {
                if (AdUtils.getInstance().isLoadedAd(AdUnitIds.LOTTERY_INTERSTITIAL))
                    AdUtils.getInstance().showInterstitialAd(AdUnitIds.LOTTERY_INTERSTITIAL, null);
            }
        }

        webView = (WebView) findViewById(R.id.lo_web);
        adContainer = (ViewGroup) findViewById(R.id.layout_ad_view);

        WebSettings webSettings = webView.getSettings();
        // JavaScript is needed for the APW bridge and the PW.adCallback scripts, while all
        // file-URL access stays disabled.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setAllowFileAccessFromFileURLs(false);
        webSettings.setAllowUniversalAccessFromFileURLs(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLoadWithOverviewMode(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        // The interface is added before loadUrl, so the first page load can already see APW.
        webView.addJavascriptInterface(new LotteryJs(this), "APW");
        webView.loadUrl(lotteryInfo.url);
        // Setting any WebViewClient makes the WebView load navigated links itself; these overrides
        // only call super.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }
        });
    }

    public static void start(Context context) {
        Intent starter = new Intent(context, LotteryActivity.class);
        context.startActivity(starter);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through the page history first, and only an empty history lets the activity
        // handle the key.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
