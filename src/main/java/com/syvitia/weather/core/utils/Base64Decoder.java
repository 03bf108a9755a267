package com.syvitia.weather.core.utils;

import android.util.Base64;

/**
 * Bytes of a standard Base64 text; line breaks are ignored.
 */
public final class Base64Decoder {

    public static byte[] decodeToBytes(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
