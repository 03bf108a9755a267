package com.syvitia.android.weather.pay;

import android.app.Activity;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;
import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.SubscribeFinishEvent;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.model.PayConfirmRs;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TreeMap;

import org.greenrobot.eventbus.EventBus;

/**
 * Buys the pay items through Play Billing, then has the server check each purchase (/pay/check):
 * only the server's answer, saved as the user's wealth info, makes the user paid.
 */
public class PayManager implements PurchasesUpdatedListener {

    private final Activity activity;
    private BillingClient billingClient;
    private PayCallback callback;
    private String tag;
    /** The sku type of the purchase flow in progress. */
    private String purchaseType;

    public PayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * Connects to the store; callback.onSetupFinished tells whether purchases can start.
     * showLoading shows the waiting view while connecting.
     */
    public void init(String tag, boolean showLoading, PayCallback callback) {
        this.tag = tag;
        this.callback = callback;
        billingClient = BillingClient.newBuilder(activity).setListener(this).enablePendingPurchases().build();
        if (showLoading) {
            callback.onLoading(true);
        }
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                if (showLoading) {
                    callback.onLoading(false);
                }
                LogUtils.d(tag, "billing setup " + billingResult.getResponseCode());
                callback.onSetupFinished(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK);
            }

            @Override
            public void onBillingServiceDisconnected() {
                callback.onServiceDisconnected();
            }
        });
    }

    /**
     * Asks the store for the items as subscriptions and as one-time products.
     */
    public void querySkuDetails(String[] itemIds) {
        for (String type : new String[]{BillingClient.SkuType.SUBS, BillingClient.SkuType.INAPP}) {
            query(type, Arrays.asList(itemIds), (result, list) -> callback.onSkuDetailsResponse(type, list));
        }
    }

    /**
     * Starts the store's purchase flow for itemIds[index], a subscription when isSubs.
     */
    public void purchase(String[] itemIds, int index, boolean isSubs) {
        String type = isSubs ? BillingClient.SkuType.SUBS : BillingClient.SkuType.INAPP;
        callback.onLoading(true);
        query(type, Collections.singletonList(itemIds[index]), (result, list) -> {
            if (list == null || list.isEmpty()) {
                fail();
                return;
            }
            purchaseType = type;
            BillingResult launch = billingClient.launchBillingFlow(activity,
                    BillingFlowParams.newBuilder().setSkuDetails(list.get(0)).build());
            if (launch.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                fail();
            }
        });
    }

    private void query(String type, List<String> skus, SkuDetailsResponseListener listener) {
        billingClient.querySkuDetailsAsync(SkuDetailsParams.newBuilder().setSkusList(skus).setType(type).build(), listener);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK || purchases == null) {
            fail();
            return;
        }
        for (Purchase purchase : purchases) {
            callback.onPurchaseSuccess(purchase, purchaseType);
        }
    }

    public void verifySubsPurchase(String purchaseToken, String sku) {
        verify(purchaseToken, sku);
    }

    public void verifyAdPurchase(String purchaseToken, String sku) {
        verify(purchaseToken, sku);
    }

    /**
     * The server checks the purchase with the store and answers the user's wealth info.
     */
    private void verify(String purchaseToken, String sku) {
        callback.onLoading(true);
        TreeMap<String, Object> params = new TreeMap<>();
        params.put("purchase_token", purchaseToken);
        params.put("item_id", sku);
        HttpRequestModule http = WeatherCore.getInstance().getHttpRequestModule();
        http.getRunner().execute(http.getUseCaseRepository().confirmPayItem(params, params),
                new HttpSubscriber<>(new HttpApiCallBack<PayConfirmRs>(tag) {
                    @Override
                    public void onResult(int errCode, String msg, PayConfirmRs wealthInfo) {
                        if (errCode != 0 || wealthInfo == null) {
                            LogUtils.d(tag, "purchase check failed: " + errCode + " " + msg);
                            fail();
                            return;
                        }
                        callback.onLoading(false);
                        WeatherCore.getInstance().getUserModule().saveWealthInfo(wealthInfo);
                        callback.onQueryWealth();
                        callback.onSubscribeSuccess();
                        EventBus.getDefault().post(new SubscribeFinishEvent());
                    }
                }));
    }

    private void fail() {
        callback.onLoading(false);
        callback.onError(activity.getString(R.string.ad_txt_failed1));
    }

    public void onRelease() {
        if (billingClient != null) {
            billingClient.endConnection();
        }
    }

    public interface PayCallback {
        void onLoading(boolean success);

        void onQueryWealth();

        void onPurchaseSuccess(Purchase purchase, String payMode);

        void onError(String message);

        void onSubscribeSuccess();

        void onServiceDisconnected();

        void onSkuDetailsResponse(String type, List<SkuDetails> list);

        void onSetupFinished(boolean success);
    }
}
