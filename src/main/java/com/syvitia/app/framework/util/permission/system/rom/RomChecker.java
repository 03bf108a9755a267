package com.syvitia.app.framework.util.permission.system.rom;

import android.os.Build;

import java.util.Locale;

/**
 * Vendor systems that guard pop-up windows and background location with their own permission.
 */
public final class RomChecker {

    private static final String[] SPECIAL_ROMS = {"xiaomi", "redmi", "huawei", "honor", "oppo", "vivo", "meizu"};

    public static boolean needsRomPermission() {
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase(Locale.US);
        for (String rom : SPECIAL_ROMS) {
            if (manufacturer.contains(rom)) {
                return true;
            }
        }
        return false;
    }
}
