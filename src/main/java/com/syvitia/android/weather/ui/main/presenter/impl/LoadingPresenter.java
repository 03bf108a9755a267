package com.syvitia.android.weather.ui.main.presenter.impl;

import com.syvitia.android.ad.AdUtils;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.weather.AppHelper;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.presenter.MainPresenter;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.AdUnitIds;
import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.InitInfo;
import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * The splash's presenter: the start-up request and the splash interstitial.
 */
public class LoadingPresenter extends BasePresenter implements MainPresenter {

    private final PresenterCallback callback;

    public LoadingPresenter(PresenterCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onLoadingStart() {
        // not bound to the splash: the answer is kept for the whole run, and the splash may be gone
        try {
            WeatherCore.getInstance().getUserModule().init(new HttpApiCallBack<InitInfo>(null) {
                @Override
                public void onResult(int errCode, String msg, InitInfo info) {
                    if (errCode == 0 && info != null) {
                        AppHelper.initInfo = info;
                        MainHomeActivity.popup_status = info.popup_status;
                        ConfigMng.setScoreSwitchType(info.score_switch_type);
                    }
                    AppHelper.initFinished = true;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (WeatherUtils.isPremiumUser()) {
            return;
        }
        // the splash ad, and the home screen's for its first resume; the ad library loads them once started
        if (IGGAds.getIGGAds().isInited()) {
            AdUtils.getInstance().loadInterstitialAd(getAppContext(), AdUnitIds.LOADING_INTERSTITIAL, null);
            AdUtils.getInstance().loadInterstitialAd(getAppContext(), AdUnitIds.interstitialAd, null);
        } else {
            IGGAds.getIGGAds().addPreLoadUnitId("" + AdUnitIds.LOADING_INTERSTITIAL, "" + AdUnitIds.interstitialAd);
        }
    }
}
