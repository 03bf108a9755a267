package com.syvitia.android.weather.ui.main.model;

/**
 * Closes the forecast detail sheet.
 */
public class ForecastDetailFragmentDismissEvent {
}
