package com.syvitia.android.ad.mode;

/**
 * Reply of /adv/v2/nextreqlist.
 */
public class GetConfigList {
    private int code;
    private GetConfigData data;

    public int getCode() {
        return code;
    }

    public GetConfigData getData() {
        return data;
    }
}
