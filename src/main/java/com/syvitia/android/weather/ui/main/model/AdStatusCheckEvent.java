package com.syvitia.android.weather.ui.main.model;

/**
 * The account changed: ad containers check again whether the user is premium.
 */
public class AdStatusCheckEvent {
}
