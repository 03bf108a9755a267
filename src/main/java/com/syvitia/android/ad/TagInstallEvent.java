package com.syvitia.android.ad;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.syvitia.android.ad.common.SharedprefApi;
import com.syvitia.android.ad.statistics.ADBaseEvent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Reports installed package names together with storage and RAM sizes. A successful send records
 * the report time.
 */
public class TagInstallEvent extends ADBaseEvent {


    private List<PackageInfo> installedPackages;

    public void setInstalledPackages(List<PackageInfo> installedPackages) {
        this.installedPackages = installedPackages;
    }

    /**
     * Stores the time of the last successful installed-app report.
     */
    @Override
    public void success(Context context) {
        SharedprefApi.setLastReportInstallTime(context, System.currentTimeMillis());
    }

    @Override
    public void failed(Context context,String msg) {
    }

    @Override
    public boolean isReportImmediately(Context context) {
        return true;
    }


    /**
     * Returned by the external storage getters when storage is not mounted or stat fails.
     */
    private static final int ERROR = -1;

    @Override
    public JsonArray getBody(Context context) {
        JsonArray bodyArray = new JsonArray();
        JsonObject adBodyJson = new JsonObject();
        adBodyJson.addProperty("event", "adAppInfo");

        JsonArray packageArray = new JsonArray();
        // installedPackages must be set before getBody runs, or the loop throws.
        for (PackageInfo info : installedPackages) {
            packageArray.add(info.packageName);
        }

        // The list is sent as JSON text inside a string, e.g. "[\"a.b\",\"c.d\"]", not as a nested
        // array.
        adBodyJson.addProperty("package_list", packageArray.toString());

        // Each size has its own try, so one failing probe drops only that key.
        try {
            adBodyJson.addProperty("ssd_memery", formatFileSize(getTotalExternalMemorySize()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adBodyJson.addProperty("ssd_remaining_memery", formatFileSize(getAvailableExternalMemorySize()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            adBodyJson.addProperty("internal_memery", formatFileSize(getTotalInternalMemorySize()));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adBodyJson.addProperty("internal_remaining_memery", formatFileSize(getAvailableInternalMemorySize()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            adBodyJson.addProperty("ram_memery", formatFileSize(getTotalMemorySize(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            adBodyJson.addProperty("ram_remaining_memery", formatFileSize(getAvailableMemory(context)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        adBodyJson.addProperty("timestamp", System.currentTimeMillis());
        bodyArray.add(adBodyJson);
        return bodyArray;
    }

    /**
     * 判断外存储是否可用
     */
    public static boolean externalMemoryAvailable() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    /**
     * 获取外存可用容量，单位为Byte
     */
    public static long getAvailableExternalMemorySize() throws Exception {
        if (externalMemoryAvailable()) {
            File path = Environment.getExternalStorageDirectory();
            StatFs stat = new StatFs(path.getPath());
            long blockSize, availableBlocks;
            // The long getters exist from API 18 on. Below that the int results are widened to
            // long before multiplying.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                blockSize = stat.getBlockSizeLong();
                availableBlocks = stat.getAvailableBlocksLong();
            } else {
                blockSize = stat.getBlockSize();
                availableBlocks = stat.getAvailableBlocks();
            }
            return availableBlocks * blockSize;
        } else {
            return ERROR;
        }
    }

    /**
     * 外存容量,单位为Byte
     */
    public static long getTotalExternalMemorySize() throws Exception {
        long size;
        try {
            if (externalMemoryAvailable()) {
                File path = Environment.getExternalStorageDirectory();
                StatFs stat = new StatFs(path.getPath());
                long blockSize, totalBlocks;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                    blockSize = stat.getBlockSizeLong();
                    totalBlocks = stat.getBlockCountLong();
                } else {
                    blockSize = stat.getBlockSize();
                    totalBlocks = stat.getBlockCount();
                }
                size = totalBlocks * blockSize;
            } else {
                return ERROR;
            }
        } catch (Exception e) {
            return ERROR;
        }
        return size;
    }

    /**
     * 总内存大小
     */
    public static long getTotalMemorySize(Context context) throws Exception {
        long memSize = 0;
        BufferedReader reader = null;
        String line = null;
        try {
            // Only the first line is read, which is expected to start with "MemTotal:" in kB. If
            // it does not, substring throws and getBody skips the key.
            reader = new BufferedReader(new FileReader("/proc/meminfo"), 2048);
            line = reader.readLine();
            line = line.substring(line.indexOf("MemTotal:"));
            reader.close();
            // All non-digits are stripped, then kB is converted to bytes. For example, "MemTotal:
            // 3809220 kB" becomes 3809220 * 1024 = 3900641280 bytes.
            memSize = Integer.parseInt(line.replaceAll("\\D+", "")) * 1024l;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Returns 0 when /proc/meminfo cannot be read.
        return memSize;
    }

    /**
     * 获取可用ram
     */
    public static long getAvailableMemory(Context context) throws Exception {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        return mi.availMem;
    }


    /**
     * 获取可用内存的方法
     */
    private long getAvailableInternalMemorySize() throws Exception {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, availableBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            availableBlocks = stat.getAvailableBlocksLong();
        } else {
            blockSize = stat.getBlockSize();
            availableBlocks = stat.getAvailableBlocks();
        }
        return availableBlocks * blockSize;
    }

    /**
     * 获取全部内存的方法
     */
    private long getTotalInternalMemorySize() throws Exception {
        File path = Environment.getDataDirectory();
        StatFs stat = new StatFs(path.getPath());
        long blockSize, totalBlocks;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            blockSize = stat.getBlockSizeLong();
            totalBlocks = stat.getBlockCountLong();
        } else {
            blockSize = stat.getBlockSize();
            totalBlocks = stat.getBlockCount();
        }
        return totalBlocks * blockSize;
    }

    /**
     * 格式化文件大小, 换算为GB, 最多保留一位小数
     */
    public static String formatFileSize(long size) {
        try {
            DecimalFormat df = new DecimalFormat("#0.#");
            double gb = (double) size / (1024 * 1024 * 1024);
            return df.format(gb);
        } catch (Exception e) {
            return "";
        }
    }
}
