package com.syvitia.android.ad;

import android.content.Context;
import android.os.Build;
import android.util.Base64;

import com.syvitia.common.AppInfo;
import com.syvitia.common.DeviceUtil;
import com.syvitia.weather.core.utils.Md5Util;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * The signed headers of an ad-server request. base is Base64 of the app and device JSON; sign is the MD5 (hex) of
 * base + timestamp + nonce + the app's key, which the server checks with its copy of the key.
 */
public class ADHttpBuild {
    private final String base;
    private final long timestamp;
    private final String nonce;
    private final String sign;

    public ADHttpBuild(Context context, String key, String app_lang, String app_id, String ad_app_id) {
        JSONObject json = new JSONObject();
        try {
            json.put("app_id", app_id);
            json.put("ad_app_id", ad_app_id);
            json.put("app_lang", app_lang);
            json.put("device_id", DeviceUtil.getDeviceId(context));
            json.put("app_version", AppInfo.getVersionName(context));
            json.put("os_version", Build.VERSION.RELEASE);
        } catch (Exception e) {
            e.printStackTrace();
        }
        base = Base64.encodeToString(json.toString().getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        timestamp = System.currentTimeMillis() / 1000;
        nonce = UUID.randomUUID().toString().replace("-", "");
        sign = Md5Util.getMd5(base + timestamp + nonce + key);
    }

    public String getBase() {
        return base;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getNonce() {
        return nonce;
    }

    public String getSign() {
        return sign;
    }
}
