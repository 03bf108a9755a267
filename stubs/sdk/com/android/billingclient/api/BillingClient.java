// Stand-in for Play Billing's BillingClient (4.x API): the store answers unpaid. The user owns nothing, and a
// purchase flow ends cancelled by the user without buying; only a test's own call to approveNextPurchase lets
// the next flow end in a purchase, which the user then owns (kept in the app's preferences). Answers come on the
// main looper.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BillingClient {
    private static String[] nextPurchase;

    private final Handler handler = new Handler(Looper.getMainLooper());
    // the JSON of what the user owns, by sku type
    private final SharedPreferences owned;
    private final String packageName;
    private final PurchasesUpdatedListener listener;
    private boolean ready;

    public interface SkuType {
        String INAPP = "inapp";
        String SUBS = "subs";
    }

    public interface BillingResponseCode {
        int SERVICE_DISCONNECTED = -1;
        int OK = 0;
        int USER_CANCELED = 1;
    }

    /** For tests: the next purchase flow ends bought, as this order, with this purchase token. */
    public static synchronized void approveNextPurchase(String orderId, String purchaseToken) {
        nextPurchase = new String[]{orderId, purchaseToken};
    }

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        owned = context.getSharedPreferences("billing_owned_purchases", Context.MODE_PRIVATE);
        packageName = context.getPackageName();
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases() {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public void startConnection(BillingClientStateListener stateListener) {
        ready = true;
        handler.post(() -> stateListener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public boolean isReady() {
        return ready;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener responseListener) {
        List<SkuDetails> details = new ArrayList<>();
        try {
            for (String sku : params.skus) {
                details.add(new SkuDetails(new JSONObject().put("productId", sku).put("type", params.type).toString()));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> responseListener.onSkuDetailsResponse(result(), ready ? details : null));
    }

    public void queryPurchasesAsync(String skuType, PurchasesResponseListener responseListener) {
        List<Purchase> purchases = new ArrayList<>();
        try {
            for (String json : owned.getStringSet(skuType, Collections.emptySet())) {
                purchases.add(new Purchase(json, ""));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        handler.post(() -> responseListener.onQueryPurchasesResponse(result(), purchases));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        if (!ready) {
            return result();
        }
        Purchase purchase = null;
        synchronized (BillingClient.class) {
            if (nextPurchase != null) {
                try {
                    String json = new JSONObject().put("orderId", nextPurchase[0]).put("packageName", packageName)
                            .put("productId", params.skuDetails.getSku()).put("purchaseToken", nextPurchase[1]).toString();
                    purchase = new Purchase(json, "");
                    Set<String> ofType = new HashSet<>(owned.getStringSet(params.skuDetails.getType(), Collections.emptySet()));
                    ofType.add(json);
                    owned.edit().putStringSet(params.skuDetails.getType(), ofType).apply();
                } catch (JSONException e) {
                    throw new IllegalStateException(e);
                }
                nextPurchase = null;
            }
        }
        List<Purchase> bought = purchase == null ? null : Collections.singletonList(purchase);
        handler.post(() -> listener.onPurchasesUpdated(new BillingResult(bought == null
                ? BillingResponseCode.USER_CANCELED : BillingResponseCode.OK), bought));
        return result();
    }

    private BillingResult result() {
        return new BillingResult(ready ? BillingResponseCode.OK : BillingResponseCode.SERVICE_DISCONNECTED);
    }
}
