package com.syvitia.common;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

/**
 * Password digests as the backend takes them.
 */
public class EncryptUtils {

    /** Lower-case hex MD5 of the UTF-8 text. */
    public static String getMD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The password as a new one is sent (reset): the same digest as at login. */
    public static String encrypt(String text) {
        return getMD5(text);
    }
}
