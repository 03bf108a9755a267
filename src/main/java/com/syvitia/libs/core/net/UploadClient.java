package com.syvitia.libs.core.net;

import android.content.Context;

import com.google.gson.JsonArray;
import com.syvitia.app.common.http.OkHttpClientProvider;
import com.syvitia.common.DeviceUtil;

import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Posts event arrays to the statistics server; the reply is {"code": 0} on success.
 */
public final class UploadClient {
    private static final MediaType JSON = MediaType.get("application/json; charset=utf-8");

    public static boolean isNetworkAvailable(Context context) {
        return DeviceUtil.isNetworkConnected(context);
    }

    public static void upload(Context context, JsonArray body, String url, int versionCode, Callback callback) {
        Request request = new Request.Builder().url(url)
                .header("version", String.valueOf(versionCode))
                .post(RequestBody.create(JSON, body.toString()))
                .build();
        OkHttpClientProvider.getOkHttpClient().newCall(request).enqueue(callback);
    }

    private UploadClient() {
    }
}
