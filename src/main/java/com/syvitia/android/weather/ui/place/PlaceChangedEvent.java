package com.syvitia.android.weather.ui.place;

/**
 * The current place changed.
 */
public class PlaceChangedEvent {
}
