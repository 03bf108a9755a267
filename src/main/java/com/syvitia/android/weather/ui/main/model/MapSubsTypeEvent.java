package com.syvitia.android.weather.ui.main.model;

/**
 * The entry a subscription was bought from; the map turns on the layers it was bought for.
 */
public class MapSubsTypeEvent {
    public final int type;

    public MapSubsTypeEvent(int type) {
        this.type = type;
    }
}
