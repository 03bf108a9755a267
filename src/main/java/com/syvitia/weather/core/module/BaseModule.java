package com.syvitia.weather.core.module;

import android.content.Context;

import com.syvitia.weather.core.IInterCore;

/**
 * A part of the core: created and started (onCreate) by WeatherCore.
 */
public class BaseModule {
    protected Context mContext;
    protected IInterCore mImCore;

    public void onCreate(IInterCore core) {
        mImCore = core;
        mContext = core.getAppContext();
    }

    public Context getAppContext() {
        return mContext;
    }
}
