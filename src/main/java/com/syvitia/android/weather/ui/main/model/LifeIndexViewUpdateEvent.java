package com.syvitia.android.weather.ui.main.model;

/**
 * Posted when the index manager has saved a new list of life-index cards.
 */
public class LifeIndexViewUpdateEvent {
}
