package com.syvitia.weather.core.module.account.model;

public class AlertHeadlines {
    public String detail_key;
    public String headline_text;
    public String type;
    public String event_description;
}
