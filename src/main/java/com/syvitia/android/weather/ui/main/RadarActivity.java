/*
 * Shows a weather radar web map for the current place: onCreate wires the zoom, locate and close
 * controls, configures the WebView and loads a map URL built from the place's geo point and a zoom
 * level. A WebViewClient injects two scripts that strip page elements, one after each page
 * finishes and one on every resource load. The zoom field is shared by all URL builds: loadRadar
 * resets it to 5, the zoom buttons step it, and each step reloads the page. A small native ad is
 * loaded into the ad container, a front ad is shown when ads are enabled, and leaving shows
 * another ad first.
 */
package com.syvitia.android.weather.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.appsinnova.android.weather.R;
import com.syvitia.android.ad.view.show.ShowAdViewNative;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.forecast.AdHelper;
import com.syvitia.android.weather.utils.ScreenUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.app.framework.wl.ui.widget.web.WindyWebView;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;

public class RadarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Base of every map URL; coordinates and zoom are appended as x,y,zoom, so x 10.5, y 20.1 and
     * zoom 5 add the suffix 10.5,20.1,5.
     */
    private String radarUrl = "https://www.windy.com/?";

    WindyWebView windyWebView;
    private ImageView zoomInButton;
    private ImageView zoomOutButton;
    private RelativeLayout locationButton;
    private ImageView closeButton;
    private ViewGroup adContainer;
    private RelativeLayout bottomLayout;

    String hideLogoScript;
    String hideMenuScript;

    /**
     * Shared zoom used for URL building: loadRadar sets it to 5, zoom-out stops at 3, and zoom-in
     * has no upper bound in this code.
     */
    private int zoomLevel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_radar);
        initTitleBar();

        windyWebView = (WindyWebView) findViewById(R.id.wb_windy);
        zoomInButton = (ImageView) findViewById(R.id.zoomIn);
        zoomOutButton = (ImageView) findViewById(R.id.zoomOut);
        locationButton = (RelativeLayout) findViewById(R.id.fl_location);
        closeButton = (ImageView) findViewById(R.id.close_radar);
        adContainer = (ViewGroup) findViewById(R.id.layout_ad_view);
        bottomLayout = (RelativeLayout) findViewById(R.id.bottom);

        zoomInButton.setOnClickListener(this);
        zoomOutButton.setOnClickListener(this);
        locationButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        // The bottom layout is made visible only when the screen level exceeds 10; otherwise it
        // keeps the visibility the layout gives it.
        boolean isShow = ScreenUtils.getScreenLevel(this) > 10;

        if (isShow) {
            bottomLayout.setVisibility(View.VISIBLE);
        }
        // Removes a fixed set of page elements by id, plus the first match of some class names,
        // each guarded so a missing element is skipped; run after a page finishes.
        hideLogoScript = "var elem = document.getElementById(\"logo-wrapper\");if(elem!=null){elem.parentNode.removeChild(elem)};elem = document.getElementById(\"open-in-app\");if(elem!=null){elem.parentNode.removeChild(elem)}; elem = document.getElementById(\"mm-home\");if(elem!=null){elem.parentNode.removeChild(elem)}; elem = document.getElementsByClassName(\"mm-favs\");if(elem.length>0){elem[0].parentNode.removeChild(elem[0])};elem = document.getElementsByClassName(\"shy left-border top-border\");if(elem.length>0){elem[0].parentNode.removeChild(elem[0])};";
        // A second removal list for menu and message elements, run on every resource load and so
        // reapplied many times during one page load; the null and length guards let repeats pass
        // without errors.
        hideMenuScript = "var elem = document.getElementById(\"upper-ul\");if(elem!=null){elem.parentNode.removeChild(elem)};elem = document.getElementById(\"menu-bottom\");if(elem!=null){elem.parentNode.removeChild(elem)};elem = document.getElementById(\"window-message\");if(elem!=null){elem.parentNode.removeChild(elem)}; elem = document.getElementById(\"ovr-menu\");if(elem!=null){elem.parentNode.removeChild(elem)}; elem = document.getElementsByClassName(\"build-info\");if(elem.length>0){elem[0].parentNode.removeChild(elem[0])};elem = document.getElementsByClassName(\"iconfont noselect notap\");if(elem.length>0){elem[0].parentNode.removeChild(elem[0])};";
        WebSettings webSettings = windyWebView.getSettings();
        // JavaScript must be on both for the map page and for the javascript: URLs used to inject
        // the removal scripts.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        // Caching is off, so each load, including a zoom step, fetches the page afresh.
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        windyWebView.getSettings().setBuiltInZoomControls(true);
        windyWebView.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);

        windyWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);



                // Loading a javascript: URL runs the script in the current page instead of
                // navigating away.
                windyWebView.loadUrl("javascript:"+hideLogoScript);
                showWaitingDialog(R.string.msg_waiting, false);
            }

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
                windyWebView.loadUrl("javascript:"+ hideMenuScript);
            }
        });

        // Initial load at zoom 5; nothing loads when no place or geo point is selected.
        loadRadar();

        // The native ad is requested whatever the ads flag says; that flag only gates the front ad
        // below.
        com.syvitia.android.weather.ad.AdHelper.loadNativeAd(WeatherCore.getInstance().getAppContext(), adContainer, AdUnitIds.radarNativeAdUnitId, ShowAdViewNative.TYPE_SMALL, true, 12, null);

        if (AppHelper.adsEnabled) {
            AdHelper.showFrontAd(this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zoomIn:
                // Each tap raises the level by one and reloads, so from the initial 5 a tap loads
                // zoom 6.
                zoomLevel++;
                PlaceItem selPlaceItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                if (selPlaceItem != null && selPlaceItem.geoPoint != null) {
                    showWaitingDialog(R.string.msg_waiting, true);
                    String url = radarUrl + selPlaceItem.geoPoint.x + "," + selPlaceItem.geoPoint.y + "," + String.valueOf(zoomLevel);
                    windyWebView.loadUrl(url);
                }
                break;
            case R.id.zoomOut:
                // Zoom-out only acts above 3: from 5, two taps load 4 and then 3, and further taps
                // do nothing.
                if (zoomLevel > 3) {
                    zoomLevel--;
                    PlaceItem selPlaceItem1 = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                    if (selPlaceItem1 != null && selPlaceItem1.geoPoint != null){
                        showWaitingDialog(R.string.msg_waiting, true);
                        String url = radarUrl + selPlaceItem1.geoPoint.x + "," + selPlaceItem1.geoPoint.y + "," + String.valueOf(zoomLevel);
                        windyWebView.loadUrl(url);
                    }
                }
                break;
            case R.id.fl_location:
                // Locate returns to the current place at zoom 5.
                loadRadar();
                break;
            case R.id.close_radar:
                // An ad is shown before closing; the back key takes the same path in
                // onBackPressed.
                AdHelper.showBlackAd(this);
                finish();
                break;
        }
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a non-activity context such as the application
     * context.
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, RadarActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        AdHelper.showBlackAd(this);
        super.onBackPressed();
    }

    /**
     * Resets zoom to 5 before the place check, so even a skipped load makes the next zoom step
     * start from 5.
     */
    private void loadRadar(){
        zoomLevel = 5;
        PlaceItem selPlaceItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (selPlaceItem != null && selPlaceItem.geoPoint != null){
            showWaitingDialog(R.string.msg_waiting, true);
            String url = radarUrl + selPlaceItem.geoPoint.x + "," + selPlaceItem.geoPoint.y + "," + String.valueOf(zoomLevel);
            windyWebView.loadUrl(url);
        }
    }
}
