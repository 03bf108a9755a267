package com.syvitia.common.gcs;

import android.content.Context;

import com.appsinnova.android.weather.R;
import com.syvitia.app.common.http.OkHttpClientProvider;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Uploads a file to the cloud storage space id. The storage is the backend's (setting
 * core_cloud_url): POST cloud/token gives an access token, POST cloud/upload takes the file's bytes
 * with it and answers the file's public URL. Replies: {"code": 0, "data": {...}}.
 */
public class GcsUploader {

    public UploadOptions options;
    public String accessToken;
    /** When accessToken runs out, in ms. */
    public long expire;

    private final Context context;
    private final String id;

    public GcsUploader(Context context, String id) {
        this.context = context.getApplicationContext();
        this.id = id;
    }

    public static class UploadOptions {
    }

    public interface UploadCallback {
        void uploadStart(String filePath);

        void uploadFailed(String filePath, String msg);

        void uploadSuccess(String filePath, String showUrl);

        void onProgress(String filePath, long bytesRead, long totalBytes);
    }

    /** Fetches a token for uploading the file at path, keeps it with its expiry and returns it. */
    String fetchToken(String path, String appKey) throws IOException {
        HttpUrl url = cloudUrl("cloud/token").newBuilder()
                .addQueryParameter("id", id)
                .addQueryParameter("name", new File(path).getName())
                .addQueryParameter("app_key", appKey)
                .build();
        JSONObject data = call(new Request.Builder().url(url).post(RequestBody.create(null, new byte[0])).build());
        accessToken = data.optString("access_token");
        expire = System.currentTimeMillis() + data.optLong("expires_in") * 1000;
        return accessToken;
    }

    /** Uploads the file with the current token; the callback hears the outcome. */
    void upload(String path, String appKey, UploadCallback callback) {
        callback.uploadStart(path);
        File file = new File(path);
        try {
            HttpUrl url = cloudUrl("cloud/upload").newBuilder()
                    .addQueryParameter("id", id)
                    .addQueryParameter("name", file.getName())
                    .addQueryParameter("app_key", appKey)
                    .build();
            Request request = new Request.Builder().url(url)
                    .header("Authorization", "Bearer " + accessToken)
                    .post(RequestBody.create(MediaType.get("application/octet-stream"), file))
                    .build();
            JSONObject data = call(request);
            callback.onProgress(path, file.length(), file.length());
            callback.uploadSuccess(path, data.optString("url"));
        } catch (Exception e) {
            callback.uploadFailed(path, e.getMessage());
        }
    }

    private HttpUrl cloudUrl(String path) {
        return HttpUrl.get(context.getString(R.string.core_cloud_url)).resolve(path);
    }

    private JSONObject call(Request request) throws IOException {
        try (Response response = OkHttpClientProvider.getOkHttpClient().newCall(request).execute()) {
            JSONObject reply = new JSONObject(response.body().string());
            if (!response.isSuccessful() || reply.optInt("code", -1) != 0) {
                throw new IOException("cloud error " + response.code() + " " + reply.optString("msg"));
            }
            return reply.optJSONObject("data") != null ? reply.optJSONObject("data") : new JSONObject();
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
    }
}
