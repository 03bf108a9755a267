/*
 * A WebChromeClient that shows JavaScript alerts in the app's CustomDialog and forwards page
 * progress and title to the LoadListener that BrowserWebView stores in loadListener.
 */
package com.syvitia.app.framework.wl.ui.widget.web;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.appsinnova.android.weather.R;
import com.syvitia.widget.dialog.CustomDialog;

public class BrowserWebChromeClient extends WebChromeClient {

    BrowserWebView.LoadListener loadListener;

    @Override
    public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
        Context context = view.getContext();
        DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                result.confirm();
            }
        };
        CustomDialog.Builder builder = new CustomDialog.Builder(context);
        builder.contentView = ((LayoutInflater) builder.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.dialog_custom_normal, null);
        builder.title = "";
        builder.message = message;
        builder.positiveButtonText = (String) builder.context.getText(android.R.string.ok);
        builder.positiveButtonListener = onClickListener;
        Dialog dialog = builder.create();
        // Not cancelable, so the alert is closed by its OK button, which confirms the JsResult the
        // page's script is waiting on.
        dialog.setCancelable(false);
        dialog.show();
        // True tells the WebView the alert is handled here, so it shows no dialog of its own.
        return true;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        if (loadListener != null) {
            // Progress runs from 0 to 100 and reaches the listener before the default handling;
            // with no listener it only goes to super.
            loadListener.onProgress(newProgress);
        }
        super.onProgressChanged(view, newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (loadListener != null) {
            loadListener.setTitle(title);
        }
    }
}
