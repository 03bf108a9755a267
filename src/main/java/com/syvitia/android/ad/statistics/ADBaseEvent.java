package com.syvitia.android.ad.statistics;

import android.content.Context;

import com.google.gson.JsonArray;

/**
 * One upload of the ad agent (ADIGGAgent): its body, and what to do when the ad server took it or not.
 */
public abstract class ADBaseEvent {

    public abstract JsonArray getBody(Context context);

    public abstract boolean isReportImmediately(Context context);

    public abstract void success(Context context);

    public abstract void failed(Context context, String msg);
}
