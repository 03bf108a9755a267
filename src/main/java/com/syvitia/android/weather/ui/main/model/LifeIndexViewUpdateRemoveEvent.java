package com.syvitia.android.weather.ui.main.model;

/**
 * Posted when a card's menu has removed the card from the saved list.
 */
public class LifeIndexViewUpdateRemoveEvent {
}
