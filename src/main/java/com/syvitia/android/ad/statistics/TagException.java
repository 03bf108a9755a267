package com.syvitia.android.ad.statistics;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Reports why an ad position could not be set up (the default) or could not load (setErrorType).
 */
public class TagException extends ADBaseEvent {
    public String requestBody;
    private String errorType = "adInitFail";

    public void setErrorType() {
        errorType = "adLoadFail";
    }

    @Override
    public JsonArray getBody(Context context) {
        JsonObject body = new JsonObject();
        body.addProperty("event", "adException");
        body.addProperty("error_type", errorType);
        body.addProperty("msg", requestBody);
        body.addProperty("timestamp", System.currentTimeMillis());
        JsonArray array = new JsonArray();
        array.add(body);
        return array;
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
