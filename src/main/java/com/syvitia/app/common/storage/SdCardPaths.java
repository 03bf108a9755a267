package com.syvitia.app.common.storage;

import android.content.Context;

import com.syvitia.common.FileUtil;

import java.io.File;

/**
 * The app's own directory on external storage (internal storage when none is mounted) and the
 * files kept there.
 */
public class SdCardPaths {

    public static String getAppDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        return dir.getAbsolutePath();
    }

    /** The same directory as getAppDir: downloaded widget files are looked up under both names. */
    public static String getRootPath(Context context) {
        return getAppDir(context);
    }

    /** Where the last crash is written, to be reported at the next start. */
    public static String getCrashLogPath(Context context) {
        return getAppDir(context) + File.separator + "crash" + File.separator + "crash.log";
    }

    /** The file's text, or "" when it can't be read. */
    public static String readFileContent(String path) {
        return FileUtil.readFileText(new File(path));
    }
}
