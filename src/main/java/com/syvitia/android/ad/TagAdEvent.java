package com.syvitia.android.ad;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.mode.AdBodyParam;
import com.syvitia.android.ad.statistics.ADBaseEvent;

/**
 * A single ad event that is always reported immediately. The success and failed callbacks do
 * nothing.
 */
public class TagAdEvent extends ADBaseEvent {
    /**
     * ad事件参数
     */
    private AdBodyParam adBodyParam;

    public AdBodyParam getAdBodyParam() {
        return adBodyParam;
    }

    public void setAdBodyParam(AdBodyParam adBodyParam) {
        this.adBodyParam = adBodyParam;
    }

    @Override
    public void success(Context context) {

    }

    @Override
    public void failed(Context context,String msg) {

    }

    @Override
    public boolean isReportImmediately(Context context) {
        return true;
    }


    @Override
    public JsonArray getBody(Context context) {
        JsonArray bodyArray = new JsonArray();
        JsonObject adBodyJson = new JsonObject();
        adBodyJson.addProperty("event", adBodyParam.getEvent());
        adBodyJson.addProperty("ad_id", adBodyParam.getAd_id());
        adBodyJson.addProperty("ad_app_id", adBodyParam.getAd_app_id());
        adBodyJson.addProperty("ad_type", adBodyParam.getAd_type());
        adBodyJson.addProperty("ad_name", adBodyParam.getAd_name());
        adBodyJson.addProperty("source", adBodyParam.getSource());
        // The "ad_position" key carries the ad unit id.
        adBodyJson.addProperty("ad_position", adBodyParam.getAd_unitid());
        adBodyJson.addProperty("app_ad_position", adBodyParam.getApp_ad_position());
        adBodyJson.addProperty("pos_name", adBodyParam.getPos_name());
        adBodyJson.addProperty("show_length", adBodyParam.getShow_length());
        adBodyJson.addProperty("ad_feature", adBodyParam.getAd_feature());
        adBodyJson.addProperty("app_feature", adBodyParam.getApp_feature());
        adBodyJson.addProperty("uuid", adBodyParam.getUuid());
        adBodyJson.addProperty("code", adBodyParam.getCode());
        // The revenue fields (currency, precision, ad_network) are written only when paid_value is
        // non-empty. Otherwise all four keys are absent from the event.
        if (!TextUtils.isEmpty(adBodyParam.getPaid_value())) {
            adBodyJson.addProperty("paid_value", adBodyParam.getPaid_value());
            adBodyJson.addProperty("currency", adBodyParam.getCurrency());
            adBodyJson.addProperty("precision", adBodyParam.getPrecision());
            adBodyJson.addProperty("ad_network", adBodyParam.getAd_network());
        }

        adBodyJson.addProperty("is_finish", adBodyParam.getIs_finish());
        adBodyJson.addProperty("online_time", adBodyParam.getOnline_time());
        adBodyJson.addProperty("category", adBodyParam.getCategory());
        adBodyJson.addProperty("game_id", adBodyParam.getGame_id());
        adBodyJson.addProperty("game_ad_position", adBodyParam.getGame_ad_position());
        adBodyJson.addProperty("game_cp_ad_position", adBodyParam.getGame_cp_ad_position());
        adBodyJson.addProperty("timestamp", adBodyParam.getTimestamp());

        bodyArray.add(adBodyJson);
        return bodyArray;
    }
}
