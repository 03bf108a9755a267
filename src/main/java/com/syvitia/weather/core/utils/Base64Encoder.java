package com.syvitia.weather.core.utils;

import android.util.Base64;

/**
 * Standard Base64 text of a byte array, on one line.
 */
public final class Base64Encoder {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
