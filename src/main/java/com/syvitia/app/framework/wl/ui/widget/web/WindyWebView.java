/*
 * A WebView whose constructors and loadUrl override only pass through to WebView, so it acts as a
 * plain WebView under its own type.
 */
package com.syvitia.app.framework.wl.ui.widget.web;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class WindyWebView extends WebView {

    public WindyWebView(Context context) {
        super(context);
    }

    public WindyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void loadUrl(String url) {
        super.loadUrl(url);
    }

}
