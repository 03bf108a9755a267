/*
 * Produces a stable 32-character lowercase hex device ID, along with storage, network, locale and
 * model information. computeDeviceId checks, in order, the in-memory cache, a preferences entry,
 * an internal file, a legacy preference and an external-storage file. When one yields an
 * acceptable ID, it copies that ID back to all three stores. Otherwise it derives a value from a
 * MAC address, the secure settings ID or a random UUID, normalises it into 32 hex characters and
 * persists the result. The network helpers map the active connection onto small integer codes: 0
 * for none, 2 or 3 for mobile, 4 for Wi-Fi and 5 for other types.
 */
package com.syvitia.common;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.LocaleList;
import android.os.StatFs;
import android.os.SystemProperties;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Locale;
import java.util.UUID;

public final class DeviceUtil {

    public static boolean isExternalStorageMounted() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /**
     * Returns null when storage is not mounted. From KitKat on, with a context, it prefers the
     * app-specific external files directory and falls back to the storage root if that directory
     * is missing.
     */
    public static String getExternalStoragePath(Context context) {
        String strPath = null;
        if (isExternalStorageMounted()) {
            if (isKitKatOrLater() && context != null) {
                File file = context.getExternalFilesDir(null);
                if (file != null && file.exists()) {
                    strPath = file.toString();
                } else {
                    strPath = Environment.getExternalStorageDirectory().toString();
                }
            } else {
                strPath = Environment.getExternalStorageDirectory().toString();
            }
        }
        return strPath;
    }

    /**
     * Reports free external space in kilobytes, or -1 when storage is unmounted or the byte-count
     * API is absent at run time. Older releases multiply block size by free blocks as longs before
     * dividing, so large volumes do not overflow int.
     */
    @SuppressWarnings("deprecation")
    private static long getExternalAvailableKb() {
        long availableSize = -1;

        if (!isExternalStorageMounted()) {
            return availableSize;
        }

        File rootPath = Environment.getExternalStorageDirectory();
        StatFs sf = new StatFs(rootPath.getAbsolutePath());

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            try {
                availableSize = sf.getAvailableBytes();
                availableSize /= 1024;
            } catch (NoSuchMethodError e) {
                availableSize = -1;
            }
        } else {
            availableSize = (long) sf.getBlockSize() * (long) sf.getAvailableBlocks() / 1024l;
        }

