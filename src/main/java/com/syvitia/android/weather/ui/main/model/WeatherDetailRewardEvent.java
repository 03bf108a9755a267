package com.syvitia.android.weather.ui.main.model;

/**
 * The detail sheet's locked days asked for the rewarded ad that unlocks them.
 */
public class WeatherDetailRewardEvent {
}
