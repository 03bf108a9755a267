package com.syvitia.app.framework.util.permission.rom.device;

import android.os.Build;

import java.util.Locale;

/**
 * Launchers whose widget cells are larger or smaller than the usual ones.
 */
public final class RomUtil {

    private static boolean brandIs(String... brands) {
        String brand = Build.BRAND == null ? "" : Build.BRAND.toLowerCase(Locale.US);
        for (String b : brands) {
            if (brand.contains(b)) {
                return true;
            }
        }
        return false;
    }

    public static boolean useBigLayout() {
        return brandIs("xiaomi", "redmi", "huawei", "honor");
    }

    public static boolean useSmallLayout() {
        return brandIs("oppo", "vivo", "realme");
    }
}
