/*
 * Resends one stored event body, identified by reId, as an immediate upload. getBody parses the
 * stored JSON text on each call. success deletes the stored record by reId. The first failure
 * inserts a record again with the same report id and body and state 0.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.utils.GsonUtil;

public class TagReReportEvent extends EventReporter {

    private String body;
    private long reId;
    private boolean isSaveFailed;
    public TagReReportEvent(String body, long reId) {
        this.body = body;
        this.reId = reId;
    }

    @Override
    public JsonArray getBody(Context context) {
        // The body is kept as text and parsed on demand, so the array sent always matches what
        // failed would store.
        return  GsonUtil.getInstance().fromJson(body, JsonArray.class);
    }


    @Override//马上提交
    public boolean isReportImmediately(Context context) {
        return true;
    }

    @Override
    public void success(Context context) {
        try {
            WeatherCore.getInstance().getReportEventModule().deleteReportEventInfo(reId);
        } catch (Exception e) {
        }
    }

    @Override
    public void failed(Context context, String msg) {
        if (!isSaveFailed) {
            isSaveFailed = true;
            try {
                ReportEventInfo reportEventInfo = new ReportEventInfo();
                // Reusing reId keeps the record's identity, so a later successful resend deletes
                // that same id.
                reportEventInfo.setReportId(reId);
                reportEventInfo.setEventContent(body);
                reportEventInfo.setReportState(0);
                WeatherCore.getInstance().getReportEventModule().insertReportEventInfo(reportEventInfo);
            } catch (Exception e) {
            }
        }
    }
}
