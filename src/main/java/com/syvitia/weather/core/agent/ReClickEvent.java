/*
 * Resends a batch of stored events. The caller sets the JSON array with setData and the stored
 * record ids in retryIds. On success those records are deleted by id, while a failure only logs
 * and leaves them stored.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;

import com.google.gson.JsonArray;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.weather.core.WeatherCore;

import java.util.List;

/**
 * 重新上报已保存的事件，成功后删除对应记录
 */
public class ReClickEvent extends EventReporter {
    public static final String TAG = "ReClickEvent";
    private JsonArray data;
    public boolean immeReport;
    /**
     * Ids of the stored records covered by data; read only in success.
     */
    public List<Long> retryIds;

    public ReClickEvent(boolean immeReport) {
        this.immeReport = immeReport;
    }

    public JsonArray getData() {
        return data;
    }

    public void setData(JsonArray data) {
        this.data = data;
    }

    @Override
    public JsonArray getBody(Context context) {
        return data;
    }

    @Override
    public boolean isReportImmediately(Context context) {
        // Set through the constructor, so the caller chooses whether this batch uploads at once.
        return immeReport;
    }

    @Override
    public void success(Context context) {
        try {
            WeatherCore.getInstance().getReportEventModule().deleteReportEventInfoByIds(retryIds);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void failed(Context context, String msg) {
        LogUtils.e(TAG, "uploadFailed:" + msg);
    }

}
