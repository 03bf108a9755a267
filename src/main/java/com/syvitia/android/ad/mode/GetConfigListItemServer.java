package com.syvitia.android.ad.mode;

import java.util.ArrayList;

/**
 * One ad position as the server sends it; priority 1 puts the own ad first.
 */
public class GetConfigListItemServer {
    private String unit_id;
    private String ad_app_id;
    private String app_feature;
    private int is_backup;
    private int is_preload;
    private String name;
    private int type;
    private int priority;
    private int is_allow_switch;
    private ArrayList<GetConfigListItemGoogleUnit> third_ad_info;

    public String getUnit_id() {
        return unit_id;
    }

    public String getAd_app_id() {
        return ad_app_id;
    }

    public String getApp_feature() {
        return app_feature;
    }

    public int getIs_backup() {
        return is_backup;
    }

    public int getIs_preload() {
        return is_preload;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getPriority() {
        return priority;
    }

    public int getIs_allow_switch() {
        return is_allow_switch;
    }

    public ArrayList<GetConfigListItemGoogleUnit> getThird_ad_info() {
        return third_ad_info;
    }
}
