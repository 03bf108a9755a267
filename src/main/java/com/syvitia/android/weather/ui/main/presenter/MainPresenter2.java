package com.syvitia.android.weather.ui.main.presenter;

import com.android.billingclient.api.Purchase;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.weather.core.module.model.PayItem;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import java.util.ArrayList;

/**
 * The home screen's presenter.
 */
public interface MainPresenter2 extends ActivityPresenter {

    /**
     * The home's server data: the wealth info, the pay items and, when checkUpdate is set, a newer
     * version.
     */
    void loadData(boolean checkUpdate);

    /**
     * Rain in the next hours of the current place.
     */
    void loadMinuteRain();

    /**
     * Storms on the map, as far as the hurricane notices are on.
     */
    void loadTyphoon();

    void checkNetwork();

    void addCity(PlaceItem item);

    PlaceItem getCurrItem();

    void queryWealth();

    /**
     * Hands a purchase to the server, which answers the user's wealth info.
     */
    void uploadPurchase(Purchase purchase);

    interface MainPresenterCallback {
        void onWealthInfo();

        void onUpdateInfo(UpdateInfo updateInfo, boolean isApkDownloaded);

        /**
         * The pay items, or null when they could not be fetched.
         */
        void onPayItems(ArrayList<PayItem> datas);

        void onPurchaseResult(int errCode, Purchase purchase);

        void onCheckPurchase();
    }
}
