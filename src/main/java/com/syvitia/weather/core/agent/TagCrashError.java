/*
 * Reports clientException events of type crash or error, each carrying a stack trace with DNS text
 * from ExceptionMsgUtils appended. reportCrash reads the crash log file and reportError takes a
 * message; both send through StatisticsAgent.onEvent only when that source is non-empty. Errors
 * always upload at once, while crashes upload at once at most once per epoch hour. A crash log
 * file is deleted after the upload whether it succeeds or fails.
 */
package com.syvitia.weather.core.agent;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.common.FileUtil;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.EventReporter;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.ExceptionMsgUtils;
import com.syvitia.weather.core.utils.GsonUtil;

public class TagCrashError extends EventReporter {
    public final String event = "clientException";
    /**
     * Defaults to crash; isReportImmediately treats any value other than error as a crash, while
     * success and failed delete the log only for exactly crash.
     */
    public String type; // crash, error
    public long timestamp;
    public String stackTrace;
    private String bodyStr;
    private boolean isSaveFailed;
    public TagCrashError(){
        type = "crash";
    }
    @Override
    public JsonArray getBody(Context context) {
        JsonArray body = new JsonArray();
        try{
            JsonObject object = new JsonObject();
            object.addProperty("event",event);
            object.addProperty("type",type);
            object.addProperty("stackTrace",stackTrace);
            object.addProperty("timestamp", System.currentTimeMillis());
            body.add(object);
            // failed stores this text, so the saved record holds the body from the last getBody
            // call.
            bodyStr = GsonUtil.getInstance().toJson(body);
        }catch (Exception e){
        }
        return body;
    }

    @Override
    public boolean isReportImmediately(Context context) {
        if(type.equals("error")){
            return true;
        }
        // crash 每小时最多立即上报一次
        long lastCrashHour = ConfigMng.getInstance().loadLongKey(ConfigMng.KEY_CRASH_LAST_UPLOAD, 0L);
        boolean reportNow;
        // The index is milliseconds divided by 3,600,000, so the limit is per whole epoch hour,
        // not a rolling hour: crashes at 10:59 and 11:01 fall in different indexes and both upload
        // at once, while crashes at 10:10 and 10:50 share one and only the first does.
        if (lastCrashHour != 0 && lastCrashHour == System.currentTimeMillis() / (1000 * 3600)) {
            LogUtils.logDebug("Error: reportCrash, isReportImmediately == false");
            reportNow = false;
        }else{
            ConfigMng.getInstance().saveLongKey(ConfigMng.KEY_CRASH_LAST_UPLOAD, System.currentTimeMillis() / (1000 * 3600));
            // Committed before returning, so the next crash in the same hour sees the saved index.
            ConfigMng.getInstance().commitSync();
            reportNow = true;
            LogUtils.logDebug("Error: reportCrash, isReportImmediately == true");
        }
        return reportNow;
    }

    public static void reportCrash(Context context){
        TagCrashError error = new TagCrashError();
        error.type = "crash";
        String crashLogPath = SdCardPaths.getCrashLogPath(context);
        String content  = SdCardPaths.readFileContent(crashLogPath);
        // The DNS text is appended here, so the emptiness check below must look at content;
        // stackTrace is never empty.
        error.stackTrace = content + "\ndns:" + ExceptionMsgUtils.getDns(context);
        LogUtils.logDebug("TagCrashError:crash" + error.stackTrace);
        // An empty or missing log means there is no crash to report; nothing is sent and the file
        // is left in place.
        if (!TextUtils.isEmpty(content)) {
            StatisticsAgent.getInstance().onEvent(error);
        }
    }

    public static void reportError(String error){
        TagCrashError crashError = new TagCrashError();
        // No Context is passed in, so the application context from WeatherCore is used for the DNS
        // lookup.
        crashError.stackTrace = error  + "\ndns:" + ExceptionMsgUtils.getDns(WeatherCore.getInstance().getAppContext());
        crashError.type = "error";
        LogUtils.logError("TagCrashError:" + error);
        if (!TextUtils.isEmpty(error)) {
            StatisticsAgent.getInstance().onEvent(crashError);
        }
    }

    @Override
    public void success(Context context) {
        LogUtils.logDebug("Error: reportCrash====success");
        // Only crash reports are tied to the log file; error reports leave it untouched.
        if(type.equals("crash")) {
            FileUtil.deleteFileByPath(SdCardPaths.getCrashLogPath(context));
        }
    }

    @Override
    public void failed(Context context, String msg) {
        // The crash log is also deleted on failure, so the stored record below becomes the only
        // copy. Only the first failure of an instance stores it.
        if(type.equals("crash")) {
            FileUtil.deleteFileByPath(SdCardPaths.getCrashLogPath(context));
        }
        LogUtils.logDebug("Error: reportCrash====failed");
        if (isSaveFailed) {
            return;
        }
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