        return availableSize;
    }

    /**
     * True only when sizeNeeded bytes and at least 500 KB are free. Unmounted storage gives false.
     */
    public static boolean hasEnoughSpace(long sizeNeeded) {
        long availableSize = getExternalAvailableKb();
        if (availableSize < 0) {
            return false;
        } else {
            // Free space is compared in KB and sizeNeeded in bytes. For example, sizeNeeded
            // 1048576 needs at least 1024 KB free, while a 1-byte request still needs 500 KB.
            return availableSize >= 500 && availableSize * 1024 >= sizeNeeded;//500K
        }
    }

    // 依次尝试 wlan MAC、ANDROID_ID、WiFi MAC，都失败时使用随机 UUID
    private static String resolveDeviceId(Context context) {
        String deviceId = null;

        try {
            deviceId = getWlanMacAddress();
            if (TextUtils.isEmpty(deviceId) || "02:00:00:00:00:00".equals(deviceId)) {
                deviceId = Settings.System.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            if (TextUtils.isEmpty(deviceId) || "9774d56d682e549c".equalsIgnoreCase(deviceId)) {
                deviceId = getWifiMacAddress(context);
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }

        if (TextUtils.isEmpty(deviceId) || deviceId.contains("000000000000000")
                || "02:00:00:00:00:00".equals(deviceId)) {
            deviceId = generateRandomUuid();
        }
        return deviceId;
    }

    /**
     * Reads the older preference location. It yields "" rather than null when absent, which
     * hasNonBinaryChars treats as not found.
     */
    private static String readLegacyDeviceId(Context context) {
        return getPrefString(context, "DeviceID", "DeviceID");
    }

    /**
     * Written under computeDeviceId's lock, so concurrent first calls derive and store one ID.
     */
    private static volatile String cachedId;
    /**
     * Primary persisted copy; saveIdToPrefs writes to the same preference file and key.
     */
    private static String readCachedIdFromPrefs(Context context) {
        return getPrefString(context, "igg_app_common", "igg_app_dud");
    }

    /**
     * Returns null when external storage has no usable path. A read failure inside readFileText
     * comes back as "", so callers must treat both null and "" as missing.
     */
    private static String readIdFromFile(Context context) {
        String deviceId = null;
        File file = getExternalIdFile();
        if(file != null){
            try {
                deviceId = FileUtil.readFileText(file);
            } catch (Throwable e) {
                return null;
            }
        }
        return deviceId;
    }

    /**
     * Shared reader for both preference locations. A null context or any exception yields "",
     * never null.
     */
    private static String getPrefString(Context context, String prefName, String key) {
        if (context != null) {
            try {
                SharedPreferences sp = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
                return sp.getString(key, "");
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }

        return "";
    }

    /**
     * Overwrites the external ID file (append false). Any write failure is swallowed, because this
     * copy is only a backup.
     */
    private static void writeIdToExternal(Context context, String id) {
        File file = getExternalIdFile();
        if(file != null){
            try {
                FileUtil.writeTextToFile(id, file, false);
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Points at a fixed file name in the external storage root without checking that it exists.
     * Returns null when storage is unmounted or the root path is empty.
     */
    private static File getExternalIdFile() {
        File file = null;
        try {
            File dir = null;
            String path = null;
            if (isExternalStorageMounted()) {
                dir = Environment.getExternalStorageDirectory();
                if(dir != null)
                    path = dir.toString();
            }
            if (!TextUtils.isEmpty(path)) {
                file = new File(path, "IGG_UUID8");
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return file;
    }

    private static void writeIdToInternal(Context context, String id) {
        File file = getInternalIdFile(context);
        if(file != null){
            try {
                FileUtil.writeTextToFile(id, file, false);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * ensureFile with create false creates the parent directory and removes a directory sitting at
     * this path, but does not create the file. Callers may therefore get a File that does not
     * exist yet.
     */
    private static File getInternalIdFile(Context context){
        File file = null;
        try {
            file = new File(context.getFilesDir(), "app_common_info");
            FileUtil.ensureFile(file, false, false);
        } catch (Throwable e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

    /**
     * Truncates to 32 characters, so trailing text such as a newline or stamp is dropped. Empty
     * content or a read error returns null.
     */
    private static String readIdFromInternalFile(Context context) {
        File file = getInternalIdFile(context);
        if (file != null) {
            try {
                String deviceId = FileUtil.readFileText(file);
                if (!TextUtils.isEmpty(deviceId)){
                    if(deviceId.length() > 32) {
                        deviceId = deviceId.substring(0, 32);
                    }
                    return deviceId;
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    private static String generateRandomUuid() {
        try {
            return UUID.randomUUID().toString();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Any failure, including a missing Wi-Fi service or connection info, returns "".
     * resolveDeviceId then treats that as empty and falls through to the UUID.
     */
    private static String getWifiMacAddress(Context context) {
        try {
            WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            return wifiInfo.getMacAddress();
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Takes the Wi-Fi interface name from a system property, forcing it back to wlan0 unless it
     * begins with "wlan". It returns the hardware address of the first enumerated interface whose
     * name matches, or whose name is null. The address is uppercase colon-separated hex, for
     * example "AA:BB:CC:DD:EE:FF", and null means no match, no address or an error.
     */
    private static String getWlanMacAddress() {
        try {
            String wlan0 = "wlan0";
            String iface = SystemProperties.get("wifi.interface", wlan0);
            if (!iface.startsWith("wlan")) {
                iface = wlan0;
            }
            Iterator<NetworkInterface> localNetworkInterfaces = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();

            StringBuilder builder;
            byte macBytes[];
            int byteSum;
            int length;

            do {
                if (!localNetworkInterfaces.hasNext()) {
                    return null;
                }

                NetworkInterface networkInterface = localNetworkInterfaces.next();
                String name = networkInterface.getName();
                // The loop ends at the first matching interface even if it has no address, so
                // later interfaces are never examined after a match.
                if (name == null || name.equalsIgnoreCase(iface)) {
                    macBytes = networkInterface.getHardwareAddress();
                    builder = null;
                    if (macBytes != null) {
                        builder = new StringBuilder();
                        length = macBytes.length;
                        byteSum = 0;
                        for (int i = 0; i < length; i++) {
                            byte b = macBytes[i];
                            byteSum += b;
                            // Formatter renders a negative byte as its unsigned value, so a byte
                            // of -1 becomes "FF" rather than a sign-extended string.
                            builder.append(String.format(Locale.US, "%02X:", b));
                        }
                        // A signed byte sum of zero, as for an all-zero address, is treated as no
                        // address. Otherwise the trailing colon left by the format is removed.
                        if (byteSum == 0) {
                            builder = null;
                        } else if (builder.length() > 0) {
                            builder.deleteCharAt(builder.length() - 1);
                        }
                    }
                    if (builder == null){
                        return null;
                    } else {
                        return builder.toString();
                    }
                }
            } while (true);

        } catch (Throwable t) {
        }
        return null;
    }

    /**
     * 获取 DEVICE ID.
     */
    public static String getDeviceId(Context context) {
        return computeDeviceId(context, true);
    }

    /**
     * The method is synchronized, so only one thread at a time runs the lookup, derivation and
     * write-back sequence. With convert false it only reads existing stores and returns "" instead
     * of deriving a new ID. The fast path accepts only a cached value of exactly 32 characters.
     */
    public static synchronized String computeDeviceId(Context context, boolean convert) {
        // 1. 优先读取缓存内存中的设备 ID；
        if (cachedId != null && cachedId.length() == 32){
            return cachedId;
        }

        // 2. 读取 SharedPreferences 中保存的设备 ID；
        String deviceIdFromPrefs = readCachedIdFromPrefs(context);
        // A stored value counts as present only when hasNonBinaryChars finds a character other
        // than '0' or '1' before any '-'. An empty or missing value is rejected, as is a string
        // made only of 0s and 1s.
        boolean hasNonBinaryChars = hasNonBinaryChars(deviceIdFromPrefs, false);
        if(!hasNonBinaryChars) {
            // 3. 依次尝试内部文件、旧的 DeviceID 配置、外部存储文件
            deviceIdFromPrefs = readIdFromInternalFile(context);
            hasNonBinaryChars = hasNonBinaryChars(deviceIdFromPrefs, false);

            if(!hasNonBinaryChars){
                deviceIdFromPrefs = readLegacyDeviceId(context);
                hasNonBinaryChars = hasNonBinaryChars(deviceIdFromPrefs, false);
            }

            if(!hasNonBinaryChars){
                // The external file may carry a stamp after the ID. parseStoredId keeps only the
                // 32 hex characters, or returns null, before the same acceptance check runs.
                deviceIdFromPrefs = readIdFromFile(context);
                deviceIdFromPrefs = parseStoredId(deviceIdFromPrefs);
                hasNonBinaryChars = hasNonBinaryChars(deviceIdFromPrefs, false);
            }

            // An ID recovered from any source is written back to the preference, internal and
            // external stores, so a lost copy is restored on the next call. When nothing is
            // accepted the working value is cleared to "".
            if (hasNonBinaryChars) {
                // 写回所有存储位置
                saveIdToPrefs(context, deviceIdFromPrefs);
                writeIdToInternal(context, deviceIdFromPrefs);
                writeIdToExternal(context, deviceIdFromPrefs);
            } else {
                deviceIdFromPrefs = "";
            }
        }

        if (hasNonBinaryChars) {
            cachedId = deviceIdFromPrefs;
            return deviceIdFromPrefs;
        }

        if (!convert)
            return "";

        // Falls back to a raw identifier, which may be a MAC with colons, the settings ID or a
        // UUID with dashes, and normalises it to exactly 32 characters below. An empty result
        // clears the cache and is not persisted.
        String originalId = resolveDeviceId(context);
        if (TextUtils.isEmpty(originalId)) {
            cachedId = null;
            return "";
        }

        int i = 0;
        int length = originalId.length();
        int zeroValueCount = 0;
        StringBuilder sb = new StringBuilder();

        // Hex characters are lowercased and copied; '-' (code 45) is skipped; any other character
        // adds its code modulo 16 as hex; input shorter than 32 is padded with '0'. For example,
        // "AA:BB:CC:DD:EE:FF" becomes "aaabbaccaddaeeaff": each ':' has code 58, and 58 % 16 = 10,
        // giving 'a'. That string is followed by fifteen '0'. Characters past the 32nd are
        // ignored.
        while (sb.length() < 32) {
            int value = 0;
            if (i < length) {
                char c = originalId.charAt(i);
                if (!isHexChar(c)) {
                    value = c;
                } else {
                    if (c >= 65 && c <= 90) {
                        c = (char) (c - 65 + 97);
                    }
                    sb.append(c);
                    i++;
                    continue;
                }
            }
            if (value == 0) {
                zeroValueCount++;
                sb.append('0');
            } else if (value != 45) {
                value = value < 0 ? -value : value;
                sb.append(toHexChar(value % 16));
            }
            i++;
        }

        deviceIdFromPrefs = sb.toString();
        // The result is cached and persisted only when fewer than 32 characters came from padding.
        // An input made only of dashes pads to 32 zeros, is returned, but is not stored.
        if (zeroValueCount < 32) {
            cachedId = deviceIdFromPrefs;
            saveIdToPrefs(context, deviceIdFromPrefs);
            writeIdToInternal(context, deviceIdFromPrefs);
            writeIdToExternal(context, deviceIdFromPrefs);
        }
        return deviceIdFromPrefs;
    }

    /**
     * With checkDash false, the first '-' ends the scan with false. With checkDash true, dashes
     * are skipped. Returns true at the first character that is neither '0' nor '1', and false for
     * null or empty input.
     */
    public static boolean hasNonBinaryChars(String str, boolean checkDash) {
        if (!TextUtils.isEmpty(str)) {
            int length = str.length();
            for(int i = 0; i < length; ++i) {
                char c = str.charAt(i);
                if(c == '-') {
                    if (!checkDash) {
                        return false;
                    }
                } else if(!(c == '0' || c == '1')){
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the first 32 characters only when the trimmed value is exactly 32, or longer than 32
     * with a remainder that passes isValidStamp, and all 32 are hex. Every other input yields null.
     */
    private static String parseStoredId(String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                value = value.trim();
                int length = value.length();
                if(length < 32) {
                    return null;
                }
                // 32 位 ID 之后带有时间戳
                if(length >= 32) {
                    // For a value exactly 32 long the remainder is empty and accepted without a
                    // stamp check. A longer value such as 32 hex characters followed by
                    // "#12345678#x" is accepted only if isValidStamp approves that
                    // eleven-character suffix.
                    String stamp = value.substring(32, length);
                    boolean valid = length == 32 || isValidStamp(stamp);
                    if(valid) {
                        value = value.substring(0, 32);

                        length = value.length();
                        int i = 0;
                        // Every one of the 32 kept characters must be hex, in either case. The
                        // first non-hex character ends the loop and the method returns null.
                        do {
                            if(i >= length){
                                return value;
                            }

                            if(!isHexChar(value.charAt(i))){
                                break;
                            }
                            ++i;
                        } while(true);
                    }

                    return null;
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Requires at least 10 characters and two '#' marks. The trimmed text between them must parse
     * as an int no smaller than the fixed threshold. A parse error is caught and yields false.
     */
    private static boolean isValidStamp(String stamp) {
        boolean valid = false;
        try {
            if(!TextUtils.isEmpty(stamp) && stamp.length() >= 10) {
                int firstHash = stamp.indexOf('#');
                if (firstHash == -1) {
                    return false;
                }
                int secondHash = stamp.indexOf('#', firstHash+1);
                if(secondHash == -1) {
                    return false;
                }

                String value = stamp.substring(firstHash+1, secondHash).trim();
                int date = Integer.valueOf(value).intValue();
                if(date >= 20180209) {
                    valid = true;
                }
            }
        } catch (Throwable t) {
        }
        return valid;
    }

    /**
     * Reads the first entry of the locale list from Nougat on, and the single locale field on
     * older releases.
     */
    @TargetApi(Build.VERSION_CODES.N)
    @SuppressWarnings("deprecation")
    private static Locale getLocaleFromConfig(Configuration c) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList ll = c.getLocales();
            return ll.get(0);
        } else {
            return c.locale;
        }
    }

    /**
     * On Nougat and later, the first entry of the system locale list replaces the earlier result
     * only when the list is non-empty.
     */
    public static Locale getSystemLocale() {

        Configuration systemConfig = Resources.getSystem().getConfiguration();

        Locale systemLocale = getLocaleFromConfig(systemConfig);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            LocaleList lst = systemConfig.getLocales();

            if (lst.size() > 0) {

                systemLocale = lst.get(0);
            }
        }

        return systemLocale;
    }

    /**
     * Checks only the Wi-Fi network type, not whichever network is currently active. A null
     * context returns false.
     */
    public static boolean isWifiConnected(Context context) {

        if (context == null) {
            return false;
        }

        ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return mWifi != null && mWifi.isConnected();
    }

    /**
     * Scans every network the manager reports, and the last entry in CONNECTED state decides the
     * returned type name. Returns null when nothing is connected or the manager or its list is
     * unavailable.
     */
    public static String getConnectedNetworkTypeName(Context context) {
        String typeName = null;

        if (context == null) {
            return null;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return null;
        }

        NetworkInfo[] netInfos = cm.getAllNetworkInfo();
        if (netInfos == null) {
            return null;
        }

        for (int i = 0; i < netInfos.length; i++) {
            NetworkInfo net = netInfos[i];
            if (net.getState() == NetworkInfo.State.CONNECTED) {
                typeName = net.getTypeName();
            }
        }

        return typeName;
    }

    //---获取本地局域网IP
    private static String getLocalIpAddress() {
        String IP = null;
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress()) {
                        IP = inetAddress.getHostAddress();

                    }
                }
            }
        } catch (Throwable ex) {
        }
        return IP;
    }

    //---判断手机是否连接网络（包括 WiFi 和 移动网络）
    public static boolean isNetworkConnected(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo net = cm.getActiveNetworkInfo();
            return !(net == null || !net.isConnected());

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return false;
    }

    //当前网络的状态
    //判断移动2G和3G网络
    public static int getNetworkType(Context context) {
        int network = 0;
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net == null || !net.isConnected()) {
                return network;
            }

            final String type = net.getTypeName();
            if (!net.isAvailable()) {
                LogUtils.debug("DeviceUtil  getNetWorkType_woo :" + net.toString());
            }

            if ("WIFI".equalsIgnoreCase(type)) {
                return 4;
            }

            if ("MOBILE".equalsIgnoreCase(type)) {
                String netIp = getLocalIpAddress();
                LogUtils.debug("GPRS IP: " + netIp);
                return isFastMobileNetwork(context) ? 3 : 2;
            }

            LogUtils.info("=== begin other Net Type Ip:");
            String netIp = getLocalIpAddress();
            LogUtils.info("GPRS IP: " + netIp);
            LogUtils.info("=== End other Net Type Ip:");
            return 5;// 其他网络类型

        } catch (Throwable t) {
            t.printStackTrace();
        }
        return network;
    }

    /**
     * Sorts the telephony network type into faster (true) or slower (false) groups. Any type not
     * listed, including newer ones, falls to the default and counts as slow.
     */
    private static boolean isFastMobileNetwork(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
        switch(telephonyManager.getNetworkType()) {
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
                return false;
            case TelephonyManager.NETWORK_TYPE_UMTS:
                return true;
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return true;
            case TelephonyManager.NETWORK_TYPE_1xRTT:
                return false;
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
                return true;
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return false;
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_LTE:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return true;
            default:
                return false;
        }
    }

    // -----网络状态实体类
    public static final class NetworkState {

        public int networkType;
        public String ipAddress;
    }

    //---网络状态
    public static NetworkState getNetworkState(Context context) {
        // Unlike getNetworkType, a connected network that is neither Wi-Fi nor mobile leaves
        // networkType at 0 rather than 5.
        NetworkState state = new NetworkState();
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo net = cm.getActiveNetworkInfo();
            if (net == null || !net.isConnected()) {
                return state;
            }

            final String type = net.getTypeName();
            LogUtils.info("  ==== " + net.toString());
            if ("WIFI".equalsIgnoreCase(type)) {
                state.networkType = 4;

                String strIP = "";
                if (context != null) {
                    WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                    WifiInfo wifiInfo = wifiManager.getConnectionInfo();
                    // The Wi-Fi IP int stores the first octet in its lowest byte. For example,
                    // 0x0101A8C0 unpacks to 192.168.1.1.
                    int i = wifiInfo.getIpAddress();
                    strIP = (i & 0xFF) + "." +
                            ((i >> 8) & 0xFF) + "." +
                            ((i >> 16) & 0xFF) + "." +
                            (i >> 24 & 0xFF);
                }
                state.ipAddress = strIP;
                return state;
            }

            if ("MOBILE".equalsIgnoreCase(type)) {
                String netIp = getLocalIpAddress();
                LogUtils.info("GPRS IP: " + netIp);
                boolean isFast = isFastMobileNetwork(context);
                state.networkType = isFast ? 3 : 2;
                state.ipAddress = netIp;
                return state;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        return state;

    }

    public static boolean isHoneycombOrLater() {

        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB;
    }

    private static boolean isKitKatOrLater() {
        return android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT;
    }

    /**
     * Prefixes the brand unless the model already contains it, ignoring case. For example, brand
     * "Foo" with model "X1" gives "Foo X1", while model "foo X1" stays unchanged. An empty model
     * returns "".
     */
    public static String getDeviceModel(){
        String modal = android.os.Build.MODEL;
        if (!TextUtils.isEmpty(modal)) {
            String brand = android.os.Build.BRAND;
            if (!modal.toLowerCase().contains(brand.toLowerCase())) {
                modal = brand + " " + modal;
            }
        } else {
            modal = "";
        }
        return modal;
    }

    /**
     * Writes asynchronously with apply(). A null context or empty ID writes nothing.
     */
    private static void saveIdToPrefs(Context context, String id) {
        if(context != null && !TextUtils.isEmpty(id)){
            SharedPreferences.Editor editor = context.getSharedPreferences("igg_app_common", Context.MODE_PRIVATE).edit();
            editor.putString("igg_app_dud", id);
            editor.apply();
        }
    }

    /**
     * Maps 0 to 9 onto '0' to '9' and 10 to 15 onto 'a' to 'f'; anything else gives 'f'.
     * computeDeviceId only passes non-negative values below 16.
     */
    private static char toHexChar(int value) {
        if (value >= 0 && value <= 9) {
            return (char) (value + 48);
        } else if (value >= 10 && value <= 15) {
            return (char) (value - 10 + 97);
        } else {
            return 'f';
        }
    }

    /**
     * Accepts both cases, so callers that need lowercase output must convert A to F themselves.
     */
    private static boolean isHexChar(char value) {
        return ('0' <= value
                && '9' >= value)
                || ('A' <= value
                && 'F' >= value)
                || ('a' <= value
                && 'f' >= value);
    }
}
