package com.syvitia.app.common.util;

import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.weather.core.WeatherCore;

import java.io.File;

/**
 * Working directories under the app directory.
 */
public class AppDirs {

    /** Ends in "feedbacktemp": its zip is uploaded as feedbacktemp.zip. */
    public static String getFeedbackDir() {
        return root() + File.separator + "feedbacktemp";
    }

    public static String getUploadDir() {
        return root() + File.separator + "upload";
    }

    public static String getLogFilePath() {
        return root() + File.separator + "log" + File.separator + "log.txt";
    }

    private static String root() {
        return SdCardPaths.getAppDir(WeatherCore.getInstance().getAppContext());
    }
}
