package com.syvitia.android.weather.ui.main.model;

public class LockScreenTimeChangeEvent {
}
