package com.syvitia.app.framework.util;

import android.content.Context;

import java.util.Locale;

public final class LanguageUtil {

    /**
     * The language of the context's configuration, e.g. "en", or "zh-TW" where a region matters.
     */
    public static String getLanguage(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if ("zh".equals(language) && locale.getCountry().length() > 0) {
            return language + "-" + locale.getCountry();
        }
        return language;
    }
}
