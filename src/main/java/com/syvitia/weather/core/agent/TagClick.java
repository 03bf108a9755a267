/*
 * Builds a clientBehavior event carrying the tag id, and either uploads it at once through the
 * statistics framework or writes it straight to the report-event store. Uploads started through
 * onEvent store the body with state 0 on their first failure. reportAfter and reportAfterShort
 * skip the upload and insert records with states 2 and 3, then call updateNextReportDelayTime or
 * checkShortSubmit respectively. Instances held in the static noUserIdReport list are sent by
 * reportNoIdSubmit.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 行为事件tag埋点
 */
public class TagClick extends EventReporter {
    private final String type = "clientBehavior";
    private String bodyStr;
    private boolean isSaveFailed;
    private String event_id;//tag_id
    /**
     * Static, so queued clicks persist across instances until reportNoIdSubmit sends and clears
     * them.
     */
    public static List<TagClick> noUserIdReport = new ArrayList();

    public TagClick(String event_id) {
        this.event_id = event_id;
    }

    @Override
    public boolean isReportImmediately(Context context) {//马上提交
        return true;
    }

    @Override
    public JsonArray getBody(Context context) {
        JsonArray body = new JsonArray();
        try {
            JsonObject object = new JsonObject();
            object.addProperty("event",type);
            object.addProperty("timestamp", System.currentTimeMillis());
            object.addProperty("behavior_id", event_id);
            body.add(object);
            bodyStr = GsonUtil.getInstance().toJson(body);
        } catch (Exception e) {
        }

        return body;
    }

    @Override
    public void success(Context context) {
    }

    @Override
    public void failed(Context context, String msg) {
        // Only the first failure of an instance stores a record, so repeated callbacks do not
        // duplicate it.
        if (!isSaveFailed) {
            isSaveFailed = true;
            try {
                ReportEventInfo reportEventInfo = new ReportEventInfo();
                reportEventInfo.setEventContent(bodyStr);
                reportEventInfo.setReportState(0);
                WeatherCore.getInstance().getReportEventModule().insertReportEventInfo(reportEventInfo);
            } catch (Exception e) {
            }
        }
    }

    public static void reportNoIdSubmit() {
        // Each queued click goes through the same onEvent path as a direct report.
        for (TagClick tagClick : noUserIdReport) {
            StatisticsAgent.getInstance().onEvent(tagClick);
        }
        // Clearing after the loop means each queued click is sent once per drain.
        noUserIdReport.clear();
    }

    public void reportAfter() {
        JsonArray body = new JsonArray();
        try {
            JsonObject object = new JsonObject();
            object.addProperty("event",type);
            object.addProperty("timestamp", System.currentTimeMillis());
            object.addProperty("behavior_id", event_id);
            body.add(object);
            bodyStr = GsonUtil.getInstance().toJson(body);
        } catch (Exception e) {
        }

        // If serialization throws, bodyStr keeps any earlier value, so this check skips storage
        // only when no body was ever built on this instance.
        if (bodyStr != null) {
            ReportEventInfo reportEventInfo = new ReportEventInfo();
            reportEventInfo.setEventContent(bodyStr);
            // State 2 separates these rows from failed uploads, stored with state 0, and from
            // reportAfterShort rows, stored with state 3.
            reportEventInfo.setReportState(2);
            WeatherCore.getInstance().getReportEventModule().insertReportEventInfo(reportEventInfo);
            WeatherCore.getInstance().getReportEventModule().updateNextReportDelayTime();
        }
    }

    public void reportAfterShort() {
        JsonArray body = new JsonArray();
        try {
            JsonObject object = new JsonObject();
            object.addProperty("event",type);
            object.addProperty("timestamp", System.currentTimeMillis());
            object.addProperty("behavior_id", event_id);
            body.add(object);
            bodyStr = GsonUtil.getInstance().toJson(body);
        } catch (Exception e) {
        }

        if (bodyStr != null) {
            ReportEventInfo reportEventInfo = new ReportEventInfo();
            reportEventInfo.setEventContent(bodyStr);
            // Stored with state 3; checkShortSubmit is then called, where reportAfter calls
            // updateNextReportDelayTime instead.
            reportEventInfo.setReportState(3);
            WeatherCore.getInstance().getReportEventModule().insertReportEventInfo(reportEventInfo);
            WeatherCore.getInstance().getReportEventModule().checkShortSubmit();
        }
    }
}
