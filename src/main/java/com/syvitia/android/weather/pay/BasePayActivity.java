package com.syvitia.android.weather.pay;

import android.os.Bundle;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.pay.presenter.PayPresenter;
import com.syvitia.android.weather.utils.UploadEventUtil;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.presenter.ActivityPresenter;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.module.model.PayItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the screens that sell the pay items: fetches them with PayPresenter and buys them with
 * PayManager, whose purchases the server checks before the user is paid.
 */
public class BasePayActivity extends BaseActivity {

    protected List<PayItem> payItems = new ArrayList<>();
    private String[] itemIds = {};
    private PayManager payManager;
    /** Whether the purchase in progress is a subscription (vip) rather than the ad removal. */
    private boolean purchaseVip;
    /** Where the purchase in progress was asked for, as a report code. */
    private int purchaseCode;
    /** A purchase asked for by sku before the items had come: it starts when they come. */
    private Runnable pendingPurchase;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupContent();
    }

    @Override
    public ActivityPresenter createPresenter() {
        return new PayPresenter();
    }

    /**
     * Connects to the store. Screens set up their content after calling this.
     */
    protected void setupContent() {
        payManager = new PayManager(this);
        payManager.init(getClass().getSimpleName(), false, new PayManager.PayCallback() {
            @Override
            public void onLoading(boolean success) {
                showWaitingDialog(R.string.msg_waiting, success);
            }

            @Override
            public void onQueryWealth() {
            }

            @Override
            public void onPurchaseSuccess(Purchase purchase, String payMode) {
                for (PayItem payItem : payItems) {
                    if (payItem.item_id.equals(purchase.getSkus().get(0))) {
                        UploadEventUtil.reportPurchase(BasePayActivity.this, payItem, purchase);
                        if (payMode.equals(BillingClient.SkuType.SUBS)) {
                            UploadEventUtil.reportSubscribe(BasePayActivity.this, payItem, purchase);
                        }
                    }
                }
                UploadEventUtil.reportBuySuccessEvent(purchaseCode);
                if (purchaseVip) {
                    payManager.verifySubsPurchase(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                } else {
                    payManager.verifyAdPurchase(purchase.getPurchaseToken(), purchase.getSkus().get(0));
                }
            }

            @Override
            public void onError(String message) {
                ToastUtils.showToast(message);
            }

            @Override
            public void onSubscribeSuccess() {
            }

            @Override
            public void onServiceDisconnected() {
            }

            @Override
            public void onSkuDetailsResponse(String type, List<SkuDetails> list) {
            }

            @Override
            public void onSetupFinished(boolean success) {
                if (!success) {
                    ToastUtils.showToast(R.string.ad_txt_failed1);
                }
            }
        });
    }

    /**
     * The items of /pay/item, from PayPresenter.
     */
    public void setPayItems(List<PayItem> items) {
        payItems = items;
        loadPayItems();
    }

    /**
     * Called when payItems has come; asks the store about them.
     */
    protected void loadPayItems() {
        itemIds = new String[payItems.size()];
        for (int i = 0; i < itemIds.length; i++) {
            itemIds[i] = payItems.get(i).item_id;
        }
        payManager.querySkuDetails(itemIds);
        Runnable purchase = pendingPurchase;
        pendingPurchase = null;
        if (purchase != null && !payItems.isEmpty()) {
            purchase.run();
        }
    }

    /**
     * Buys the item with this id, fetching the items first when they have not come yet.
     */
    public void startPurchase(String skuId, boolean isSubs, boolean isVip, int eventCode) {
        if (payItems.isEmpty()) {
            pendingPurchase = () -> startPurchase(skuId, isSubs, isVip, eventCode);
            ((PayPresenter) getPresenter()).requestPayItems();
            return;
        }
        for (int i = 0; i < payItems.size(); i++) {
            if (payItems.get(i).item_id.equals(skuId)) {
                purchase(i, isSubs, isVip, eventCode);
                return;
            }
        }
    }

    /**
     * Buys payItems[index]: as a subscription when isSubs, a vip one when isVip; eventCode tells
     * the reports where it was asked for.
     */
    protected void purchase(int index, boolean isSubs, boolean isVip, int eventCode) {
        if (!DeviceUtil.isNetworkConnected(this)) {
            ToastUtils.showToast(R.string.we_toast_network);
            return;
        }
        purchaseVip = isVip;
        purchaseCode = eventCode;
        UploadEventUtil.reportInitiatedCheckout(this, payItems.get(index));
        UploadEventUtil.reportBuyEvent(eventCode);
        payManager.purchase(itemIds, index, isSubs);
    }

    @Override
    public void onDestroy() {
        if (payManager != null) {
            payManager.onRelease();
        }
        super.onDestroy();
    }
}
