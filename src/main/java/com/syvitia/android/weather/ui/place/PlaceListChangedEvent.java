package com.syvitia.android.weather.ui.place;

/**
 * The followed places changed.
 */
public class PlaceListChangedEvent {
}
