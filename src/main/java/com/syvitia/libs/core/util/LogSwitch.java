package com.syvitia.libs.core.util;

import com.syvitia.common.GlobalFlags;

/**
 * Whether the libraries log: with the app's log switch.
 */
public final class LogSwitch {

    public static boolean isEnable() {
        return GlobalFlags.logEnabled;
    }

    private LogSwitch() {
    }
}
