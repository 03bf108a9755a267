package com.syvitia.weather.core.utils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Locale;

public class LanguageUtil {

    /** The device language ("en", "ru"; Chinese as zh_CN / zh_TW), or defLang when unknown. */
    public static String getLocalLanguage(String defLang) {
        Locale locale = Locale.getDefault();
        String language = locale.getLanguage();
        if (TextUtils.isEmpty(language)) {
            return defLang;
        }
        if ("zh".equals(language)) {
            return "TW".equals(locale.getCountry()) || "HK".equals(locale.getCountry()) ? "zh_TW" : "zh_CN";
        }
        return language;
    }

    /** Shows the app in lang ("zh_TW" style codes too); an empty lang follows the device. */
    public static void initLanguageConfig(Context context, String lang) {
        Locale locale;
        if (TextUtils.isEmpty(lang)) {
            locale = Locale.getDefault();
        } else {
            String[] parts = lang.split("_");
            locale = parts.length > 1 ? new Locale(parts[0], parts[1]) : new Locale(parts[0]);
        }
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(locale);
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }
}
