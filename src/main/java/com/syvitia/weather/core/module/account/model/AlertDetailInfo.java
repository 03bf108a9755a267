package com.syvitia.weather.core.module.account.model;

/**
 * The full text of one weather alert (/alert/detail); times as the server gives them (UTC).
 */
public class AlertDetailInfo {
    public String description;
    public String area;
    public String effective_time;
    public String expire_time;
}
