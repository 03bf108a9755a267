package com.syvitia.android.weather.ui.main.model;

public class SetIndexRefreshEvent {
    public final boolean refresh;

    public SetIndexRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
