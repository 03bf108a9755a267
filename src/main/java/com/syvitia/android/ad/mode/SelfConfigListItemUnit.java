package com.syvitia.android.ad.mode;

/**
 * One source of an ad position: key 1 is the own ad server (code = unit id), key 2 Google (code = ad unit code).
 * Lower sort loads first.
 */
public class SelfConfigListItemUnit {
    private int key;
    private String code;
    private int sort;

    public SelfConfigListItemUnit(int key, String code, int sort) {
        this.key = key;
        this.code = code;
        this.sort = sort;
    }

    public int getKey() {
        return key;
    }

    public String getCode() {
        return code;
    }

    public int getSort() {
        return sort;
    }
}
