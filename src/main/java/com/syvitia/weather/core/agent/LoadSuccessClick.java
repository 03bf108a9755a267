/*
 * Records load-success behavior events, uploading at most once per hour and otherwise appending
 * each event to a JSON array kept in preferences under BEHAVIOR_CONTENT_NEW. isReportImmediately
 * chooses between the two paths and returns false on both. success removes the cached array, and
 * failed saves the body text last built by getBody as a report record with state 0.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.libs.base.preference.PreferenceUtils;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.libs.statistics.StatisticsManager;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载成功行为埋点，一小时内的事件先缓存，超过一小时再提交
 */
public class LoadSuccessClick extends EventReporter {
    private final String type = "clientBehavior";
    private String bodyStr;
    private boolean isSaveFailed;
    private String event_id;
    public static List<LoadSuccessClick> noUserIdReport = new ArrayList();

    public LoadSuccessClick(String event_id) {
        this.event_id = event_id;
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
            // bodyStr keeps the serialized array for failed; if serialization throws, bodyStr
            // keeps whatever an earlier call left there.
            bodyStr = GsonUtil.getInstance().toJson(body);
        } catch (Exception e) {
        }

        return body;
    }

    @Override
    public boolean isReportImmediately(Context context) {
        // The last upload time is stored in seconds, so it is compared with the current
        // milliseconds divided by 1000.
        long lastUploadTime = ConfigMng.getKeyLastUploadLoadSuccessTime();
        String body = PreferenceUtils.getString(context, "BEHAVIOR_CONTENT_NEW", "");
        long time = System.currentTimeMillis() / 1000;
        // Example: a last upload at 10,000 s and now 13,601 s gives 3,601 > 3,600, so the event is
        // submitted and the time reset; at 13,600 s it would be cached instead. A stored time of 0
        // makes the first call submit.
        if (time - lastUploadTime > 60 * 60) {//大于1个小时
            StatisticsManager.getInstance().submitEvent(context, event_id, null, 0);
            ConfigMng.setKeyLastUploadLoadSuccessTime(System.currentTimeMillis() / 1000);
            // Committing synchronously makes the new time visible before returning, so the next
            // call within the hour takes the caching branch.
            ConfigMng.getInstance().commitSync();
        } else {
            JsonArray notSendBody;
            if (!TextUtils.isEmpty(body)) {
                // An empty or missing preference starts a new array; otherwise the cached events
                // are parsed and the new one is appended, so the array grows until success removes
                // the key.
                notSendBody = new Gson().fromJson(body, JsonArray.class);
            } else {
                notSendBody = new JsonArray();
            }
            JsonObject object = new JsonObject();
            object.addProperty("event",type);
            object.addProperty("timestamp", System.currentTimeMillis());
            object.addProperty("behavior_id", event_id);
            notSendBody.add(object);
            PreferenceUtils.putString(context, "BEHAVIOR_CONTENT_NEW", notSendBody.toString());
        }

        return false;
    }

    @Override
    public void success(Context context) {
        PreferenceUtils.removeKey(context, "BEHAVIOR_CONTENT_NEW");
    }

    @Override
    public void failed(Context context, String msg) {
        // Only the first failure of an instance inserts a record, so repeated failure callbacks do
        // not store duplicates.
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

}
