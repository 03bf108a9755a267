/*
 * Base class for sending one JSON array of events to the statistics server, with retries. report
 * asks the subclass whether to send now, then calls sendReport either directly or after delayTime
 * milliseconds. sendReport builds the body once, caches it, checks the network and posts it
 * through UploadClient.upload. A reply whose JSON code is 0 leads to success; any other reply, a
 * transport error or an exception goes to handleFail. handleFail calls failed and may schedule
 * retry, which waits according to retryDelay and then calls report again with the cached body.
 */
package com.syvitia.libs.statistics;

import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;

import androidx.annotation.RestrictTo;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.common.DeviceUtil;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.core.config.DebugFlags;
import com.syvitia.libs.core.net.UploadClient;
import com.syvitia.libs.core.util.AgentUtil;
import com.syvitia.libs.core.util.LogSwitch;

import java.io.IOException;
import java.util.Random;

import bolts.Continuation;
import bolts.Task;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

public abstract class EventReporter {
    /**
     * Marks mVersionCode as not yet known; checkVersionCode replaces it with the app's version
     * code just before an upload, unless setVersionCode has already set it.
     */
    public static final int INVALID_VERSION_CODE = -1;
    public static final String KEY_EVENT = "event";
    public static final String KEY_MCC = "mcc";
    public static final String KEY_MNC = "mnc";
    public static final String KEY_TIMESTAMP = "timestamp";
    private static final String TAG = "IGGAgent";
    private static final boolean uploadMockSwitch = false;
    /**
     * Set by the first sendReport, so every retry uploads the same events; getBody is called again
     * only while this is null.
     */
    protected JsonArray mBody;
    protected int mVersionCode = INVALID_VERSION_CODE;
    /**
     * Number of retries so far, used as the attempt index for retryDelay; retry raises it even
     * when the delay comes back as -1.
     */
    protected int retryCount = 0;
    private static final Random retryRandom = new Random(System.currentTimeMillis());
    /**
     * Delays in ms for the first five retries, attempts 0 to 4.
     */
    static final int[] retryTime_1 = {1000, 2000, 5000, 15000, 30000};
    /**
     * Bounds of the random delays for later retries: attempt 5 waits from 60000 to under 300000
     * ms, attempt 6 from 300000 to under 900000 ms, and attempt 7 from 900000 to under 1800000 ms.
     */
    static final int[] retryTime_rnd = {60000, 300000, 900000, 1800000};
    /**
     * Number of random ranges, 3, which is one fewer than the bounds; attempts from 8 on get -1
     * and no further retry.
     */
    static final int retryTime_rnd_count = retryTime_rnd.length - 1;

    protected abstract JsonArray getBody(Context context);

    protected abstract boolean isReportImmediately(Context context);

    protected abstract void success(Context context);

    private void sendReport(final Context context) {
        try {
            JsonArray body = this.mBody;
            if (body == null) {
                StatisticsAgent.checkInit();
                body = getBody(context);
                this.mBody = body;
            }
            // A null body fails with DataNull, and handleFail schedules no retry for that reason.
            if (body == null) {
                handleFail(context, "DataNull", !UploadClient.isNetworkAvailable(context));
                return;
            }
            // The network is checked only when a context is given; with a null context the upload
            // is tried anyway. A missing network fails with noNetwork true, so retry schedules
            // nothing.
            if (context != null && !UploadClient.isNetworkAvailable(context)) {
                handleFail(context, "NetWorkError", true);
            } else {
                localCoreLog("start", body, context);
                // Fills mVersionCode from the app if it is still INVALID_VERSION_CODE, so the
                // upload carries a real version code.
                checkVersionCode(context);
                final JsonArray jsonArray = body;
                UploadClient.upload(context, body, getUrl(context), this.mVersionCode, new Callback() {

                    @Override // okhttp3.Callback
                    public void onFailure(Call call, IOException exception) {
                        boolean unused = DebugFlags.debugMode;
                        // Transport errors are passed on with noNetwork false, so they are
                        // retried.
                        EventReporter.this.handleFail(context, exception.getMessage(), false);
                    }

                    @Override // okhttp3.Callback
                    public void onResponse(Call call, Response response) throws IOException {
                        ResponseBody responseBody = response.body();
                        try {
                            String string = responseBody.string();
                            // The reply must be a JSON object whose code field is 0; a nonzero
                            // code, text that does not parse or a missing field all end in
                            // handleFail with ResponeError.
                            int code = new JSONObject(string).getInt("code");
                            boolean unusedLog = GlobalFlags.logEnabled;
                            if (code == 0) {
                                EventReporter.this.localCoreLog("success", jsonArray, context);
                                EventReporter.this.success(context);
                            } else {
                                EventReporter.this.handleFail(context, "ResponeError", false);
                            }
                        } catch (Throwable e) {
                            e.printStackTrace();
                            EventReporter.this.handleFail(context, "ResponeError", false);
                        }
                        boolean unused = DebugFlags.debugMode;
                    }
                });
            }
        } catch (Throwable e) {
            // An exception while preparing or starting the upload becomes a failure, with its
            // message as the reason.
            e.printStackTrace();
            handleFail(context, e.getMessage(), false);
        }
    }

