package com.syvitia.common.locale;

import java.util.Locale;

/**
 * Language codes as the servers take them ("en", "de").
 */
public class LanguageUtil {

    public static String getLanguage(Locale locale) {
        return locale.getLanguage();
    }
}
