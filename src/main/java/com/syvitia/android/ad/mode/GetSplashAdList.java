package com.syvitia.android.ad.mode;

/**
 * Reply of /adv/v2/splashlist.
 */
public class GetSplashAdList {
    private int code;
    private GetSplashAdListItem data;

    public int getCode() {
        return code;
    }

    public GetSplashAdListItem getData() {
        return data;
    }
}
