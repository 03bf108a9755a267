/*
 * Reports a register event with the is_new and register_type values given to the constructor,
 * always uploading at once. Success sets and commits the register-report flag directly. The first
 * failure instead stores the body JSON as a report record with state 0 and then sets the same
 * flag. If storing throws, the flag is left as it was.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.GsonUtil;

/**
 * 注册登录事件上报
 */
public class RegisterEvent extends EventReporter {
    private final String event = "register";
    private boolean isSaveFailed = false;
    private String bodyStr;
    private int isNew;
    private int registerType;


    public RegisterEvent(int isNew, int registerType) {
        this.isNew = isNew;
        this.registerType = registerType;
    }

    @Override
    public JsonArray getBody(Context context) {
        JsonArray body = new JsonArray();
        try {
            JsonObject object = new JsonObject();
            object.addProperty("event",event);
            object.addProperty("is_new", isNew);
            object.addProperty("register_type", registerType);
            object.addProperty("timestamp", System.currentTimeMillis());
            body.add(object);
            // failed stores this text, so the record it saves holds whatever the last getBody call
            // produced.
            bodyStr = GsonUtil.getInstance().toJson(body);
        } catch (Exception e) {
        }

        return body;
    }

    @Override//马上提交
    public boolean isReportImmediately(Context context) {
        return true;
    }

    @Override
    public void success(Context context) {
        ConfigMng.setKeyRegisterReportSuccess(true);
        ConfigMng.getInstance().commitSync();
        LogUtils.logDebug("register success");
    }

    @Override
    public void failed(Context context, String msg) {
        LogUtils.logDebug("register failed:" + msg);
        // The guard keeps repeated failure callbacks on one instance from inserting duplicate
        // records.
        if (!isSaveFailed) {
            isSaveFailed = true;
            try {
                ReportEventInfo reportEventInfo = new ReportEventInfo();
                reportEventInfo.setEventContent(bodyStr);
                reportEventInfo.setReportState(0);
                WeatherCore.getInstance().getReportEventModule().insertReportEventInfo(reportEventInfo);
                // Placed after the insert, so the flag is set on failure only once the event has
                // been saved for a later retry.
                ConfigMng.setKeyRegisterReportSuccess(true);
                ConfigMng.getInstance().commitSync();
                LogUtils.logDebug("register failed saved");
            } catch (Exception e) {
            }
        }
    }

}
