package com.syvitia.android.weather;

import android.app.Application;

import com.syvitia.app.framework.util.ActivityStack;

/**
 * The program's start: creates and starts the parts that the rest of the app expects to be running.
 */
public class WeatherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStack.getInstance().register(this);
    }
}
