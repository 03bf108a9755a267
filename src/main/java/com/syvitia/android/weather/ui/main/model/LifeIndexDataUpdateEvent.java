package com.syvitia.android.weather.ui.main.model;

/**
 * Posted when a life-index screen has saved fresh /index/info data of a type.
 */
public class LifeIndexDataUpdateEvent {
    public String type;

    public LifeIndexDataUpdateEvent(String type) {
        this.type = type;
    }
}
