// Stand-in for Google Mobile Ads' OnPaidEventListener: test ads earn nothing, so it is never called here.
package com.google.android.gms.ads;

public interface OnPaidEventListener {
    void onPaidEvent(AdValue adValue);
}
