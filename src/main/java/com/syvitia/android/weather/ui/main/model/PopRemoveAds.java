package com.syvitia.android.weather.ui.main.model;

/**
 * Asks the home screen to offer the remove-ads item.
 */
public class PopRemoveAds {
}
