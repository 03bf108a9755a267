// Stand-in for Google Mobile Ads' MobileAds: no ad service is reached here, so initialisation answers at once.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    public static void initialize(Context context, String applicationCode) {
    }

    // Test ads play no sound.
    public static void setAppMuted(boolean muted) {
    }

    // Every ad served here is a test ad already.
    public static void setRequestConfiguration(RequestConfiguration requestConfiguration) {
    }
}
