package com.syvitia.android.ad.common;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.syvitia.android.ad.statistics.ADOkHttpUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Fetches ad media ahead of showing: images into Glide's cache, videos into files named after the media file, so a
 * cached video plays without the network.
 */
public class MediaPreloadUtils {

    public static void preloadImage(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            Glide.with(context.getApplicationContext()).load(url).preload();
        }
    }

    /** Blocks while it downloads: callers run it off the main thread. */
    public static void preloadVideo(Context context, String url) {
        File file = getCacheFile(context, url);
        if (file == null || file.exists()) {
            return;
        }
        File part = new File(file.getPath() + ".part");
        try (Response response = ADOkHttpUtility.getHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            if (!response.isSuccessful()) {
                return;
            }
            try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            }
            part.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            part.delete();
        }
    }

    /** url may be the full address or the path under the ad domain: both name the same file. */
    public static boolean isCached(Context context, String url) {
        File file = getCacheFile(context, url);
        return file != null && file.exists();
    }

    static File getCacheFile(Context context, String url) {
        String name = TextUtils.isEmpty(url) ? null : Uri.parse(url).getLastPathSegment();
        if (TextUtils.isEmpty(name)) {
            return null;
        }
        File dir = new File(context.getCacheDir(), "ad_media");
        dir.mkdirs();
        return new File(dir, name);
    }
}
