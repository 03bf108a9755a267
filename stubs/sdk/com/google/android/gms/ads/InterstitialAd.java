// Stand-in for Google Mobile Ads' InterstitialAd: loads a test ad on the main looper (no network); show() reports
// the ad opened and then closed. A loaded ad shows once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

public final class InterstitialAd {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    // Test ads earn nothing, so no paid event is ever reported.
    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    // Test ads come from no mediation network.
    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        handler.post(() -> {
            loaded = !TextUtils.isEmpty(adUnitId);
            if (adListener == null) {
                return;
            }
            if (loaded) {
                adListener.onAdLoaded();
            } else {
                adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_INVALID_REQUEST);
            }
        });
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        if (adListener != null) {
            handler.post(adListener::onAdOpened);
            handler.post(adListener::onAdClosed);
        }
    }
}
