// Stand-in for Google Mobile Ads' UnifiedNativeAd: the test native ad that AdLoader hands over, its texts saying
// so. Test ads earn nothing and come from no mediation network, so no paid event and no response info are given.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.OnPaidEventListener;
import com.google.android.gms.ads.ResponseInfo;

public class UnifiedNativeAd {

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }

    public String getHeadline() {
        return "Test ad";
    }

    public String getBody() {
        return "A native test ad of the Mobile Ads stand-in";
    }

    public String getAdvertiser() {
        return "Mobile Ads stand-in";
    }

    /** The test ad has no icon. */
    public NativeAd.Image getIcon() {
        return null;
    }

    public String getCallToAction() {
        return "Open";
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
    }

    public ResponseInfo getResponseInfo() {
        return null;
    }

    public void destroy() {
    }
}
