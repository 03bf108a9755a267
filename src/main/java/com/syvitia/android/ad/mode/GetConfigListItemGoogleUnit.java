package com.syvitia.android.ad.mode;

/**
 * A Google ad unit code of a position and its place in the order.
 */
public class GetConfigListItemGoogleUnit {
    private String code;
    private int sort;

    public String getCode() {
        return code;
    }

    public int getSort() {
        return sort;
    }
}
