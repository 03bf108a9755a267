/*
 * A WebView that sends the app's language and version code as request headers on every
 * loadUrl(String) call. After setIsAddLan(true), it also appends lang and v query parameters. The
 * constructor builds the headers once and installs a BrowserWebChromeClient, whose listener is set
 * through setWebViewOnLoadListener.
 */
package com.syvitia.app.framework.wl.ui.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

import androidx.collection.ArrayMap;

import com.syvitia.app.framework.util.LanguageUtil;
import com.syvitia.common.AppInfo;

import java.util.Map;

public class BrowserWebView extends WebView {

    private Map<String, String> extraHeaders = new ArrayMap<>();

    public BrowserWebView(Context context) {
        this(context, null);
    }

    public BrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 语言
        String locale = LanguageUtil.getLanguage(context);
        // The language is read once here, so a later change reaches the query parameters, which
        // are rebuilt on each load, but not these headers.
        extraHeaders.put("Accept-Language", locale);
        // 语言
        extraHeaders.put("wegamerslanguage", locale);
        // app版本
        extraHeaders.put("wegamersversion", String.valueOf(AppInfo.getVersionCode(context)));
        // the chrome client shows the page's alerts and reports its progress and title
        chromeClient = new BrowserWebChromeClient();
        setWebChromeClient(chromeClient);
    }

    private boolean addLanguage;

    /***
     * 设置true 网址后添加语言
     */
    public void setIsAddLan(boolean add) {
        addLanguage = add;
    }

    @Override
    public void loadUrl(String url) {
        if (addLanguage) {
            // Example: /page becomes /page?lang=en&v=12 and /page?a=1 becomes
            // /page?a=1&lang=en&v=12; a url that already has lang is left to the check below.
            if (!url.contains("?lang=") && !url.contains("&lang=")) {
                if (url.contains("?")) {
                    url = url + "&lang=" + LanguageUtil.getLanguage(getContext()) + "&v=" + AppInfo.getVersionCode(getContext());
                } else {
                    url = url + "?lang=" + LanguageUtil.getLanguage(getContext()) + "&v=" + AppInfo.getVersionCode(getContext());
                }
            }
            // This only has an effect when the url already carried lang but no v parameter.
            if (!url.contains("?v=") && !url.contains("&v=")) {
                if (url.contains("?")) {
                    url = url + "&v=" + AppInfo.getVersionCode(getContext());
                } else {
                    url = url + "&v=" + AppInfo.getVersionCode(getContext());
                }
            }
        }

        // Only this one-argument overload adds the headers; direct calls to loadUrl(String, Map)
        // skip both headers and parameters.
        super.loadUrl(url, extraHeaders);
    }

    public BrowserWebChromeClient chromeClient;

    public void setWebViewOnLoadListener(LoadListener loadListener) {
        // chromeClient is set in the constructor, so this is skipped only if the public field was
        // cleared; passing null detaches the listener.
        if (chromeClient != null) {
            chromeClient.loadListener = loadListener;
        }
    }

    public interface LoadListener {
        void onProgress(int progress);

        void setTitle(String title);
    }
}
