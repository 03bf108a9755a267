/*
 * Shows a support ticket web page in a WebView and connects the page's file inputs to the system
 * image picker. onCreate reads user, game, version, language and question ids from the Intent
 * extras, builds the page URL with an encrypted token from buildAuthToken, loads it, and then
 * styles the status bar white according to the SDK level. The chrome client shows load progress
 * and stores the page's file callback in filePathCallback before launching a picker with request
 * code 1; onActivityResult later answers that callback with the chosen URI, or with null through
 * cancelFileChooser.
 */
package com.syvitia.libs.feedback.ticket;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import bolts.Task;

import com.syvitia.app.framework.wl.ui.widget.web.AppWebViewClient;
import com.syvitia.imageshow.R;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URLEncoder;
import java.util.concurrent.Callable;

public class TicketFeedbackActivity extends AppCompatActivity {
    /**
     * Id given to the white status bar view added on KitKat, so that a later onCreate finds and
     * reuses it instead of adding another.
     */
    public static final int statusBarViewId = R.id.statusbarutil_fake_status_bar_view;
    /**
     * Light status bar makes the bar's icons dark so they show on the white background; layout
     * fullscreen lets the content be laid out behind the status bar.
     */
    private final int systemUiFlags = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;

    private WebView webView;
    /**
     * Set by onShowFileChooser and answered once, with a URI array or null; it is cleared after
     * each answer so a stale callback is not reused.
     */
    private ValueCallback<Uri[]> filePathCallback;
    private String user_id, game_id, gameVersion, language, questionId;
    private ProgressBar progressBar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.syvitia.weather.core.R.layout.activity_ticket_feedback);

        Intent intent = getIntent();
        user_id = intent.getStringExtra("extras_str_user_id");
        game_id = intent.getStringExtra("extras_str_game_id");
        gameVersion = intent.getStringExtra("extras_str_game_ver");
        language = intent.getStringExtra("extras_str_language");
        questionId = intent.getStringExtra("extras_str_question_id");

        webView = findViewById(com.syvitia.weather.core.R.id.webView);
        progressBar = findViewById(com.syvitia.weather.core.R.id.browser_loadingBar);

        // An exception while applying these settings is only printed, and the page still loads
        // with the settings applied before it.
        try {
            WebSettings webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setBlockNetworkImage(true);
            webSettings.setLoadWithOverviewMode(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setSupportZoom(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setBuiltInZoomControls(true);

            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // support open windows

            webSettings.setDisplayZoomControls(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadsImagesAutomatically(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new AppWebViewClient(getApplicationContext()));
        webView.setWebChromeClient(new MyBrowserWebChromeClient());

        // The device model goes into dev_ver URL-encoded, so for example Pixel 7 becomes Pixel+7;
        // if encoding throws, the raw model is used.
        String device = Build.MODEL;

        try {
            if (!TextUtils.isEmpty(device)) {
                device = URLEncoder.encode(device, "UTF-8");
            }
        } catch (Exception e) {
        }

        // Optional parameters are added only when non-empty. For example, with no game version,
        // language en and no question id, the query is
        // auth_token=…&mobile=1&dev_ver=…&l=en&login=1&user_id=…; a question id adds method=detail
        // so the page opens that question.
        StringBuilder urlBuilder = new StringBuilder();
        urlBuilder.append("https://support.example/game/service/").append(game_id)
                .append("?auth_token=").append(buildAuthToken()).append("&mobile=1&dev_ver=").append(device);
        if (!TextUtils.isEmpty(gameVersion)) {
            urlBuilder.append("&game_ver=").append(gameVersion);
        }

        if (!TextUtils.isEmpty(language)) {
            urlBuilder.append("&l=").append(language);
        }

        urlBuilder.append("&login=1&user_id=").append(user_id);

        if (!TextUtils.isEmpty(questionId)) {
            urlBuilder.append("&method=detail&question_id=").append(questionId);
        }

        webView.loadUrl(urlBuilder.toString());


        Window window = this.getWindow();
        int statusBarColor = ContextCompat.getColor(this, android.R.color.white);
        try {
            // From Lollipop the window draws its own status bar background, so translucency is
            // cleared and the color is set directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// 5.0及以上
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                window.setStatusBarColor(statusBarColor);
                String manufacturer = !TextUtils.isEmpty(Build.MANUFACTURER) ? Build.MANUFACTURER.trim() : "";
                // For this manufacturer the dark icon flag is looked up by reflection in a vendor
                // LayoutParams class and passed as both mask and value to setExtraFlags; if the
                // class, field or method is missing, the exception is printed and styling
                // continues.
                if ("xiaomi".equalsIgnoreCase(manufacturer)) {
                    Activity activity = this;
                    Window cWindow = activity.getWindow();
                    if (cWindow != null) {
                        Class clazz = cWindow.getClass();
                        try {
                            int darkModeFlag = 0;
                            Class layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                            Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                            darkModeFlag = field.getInt(layoutParams);
                            Method setExtraFlags = clazz.getMethod("setExtraFlags", int.class, int.class);
                            setExtraFlags.invoke(cWindow, darkModeFlag, darkModeFlag);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                }

                View decorView = window.getDecorView();
                decorView.setSystemUiVisibility(systemUiFlags);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
                ViewGroup decorView = (ViewGroup) window.getDecorView();

                // 生成一个状态栏大小的矩形
                View statusBarView = decorView.findViewById(statusBarViewId);
                if (statusBarView != null) {
                    if (statusBarView.getVisibility() == View.GONE) {
                        statusBarView.setVisibility(View.VISIBLE);
                    }
                    statusBarView.setBackgroundColor(statusBarColor);
                } else {
                    // 添加 statusBarView 到布局中
                    statusBarView = new View(this);
                    Resources resources = this.getResources();
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            resources.getDimensionPixelSize(resources.getIdentifier("status_bar_height", "dimen", "android")));
                    statusBarView.setLayoutParams(params);
                    statusBarView.setBackgroundColor(statusBarColor);
                    statusBarView.setId(statusBarViewId);
                    decorView.addView(statusBarView);
                }
                // Without this, content would start under the translucent status bar; fitting
                // system windows pads it down below the bar.
                fitChildrenToSystemWindows(window);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only direct ViewGroup children of the content frame are changed; plain views and deeper
     * descendants keep their settings, and an empty content frame is left alone.
     */
    @RequiresApi(api = Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    private static void fitChildrenToSystemWindows(Window window) {
        ViewGroup content = window.getDecorView().findViewById(android.R.id.content);
        if (content != null && content.getChildCount() > 0) {
            int childCount = content.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View view = content.getChildAt(i);
                if (view instanceof ViewGroup) {
                    view.setFitsSystemWindows(true);
                    ((ViewGroup) view).setClipToPadding(true);
                }
            }
        }
    }

    /**
     * Builds a JSON object of user id, game id and the current time in milliseconds, encrypts it
     * with EncryptUtil and URL-encodes the result. An empty or null encrypted result is returned
     * unencoded, and null is returned if UTF-8 is reported unsupported.
     */
    private String buildAuthToken() {
        StringBuilder tokenBuilder = new StringBuilder();
        tokenBuilder.append("{\"user_id\":\"").append(user_id).append("\",")
                .append("\"game_id\":\"").append(game_id).append("\",")
                .append("\"time\":\"").append(System.currentTimeMillis()).append("\"}");
        try {
            String authToken = EncryptUtil.encrypt("YOUR_16_CHAR_KEY", tokenBuilder.toString());
            if (!TextUtils.isEmpty(authToken)) {
                return URLEncoder.encode(authToken, "UTF-8");
            }
            return authToken;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Answers the pending file request with null, which tells the WebView the choice was cancelled
     * so the page's file input can be used again; does nothing if no request is pending.
     */
    private void cancelFileChooser() {
        if (filePathCallback != null) {
            filePathCallback.onReceiveValue(null);
            filePathCallback = null;
        }
    }

    /**
     * 在OnActivityResult里调用处理回调
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, @Nullable final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or empty result for the file request must still answer the callback; other
        // request codes are ignored.
        if (resultCode != Activity.RESULT_OK || data == null) {  // 取消了选择
            if (requestCode == 0x0001) {
                cancelFileChooser();
            }
            return;
        }
        switch (requestCode) {
            case 0x0001:    // 来自input[type=file]掉起的图片选择页面
                Uri mResultUri = data.getData();
                if (mResultUri == null) {
                    cancelFileChooser();
                    return;
                }
                try {
                    // The URI is delivered only on Lollipop and later, where onShowFileChooser
                    // stores the callback; if delivery throws, the request is cancelled instead.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (filePathCallback != null) {
                            filePathCallback.onReceiveValue(new Uri[]{mResultUri});
                            filePathCallback = null;
                        }
                    }
                } catch (Exception e) {
                    cancelFileChooser();
                    e.printStackTrace();
                }
                break;
        }
    }

    class MyBrowserWebChromeClient extends WebChromeClient {

        private MyBrowserWebChromeClient() {
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            // Skipped once the activity is finishing, since its progress bar is about to go away.
            super.onProgressChanged(view, newProgress);
            // activity 是否已经销毁，如果已经销毁就没有没要继续运行下去的必要了
            if (isFinishing())
                return;
            // Below 100 percent the bar shows the progress; at 100 it is hidden.
            if (newProgress < 100) {
                progressBar.setProgress(newProgress);
                progressBar.setVisibility(View.VISIBLE);
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        /**
         * 仅支持上传一张图片
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
            // Returning true claims the request, so the stored callback must be answered later by
            // the picker result or by cancelFileChooser.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                TicketFeedbackActivity.this.filePathCallback = filePathCallback;

                String[] acceptTypes = fileChooserParams.getAcceptTypes();
                if (acceptTypes != null && acceptTypes.length > 0) {
                    final String acceptType = acceptTypes[0];
                    // The picker is started through a task on the UI thread executor, and its
                    // request code 1 is the one onActivityResult matches as 0x0001.
                    Task.call(new Callable<Object>() {
                        @Override
                        public Object call() throws Exception {
                            if ("image/*".equals(acceptType)) {
                                Intent mediaSelectionIntent = new Intent();
                                mediaSelectionIntent.setAction(Intent.ACTION_PICK);
                                mediaSelectionIntent.setType("image/*");
                                startActivityForResult(mediaSelectionIntent, 1);
                            } else {
                                cancelFileChooser();
                            }
                            return null;
                        }
                    }, Task.UI_THREAD_EXECUTOR);

                } else {
                    cancelFileChooser();
                }
            }
            return true;
        }
    }
}
