package com.syvitia.android.ad.mode;

/**
 * Values that go into the signed headers of every ad-server request; url is the server base.
 */
public class AdHeadParam {
    private String app_id;
    private String url;
    private String ad_app_id;
    private String app_lang;
    private String key;
    private String token;

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getAd_app_id() {
        return ad_app_id;
    }

    public void setAd_app_id(String ad_app_id) {
        this.ad_app_id = ad_app_id;
    }

    public String getApp_lang() {
        return app_lang;
    }

    public void setApp_lang(String app_lang) {
        this.app_lang = app_lang;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getToken() {
        return token;
    }
}
