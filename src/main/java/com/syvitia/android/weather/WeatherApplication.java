package com.syvitia.android.weather;

import android.app.Application;
import android.util.Log;

import com.facebook.FacebookSdk;
import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.app.framework.util.ActivityStack;
import com.syvitia.common.FileUtil;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.agent.TagCrashError;

import java.io.File;

/**
 * The program's start: creates and starts the parts that the rest of the app expects to be running.
 */
public class WeatherApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        ActivityStack.getInstance().register(this);
        StatisticsAgent.init(this);
        WeatherCore.getInstance().init(this);
        // a crash is kept in the crash log, which is reported at the next start
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> {
            File log = new File(SdCardPaths.getCrashLogPath(this));
            log.getParentFile().mkdirs();
            FileUtil.writeTextToFile(Log.getStackTraceString(e), log, false);
            if (previous != null) {
                previous.uncaughtException(thread, e);
            }
        });
        TagCrashError.reportCrash(this);
        FacebookSdk.sdkInitialize(this);
        AppHelper.initAds(this);
    }
}
