package com.syvitia.android.weather.utils;

import com.appsinnova.android.weather.R;

/**
 * The marker of a storm's forecast position by its type code: depression, storm, hurricane
 * (typhoon), major and strongest hurricane; other codes get the plain grade marker.
 */
public final class StormIconUtils {

    private StormIconUtils() {
    }

    public static int getIconRes(String stormTypeCd) {
        if (stormTypeCd == null) {
            return R.drawable.ic_grade_00;
        }
        switch (stormTypeCd) {
            case "TD":
            case "SD":
                return R.drawable.ic_grade_01;
            case "TS":
            case "SS":
                return R.drawable.ic_grade_02;
            case "HU":
            case "TY":
            case "H1":
            case "H2":
                return R.drawable.ic_grade_03;
            case "MH":
            case "H3":
            case "H4":
                return R.drawable.ic_grade_04;
            case "H5":
            case "STY":
                return R.drawable.ic_grade_05;
            default:
                return R.drawable.ic_grade_00;
        }
    }
}
