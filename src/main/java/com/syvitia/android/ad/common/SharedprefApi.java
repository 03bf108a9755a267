package com.syvitia.android.ad.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * The ad library's stored state: position config, backup ads, splash cache and report switches.
 */
public class SharedprefApi {
    private static final String PREF_NAME = "ad_sdk_config";
    private static final String KEY_LAST_CONFIG_TIME = "last_config_time";
    private static final String KEY_AD_DOMAIN = "ad_domain";
    private static final String KEY_IS_REPORT = "is_report";
    private static final String KEY_REPORT_SHOWAD_RULE = "report_showad_rule";
    private static final String KEY_AD_CONFIG = "ad_config";
    private static final String KEY_BACKUP_LIST = "backup_list_";
    private static final String KEY_SPLASH_REQ_TIME = "splash_req_time";
    private static final String KEY_SPLASH_LIST = "splash_list";
    private static final String KEY_LAST_REPORT_INSTALL_TIME = "last_report_install_time";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public static long getLastConfigTime(Context context) {
        return prefs(context).getLong(KEY_LAST_CONFIG_TIME, 0);
    }

    public static void setLastConfigTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_CONFIG_TIME, time).apply();
    }

    public static String getAdDomain(Context context) {
        return prefs(context).getString(KEY_AD_DOMAIN, "");
    }

    public static void setAdDomain(Context context, String domain) {
        prefs(context).edit().putString(KEY_AD_DOMAIN, domain).apply();
    }

    public static int getIs_report(Context context) {
        return prefs(context).getInt(KEY_IS_REPORT, 0);
    }

    public static void setIs_report(Context context, int isReport) {
        prefs(context).edit().putInt(KEY_IS_REPORT, isReport).apply();
    }

    /** Delays in ms after which a shown ad is reported again. */
    public static List<Integer> getReportShowadRule(Context context) {
        List<Integer> rule = new Gson().fromJson(prefs(context).getString(KEY_REPORT_SHOWAD_RULE, null),
                new TypeToken<List<Integer>>() {}.getType());
        return rule == null ? new ArrayList<>() : rule;
    }

    public static void setReportShowadRule(Context context, List<Integer> rule) {
        prefs(context).edit().putString(KEY_REPORT_SHOWAD_RULE, new Gson().toJson(rule)).apply();
    }

    public static String getAdConfig(Context context) {
        return prefs(context).getString(KEY_AD_CONFIG, "");
    }

    public static void setAdConfig(Context context, String json) {
        prefs(context).edit().putString(KEY_AD_CONFIG, json).apply();
    }

    public static void removeAdConfig(Context context) {
        prefs(context).edit().remove(KEY_AD_CONFIG).apply();
    }

    public static String getBackupListConfig(Context context, String key) {
        return prefs(context).getString(KEY_BACKUP_LIST + key, null);
    }

    public static void setBackupListConfig(Context context, String json, String key) {
        prefs(context).edit().putString(KEY_BACKUP_LIST + key, json).apply();
    }

    public static long getAdSplashReqtime(Context context) {
        return prefs(context).getLong(KEY_SPLASH_REQ_TIME, 0);
    }

    public static void setAdSplashReqtime(Context context, long time) {
        prefs(context).edit().putLong(KEY_SPLASH_REQ_TIME, time).apply();
    }

    public static String getAdSplashList(Context context) {
        return prefs(context).getString(KEY_SPLASH_LIST, null);
    }

    public static void setAdSplashList(Context context, String json) {
        prefs(context).edit().putString(KEY_SPLASH_LIST, json).apply();
    }

    public static void setLastReportInstallTime(Context context, long time) {
        prefs(context).edit().putLong(KEY_LAST_REPORT_INSTALL_TIME, time).apply();
    }
}
