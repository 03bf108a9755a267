package com.syvitia.weather.core.module.account.model;

/**
 * What the user has bought; times in seconds.
 */
public class UserWealthInfo {
    public int order_status;
    public String item_id;
    public int ad_expire;
    public long ad_expire_time;
    public int pro_expire;
    public long pro_expire_time;
    public long trial_expire_time;
}
