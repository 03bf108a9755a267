/*
 * Uploads a single usingTime event holding the duration passed to the constructor, always
 * immediately. The Context constructor argument is not stored. The success and failed callbacks do
 * nothing, so a failed upload is not saved for retry as in the other reporters here.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.libs.statistics.EventReporter;

/**
 * 使用时长上报
 */
public class TagUseTime extends EventReporter {

    private final String event = "usingTime";
    private long mLivetime;

    public TagUseTime(Context mContext, long mLivetime){
        this.mLivetime = mLivetime;
    }

    @Override
    public JsonArray getBody(Context context) {
        JsonArray body = new JsonArray();
        try {
            JsonObject object = new JsonObject();
            object.addProperty("event",event);
            // Sent exactly as given; no unit conversion happens here.
            object.addProperty("duration", mLivetime);
            object.addProperty("timestamp", System.currentTimeMillis());
            body.add(object);
        } catch (Exception e) {
        }

        return body;
    }

    @Override
    public boolean isReportImmediately(Context context) {
        return true;
    }

    @Override
    public void success(Context context) {

    }

    @Override
    public void failed(Context context, String msg) {

    }
}
