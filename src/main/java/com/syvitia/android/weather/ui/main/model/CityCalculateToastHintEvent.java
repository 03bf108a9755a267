package com.syvitia.android.weather.ui.main.model;

/**
 * A city was added (isAdd) or removed: the map shows the matching hint.
 */
public class CityCalculateToastHintEvent {
    public final boolean isAdd;

    public CityCalculateToastHintEvent(boolean isAdd) {
        this.isAdd = isAdd;
    }
}
