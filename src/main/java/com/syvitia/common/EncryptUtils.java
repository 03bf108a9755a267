package com.syvitia.common;

import com.syvitia.weather.core.utils.Md5Util;

/**
 * Password digests as the backend takes them.
 */
public class EncryptUtils {

    /** Lower-case hex MD5 of the text. */
    public static String getMD5(String text) {
        return Md5Util.getMd5(text);
    }

    /** The password as a new one is sent (reset): the same digest as at login. */
    public static String encrypt(String text) {
        return getMD5(text);
    }
}
