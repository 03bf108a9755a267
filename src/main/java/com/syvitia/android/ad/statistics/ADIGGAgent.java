package com.syvitia.android.ad.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.android.ad.ADHttpBuild;
import com.syvitia.android.ad.IGGAds;
import com.syvitia.android.ad.mode.AdHeadParam;

import org.json.JSONObject;

import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The ad library's event agent: posts each event's body to the ad server's /adv/v2/agentEvent, signed like every
 * ad request; a reply with code 0 counts as success.
 */
public class ADIGGAgent {
    private static final ADIGGAgent agent = new ADIGGAgent();
    private Context context;

    public static ADIGGAgent getIGGAgent() {
        return agent;
    }

    /** The app starts the agent with its context before it initialises the ad library. */
    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public void onEvent(ADBaseEvent event) {
        final Context context = this.context;
        final AdHeadParam headParam = IGGAds.getIGGAds().getAdHeadParam();
        if (context == null || headParam == null || TextUtils.isEmpty(headParam.getUrl())) {
            return;
        }
        new Thread(() -> {
            try {
                ADHttpBuild build = new ADHttpBuild(context, headParam.getKey(), headParam.getApp_lang(),
                        headParam.getApp_id(), headParam.getAd_app_id());
                Request request = new Request.Builder().url(headParam.getUrl() + "/adv/v2/agentEvent")
                        .addHeader("base", build.getBase())
                        .addHeader("timestamp", String.valueOf(build.getTimestamp()))
                        .addHeader("nonce", build.getNonce())
                        .addHeader("sign", build.getSign())
                        .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"),
                                event.getBody(context).toString()))
                        .build();
                try (Response response = ADOkHttpUtility.getHttpClient().newCall(request).execute()) {
                    if (new JSONObject(response.body().string()).optInt("code", -1) == 0) {
                        event.success(context);
                    } else {
                        event.failed(context, "ResponeError");
                    }
                }
            } catch (Exception e) {
                event.failed(context, e.getMessage());
            }
        }).start();
    }
}
