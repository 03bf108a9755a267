package com.syvitia.android.ad.mode;

import com.syvitia.android.ad.view.AdSelfRewarded;

/**
 * What a caller of the ad library hears about one ad position. type is the ad type (Contrl.TYPE_*), unit the position id.
 */
public interface IGoogleAdmob {
    void initAdFail(int type, int unit, int errorCode);

    void loadAdSuccess(int type, int unit);

    void loadAdFail(int type, int unit, int errorCode);

    void onShowAd(int type, int unit);

    void onAdmobPreLoaded(int type, String code, int level);

    void close(int type, int unit);

    /** earned false: the user wants to leave an own rewarded ad early; the host decides (setPlay(true) or close()). */
    void closeRewarded(AdSelfRewarded adSelfRewarded, boolean earned);

    void onUserEarnedReward(int type, int unit, int amount);

    void onClickedAd(int type, int unit);

    void onNativeAdOpen(int unit);
}
