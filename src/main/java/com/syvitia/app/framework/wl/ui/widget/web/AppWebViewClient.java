/*
 * Routes WebView navigation. URLs ending in .apk or starting with market, mailto or tel are handed
 * once each to IntentUtil.openUrl. http, https and ftp URLs are reloaded in the same view with
 * language and version headers, and any other URL is dropped. Click events carried in URLs are
 * sent to the statistics agent, and a local tip page replaces the content when a load fails while
 * the device is offline.
 */
package com.syvitia.app.framework.wl.ui.widget.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.text.TextUtils;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.IntentUtil;
import com.syvitia.app.framework.util.LanguageUtil;
import com.syvitia.common.AppInfo;
import com.syvitia.common.DeviceUtil;
import com.syvitia.libs.statistics.StatisticsAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppWebViewClient extends WebViewClient {

    private static final String[] HTTP_SCHEMES = {"http://", "https://", "ftp://",};
    private static final String[] APP_SCHEMES = {"market://", "mailto:", "tel:",};

    /**
     * Built once in the constructor and sent with every in-view load from
     * shouldOverrideUrlLoading; the language value goes out under two header names.
     */
    private Map<String, String> headers = new HashMap<>();

    public AppWebViewClient(Context context){

        String language = LanguageUtil.getLanguage(context);
        headers.put("Accept-Language", language);
        headers.put("wegamerslanguage", language);
        headers.put("wegamersversion", String.valueOf(AppInfo.getVersionCode(context)));
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        if (view == null) {
            return;
        }
        super.onReceivedError(view, errorCode, description, failingUrl);
        // Only a failure while offline replaces the page, shown as HTML with an empty base URL;
        // other errors keep only the handling in super.
        if (!DeviceUtil.isNetworkConnected(view.getContext())) {
            view.loadDataWithBaseURL("", view.getContext().getString(R.string.index_txt_tips1), "text/html", "UTF-8", "");
        }
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        if (view == null) {
            return;
        }
        super.onReceivedSslError(view, handler, error);
    }

    @Override
    public void onLoadResource(WebView view, String url) {
        if (view == null) {
            return;
        }
        super.onLoadResource(view, url);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (view == null || TextUtils.isEmpty(url)) {
            return;
        }
        super.onPageFinished(view, url);
        // Turns network images back on once any page finishes, so images load even if blocking was
        // switched on for the load.
        view.getSettings().setBlockNetworkImage(false);

        //外部浏览器打开
        if (url.toLowerCase().endsWith(".apk")) {
            openExternal(view.getContext(), url);
            return;
        }
        for (int i = 0; i < APP_SCHEMES.length; ++i) {
            if (url.toLowerCase().startsWith(APP_SCHEMES[i])) {
                openExternal(view.getContext(), url);
                return;
            }
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
    }

    @SuppressLint("DefaultLocale")
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Every branch returns true, so the WebView never loads a URL by itself; in-view loads
        // happen only through the explicit loadUrl with headers.
        if (TextUtils.isEmpty(url) || view == null) {
            return true;
        }

        url = url.trim();
        //event事件统计
        if (url.contains("type=eventlisten")) {
            String[] split = url.split("event_id");
            if (split != null && split.length>1) {
                StatisticsAgent.getInstance().onEvent(split[1]);
            }
        }

        // 外部应用打开
        if (url.toLowerCase().endsWith(".apk")) {
            openExternal(view.getContext(), url);
            return true;
        }
        for (int i = 0; i < APP_SCHEMES.length; ++i) {
            if (url.toLowerCase().startsWith(APP_SCHEMES[i])) {
                openExternal(view.getContext(), url);
                return true;
            }
        }

        // web 内部加载
        for (int i = 0; i < HTTP_SCHEMES.length; ++i) {
            if (url.toLowerCase().startsWith(HTTP_SCHEMES[i])) {
                view.loadUrl(url,headers);
                return true;
            }
        }
        return true;
    }

    /**
     * Created on first use and never cleared, so each exact URL is opened outside at most once per
     * client instance.
     */
    private List<String> openedUrls;

    private void openExternal(Context ctx, String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isExist = false;
        if (openedUrls != null) {
            // Compares with equals, so URLs differing only in case count as different and each
            // opens once.
            for (int i = 0, count = openedUrls.size(); i < count; ++i) {
                if (openedUrls.get(i).equals(url)) {
                    isExist = true;
                    break;
                }
            }
        } else {
            openedUrls = new ArrayList<>();
        }
        if (!isExist) {
            openedUrls.add(url);
            IntentUtil.openUrl(ctx, url);
        }
    }
}
