/*
 * Computes MD5 digests as 32-character lowercase hex strings, either by streaming a file's bytes
 * or by hashing a string's bytes. Each public method creates its own MessageDigest, so no digest
 * state carries over between calls. The file path converts the digest through byteToHexString,
 * while getMd5 pads each byte itself.
 */
package com.syvitia.weather.core.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * Filled once by the static initializer; if the MD5 algorithm is unavailable, the message is
     * printed and the field stays null.
     */
    private static MessageDigest md5 = null;

    static {
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * 获取单个文件的MD5值！
     */
    public static String getFileMD5(File file) {
        FileInputStream in = null;
        String value = null;
        try {
            byte[] buffer = new byte[2048];
            int len;
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            // Feeds the digest in chunks of up to 2048 bytes, so memory use does not grow with
            // file size.
            while ((len = in.read(buffer)) != -1) {
                md5.update(buffer, 0, len);
            }
            value = byteToHexString(md5.digest());
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // null when opening, reading or hashing throws; the stream is closed in the finally block
        // either way.
        return value;
    }

    static char[] hexdigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * 把密文转换成十六进制的字符串形式
     *
     * @return String 密文的十六进制形式
     */
    private static String byteToHexString(byte[] bytes) {
        // Assumes the 16-byte MD5 digest and writes two characters per byte, high nibble first.
        // Masking with 0xf after the shift keeps negative bytes in range, so 0xc3 maps to "c3".
        char[] chars = new char[32];
        int index = 0;
        for (int i = 0; i < 16; i++) {
            byte temp = bytes[i];
            chars[index++] = hexdigits[temp >>> 4 & 0xf];
            chars[index++] = hexdigits[temp & 0xf];
        }
        return new String(chars);
    }

    /**
     * 获得密文
     *
     * @param origin String 原始文本
     * @return String 原始文本的密文
     */
    public static String getMd5(String origin) {
        MessageDigest md5;
        try {
            md5 = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            System.out.println(e.getMessage());
            return "";
        }
        // origin must be non-null; getBytes uses the platform default charset, so non-ASCII text
        // hashes according to that charset.
        byte[] md5Bytes = md5.digest(origin.getBytes());
        StringBuilder hexValue = new StringBuilder(40);
        for (byte md5Byte : md5Bytes) {
            int val = ((int) md5Byte) & 0xff;
            // Values below 16 get a leading zero, so 0x0a becomes "0a" and every byte takes two
            // characters.
            if (val >> 4 == 0) {
                hexValue.append("0");
                hexValue.append(Integer.toHexString(val));
            } else {
                hexValue.append(Integer.toHexString(val));
            }
        }
        return hexValue.toString();
    }

}