    protected boolean autoRetry() {
        return true;
    }

    protected long delayTime() {
        return 0;
    }

    protected void handleFail(Context context, String reason, boolean noNetwork) {
        localCoreLog(noNetwork ? "notNet" : "fail", this.mBody, context);
        failed(context, reason);
        // Retries only when the subclass allows it and a body exists, so a DataNull failure is
        // never retried because there is nothing to resend.
        if (autoRetry() && this.mBody != null && !"DataNull".equals(reason)) {
            retry(context, noNetwork);
        }
    }

    public abstract void failed(Context context, String reason);

    protected boolean isDuidEmpty(Context context) {
        return TextUtils.isEmpty(DeviceUtil.computeDeviceId(context, true));
    }

    protected String getUrl(Context context) {
        return StatisticsAgent.getUrl(context);
    }

    protected void localCoreLog(String state, JsonArray jsonArray, Context context) {
        if (LogSwitch.isEnable()) {
        }
    }

    /**
     * Returns whatever isReportImmediately answered, and sends only when that answer is true. With
     * delayTime 0 the send runs on the caller's thread; otherwise it runs in a bolts task after
     * the delay. An exception from isReportImmediately counts as false.
     */
    @RestrictTo({RestrictTo.Scope.LIBRARY})
    final boolean report(final Context context) {
        long delayTime;
        boolean reportImmediately;
        try {
            reportImmediately = isReportImmediately(context);
        } catch (Exception e) {
            e.printStackTrace();
            reportImmediately = false;
        }
        if (reportImmediately) {
            delayTime = delayTime();
            if (delayTime == 0) {
                sendReport(context);
            } else {
                LogUtils.debug(TAG, "report delay : " + String.valueOf(delayTime) + " ms");
                Task.delay(delayTime).continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) {
                        EventReporter.this.sendReport(context);
                        return null;
                    }
                });
            }
        }
        return reportImmediately;
    }

    /**
     * Without a network nothing is scheduled. Otherwise report runs again after
     * retryDelay(retryCount) ms on the bolts background executor, but only if the network is up at
     * that point. Example: the third call uses attempt 2 and waits 5000 ms.
     */
    protected void retry(final Context context, boolean noNetwork) {
        if (!noNetwork) {
            int retryDelay = retryDelay(this.retryCount);
            this.retryCount++;
            if (retryDelay >= 0) {
                Task.delay((long) retryDelay).continueWith(new Continuation() {
                    @Override
                    public Object then(Task task) {
                        if (UploadClient.isNetworkAvailable(context)) {
                            EventReporter.this.report(context);
                        }
                        return null;
                    }
                }, Task.BACKGROUND_EXECUTOR, null);
            }
        }
    }

    /**
     * Maps an attempt index to a delay in ms, or to -1 once retries are used up; negative attempts
     * count as 0. Example: attempt 6 gives an index of 1 into the random ranges, so the delay is
     * 300000 plus a random value below 600000.
     */
    protected int retryDelay(int attempt) {
        if (attempt < 0) {
            attempt = 0;
        }
        if (attempt < retryTime_1.length) {
            return retryTime_1[attempt];
        }
        int length = attempt - retryTime_1.length;
        if (length >= retryTime_rnd_count) {
            return -1;
        }
        int lower = retryTime_rnd[length];
        return lower + retryRandom.nextInt(retryTime_rnd[length + 1] - lower);
    }

    @RestrictTo({RestrictTo.Scope.LIBRARY})
    public final void setVersionCode(int versionCode) {
        this.mVersionCode = versionCode;
    }

    private void checkVersionCode(Context context) {
        if (this.mVersionCode == INVALID_VERSION_CODE) {
            this.mVersionCode = AgentUtil.getVersionCode(context);
        }
    }

    /**
     * Writes the mobile country and network codes from the device configuration into the object as
     * mcc and mnc, using 0 for any value that could not be read.
     */
    public static void fillMccMnc(Context context, JsonObject jsonObject) {
        int configMnc;
        int mnc = 0;
        int mcc = 0;
        try {
            Configuration configuration = context.getResources().getConfiguration();
            mcc = configuration.mcc;
            configMnc = configuration.mnc;
            // Configuration uses 0 for an undefined code and MNC_ZERO for a real code of 0;
            // MNC_ZERO is mapped to 0 here, so both cases write 0.
            if (configMnc != Configuration.MNC_ZERO) {
                mnc = configMnc;
            }
        } catch (Throwable e) {
        }
        jsonObject.addProperty(KEY_MCC, Integer.valueOf(mcc));
        jsonObject.addProperty(KEY_MNC, Integer.valueOf(mnc));
    }
}
