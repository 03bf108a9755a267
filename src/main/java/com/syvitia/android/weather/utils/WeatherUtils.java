/*
 * Turns weather condition codes, measurements and life-index data into what the screens show:
 * drawable and color resource ids, icon file paths under the app's storage root, animated
 * drawables, localized strings and unit-converted text. Most methods are stateless lookups keyed
 * on the same set of exact, case-sensitive condition strings, so a new code has to be added to
 * each mapping in step. Unit settings are read from ConfigMng on every call, so output follows the
 * current setting. Shared state is reached only through WeatherCore: isNight reads and refreshes
 * cached sunset and sunrise times for the current place, and the premium checks read the user's
 * wealth record.
 */
package com.syvitia.android.weather.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.text.format.DateFormat;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.anim.WeatherDrawable;
import com.syvitia.android.weather.anim.drawable.CloudyDrawable;
import com.syvitia.android.weather.anim.drawable.DarkCloudyDrawable;
import com.syvitia.android.weather.anim.drawable.MoonDrawable;
import com.syvitia.android.weather.anim.drawable.RainDrawable;
import com.syvitia.android.weather.anim.drawable.SnowDrawable;
import com.syvitia.android.weather.anim.drawable.SunDrawable;
import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.ClimacellBaseItemInfo;
import com.syvitia.weather.core.module.account.model.ClimacellPressureInfo;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyWindInfo;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.UserWealthInfo;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.Locale;

/**
 * Declares no fields and every member is static, so each result depends only on its arguments, the
 * ConfigMng settings, the clock and what WeatherCore returns.
 */
public final class WeatherUtils {
    /**
     * Get weather icon resource according to condition and time
     */
    public static int getWeatherIconRes(String condition, boolean isNight, int themeStyle) {
        // Returns a drawable resource id, with 0 meaning no icon, so callers must treat 0 as
        // nothing to show. Empty or null input gives 0 before any comparison. Every test is an
        // exact, case-sensitive equals, and the codes mix snake_case ones such as rain_light with
        // Title-case ones such as Wintry Mix, so a code with other casing or spacing falls through
        // to 0. No two tests overlap, so the order of the checks does not change the result.
        if (TextUtils.isEmpty(condition)) {
            return 0;
        }
        // Only clear, Hot and mostly_clear pick a different drawable for night; every other branch
        // ignores isNight. Hot reuses the clear icons, so a Hot reading at night shows the same
        // night icon as a clear night.
        if(condition.equals("clear")||condition.equals("Hot")){
            return isNight?R.drawable.weather_ic_09:R.drawable.weather_ic_01;
        }
        if(condition.equals("mostly_clear")){
            return isNight?R.drawable.weather_ic_10:R.drawable.weather_ic_02;
        }
        // Rain and freezing-rain codes each get their own numbered icon by intensity, with no
        // night variant: plain rain runs heavy 05, normal 04, light 03.
        if(condition.equals("rain_heavy")){
            return R.drawable.weather_ic_05;
        }
        if(condition.equals("rain")){
            return R.drawable.weather_ic_04;
        }
        if(condition.equals("rain_light")){
            return R.drawable.weather_ic_03;
        }
        if(condition.equals("freezing_rain_heavy")){
            return R.drawable.weather_ic_08;
        }
        if(condition.equals("freezing_rain_light")){
            return R.drawable.weather_ic_06;
        }
        if(condition.equals("freezing_rain")){
            return R.drawable.weather_ic_07;
        }
        if(condition.equals("drizzle")){
            return R.drawable.weather_ic_11;
        }
        if(condition.equals("freezing_drizzle")){
            return R.drawable.weather_ic_12;
        }
        if(condition.equals("ice_pellets_light")){
            return R.drawable.weather_ic_13;
        }
        if(condition.equals("ice_pellets")){
            return R.drawable.weather_ic_14;
        }
        if(condition.equals("ice_pellets_heavy")){
            return R.drawable.weather_ic_15;
        }
        // Snow numbering runs the other way from rain: light 17, normal 18, heavy 19.
        if(condition.equals("snow_heavy")){
            return R.drawable.weather_ic_19;
        }
        if(condition.equals("snow_light")){
            return R.drawable.weather_ic_17;
        }
        if(condition.equals("snow")){
            return R.drawable.weather_ic_18;
        }
        // flurries and Wintry Mix share icon 20.
        if(condition.equals("flurries")||condition.equals("Wintry Mix")){
            return R.drawable.weather_ic_20;
        }
        if(condition.equals("tstorm")){
            return R.drawable.weather_ic_16;
        }
        if(condition.equals("fog_light")){
            return R.drawable.weather_ic_21;
        }
        if(condition.equals("fog")){
            return R.drawable.weather_ic_22;
        }
        // All three cloud codes share one drawable with no night variant here, while the file-path
        // methods below split these codes into separate night and day files.
        if(condition.equals("cloudy")||condition.equals("mostly_cloudy")||condition.equals("partly_cloudy")){
            return R.drawable.weather_ic_23;
        }
        // themeStyle is read only for Tornado, Hurricane and Blowing Dust / Sandstorm, which have
        // separate sets for styles 1, 2 and 3; any other value, 0 or negative included, gets the
        // default set. Every other condition returns the same id whatever the style.
        if(condition.equals("Tornado")){
            if (themeStyle == 1) {
                return R.drawable.weather_ios_ic_30;
            } else if (themeStyle == 2) {
                return R.drawable.weather_golden_ic_32;
            } else if (themeStyle == 3) {
                return R.drawable.weather_neon_light_ic_27;
            } else {
                return R.drawable.weather_ic_27;
            }
        }
        if(condition.equals("Hurricane")){
            if (themeStyle == 1) {
                return R.drawable.weather_ios_ic_31;
            } else if (themeStyle == 2) {
                return R.drawable.weather_golden_ic_33;
            } else if (themeStyle == 3) {
                return R.drawable.weather_neon_light_ic_hurecan;
            } else {
                return R.drawable.weather_ic_28;
            }
        }
        if(condition.equals("Blowing Dust / Sandstorm")){
            if (themeStyle == 1) {
                return R.drawable.weather_ios_ic_32;
            } else if (themeStyle == 2) {
                return R.drawable.weather_golden_ic_34;
            } else if (themeStyle == 3) {
                return R.drawable.weather_neon_light_ic_dyststorm;
            } else {
                return R.drawable.weather_ic_29;
            }
        }
        // The two Title-case thunderstorm codes reuse the tstorm drawable, so all three thunder
        // codes look identical here.
        if(condition.equals("Isolated Thunderstorms")||condition.equals("Scattered Thunderstorms")){
            return R.drawable.weather_ic_16;
        }
        // Any code not matched above ends here with 0.
        return 0;
    }
    /**
     * Builds the file path of a neon-style icon for a condition instead of returning a resource
     * id. It only joins strings and never checks that the file exists. Empty input and unmatched
     * codes both return an empty string. The branch layout mirrors getWeatherIconRes, but cloud
     * codes gain a night variant and the three severe codes use files without the neon prefix.
     */
    public static String getNeonIconPath(String condition,boolean isNight){
        if (TextUtils.isEmpty(condition)) {
            return "";
        }
        // The folder is the storage root followed by /appwidget/res, then the folder number 3 and
        // a trailing separator, so for a root path P the folder is P/appwidget/res/3/ and each
        // branch only appends a file name. The root is fetched on every call through WeatherCore's
        // application context.
        String rootPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext());
        String iconDir = rootPath + "/appwidget/res" + File.separator + 3 + File.separator;
        // The neon files keep the numbering of the resource drawables, so a clear day is
        // weather_neon_ic_01 here just as it is weather_ic_01 in getWeatherIconRes.
        if(condition.equals("clear")||condition.equals("Hot")){
            return isNight?iconDir+"weather_neon_ic_09.png":iconDir+"weather_neon_ic_01.png";
        }
        if(condition.equals("mostly_clear")){
            return isNight?iconDir+"weather_neon_ic_10.png":iconDir+"weather_neon_ic_02.png";
        }
        if(condition.equals("rain_heavy")){
            return iconDir+"weather_neon_ic_05.png";
        }
        if(condition.equals("rain")){
            return iconDir+"weather_neon_ic_04.png";
        }
        if(condition.equals("rain_light")){
            return iconDir+"weather_neon_ic_03.png";
        }
        if(condition.equals("freezing_rain_heavy")){
            return iconDir+"weather_neon_ic_08.png";
        }
        if(condition.equals("freezing_rain_light")){
            return iconDir+"weather_neon_ic_06.png";
        }
        if(condition.equals("freezing_rain")){
            return iconDir+"weather_neon_ic_07.png";
        }
        if(condition.equals("drizzle")){
            return iconDir+"weather_neon_ic_11.png";
        }
        if(condition.equals("freezing_drizzle")){
            return iconDir+"weather_neon_ic_12.png";
        }
        if(condition.equals("ice_pellets_light")){
            return iconDir+"weather_neon_ic_13.png";
        }
        if(condition.equals("ice_pellets")){
            return iconDir+"weather_neon_ic_14.png";
        }
        if(condition.equals("ice_pellets_heavy")){
            return iconDir+"weather_neon_ic_15.png";
        }
        if(condition.equals("snow_heavy")){
            return iconDir+"weather_neon_ic_19.png";
        }
        if(condition.equals("snow_light")){
            return iconDir+"weather_neon_ic_17.png";
        }
        if(condition.equals("snow")){
            return iconDir+"weather_neon_ic_18.png";
        }
        if(condition.equals("flurries")||condition.equals("Wintry Mix")){
            return iconDir+"weather_neon_ic_20.png";
        }
        if(condition.equals("tstorm")){
            return iconDir+"weather_neon_ic_16.png";
        }
        if(condition.equals("fog_light")){
            return iconDir+"weather_neon_ic_21.png";
        }
        if(condition.equals("fog")){
            return iconDir+"weather_neon_ic_22.png";
        }
        // Cloud codes split by time of day here, night file 23 and day file 25, while
        // getWeatherIconRes gives them one drawable.
        if(condition.equals("cloudy") || condition.equals("mostly_cloudy") || condition.equals("partly_cloudy")){
            return isNight?iconDir+"weather_neon_ic_23.png":iconDir+"weather_neon_ic_25.png";
        }
        // The three severe codes point to files named with the plain weather_ic_ prefix, not
        // weather_neon_ic_, though they are still looked up inside folder 3.
        if(condition.equals("Tornado")){
            return iconDir+"weather_ic_27.png";
        }
        if(condition.equals("Hurricane")){
            return iconDir+"weather_ic_hurecan.png";
        }
        if(condition.equals("Blowing Dust / Sandstorm")){
            return iconDir+"weather_ic_dyststorm.png";
        }
        if(condition.equals("Wintry Mix")){
            return iconDir+"weather_neon_ic_20.png";
        }
        // Isolated and Scattered Thunderstorms reuse the tstorm file 16.
        if(condition.equals("Isolated Thunderstorms")||condition.equals("Scattered Thunderstorms")){
            return iconDir+"weather_neon_ic_16.png";
        }
        // Unmatched codes return an empty string rather than null, so callers can test the result
        // with isEmpty.
        return "";
    }
    /**
     * Same mapping shape as getNeonIconPath, but files carry the weather_ios_ic_ prefix and live
     * in folder 1, for example P/appwidget/res/1/weather_ios_ic_01.png for a clear day. Empty
     * input and unknown codes return an empty string.
     */
    public static String getIosIconPath(String condition,boolean isNight){
        if (TextUtils.isEmpty(condition)) {
            return "";
        }
        String rootPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext());
        String iconDir = rootPath + "/appwidget/res" + File.separator + 1 + File.separator;
        if(condition.equals("clear")||condition.equals("Hot")){
            return isNight?iconDir+"weather_ios_ic_09.png":iconDir+"weather_ios_ic_01.png";
        }
        if(condition.equals("mostly_clear")){
            return isNight?iconDir+"weather_ios_ic_10.png":iconDir+"weather_ios_ic_02.png";
        }
        if(condition.equals("rain_heavy")){
            return iconDir+"weather_ios_ic_05.png";
        }
        if(condition.equals("rain")){
            return iconDir+"weather_ios_ic_04.png";
        }
        if(condition.equals("rain_light")){
            return iconDir+"weather_ios_ic_03.png";
        }
        if(condition.equals("freezing_rain_heavy")){
            return iconDir+"weather_ios_ic_08.png";
        }
        if(condition.equals("freezing_rain_light")){
            return iconDir+"weather_ios_ic_06.png";
        }
        if(condition.equals("freezing_rain")){
            return iconDir+"weather_ios_ic_07.png";
        }
        if(condition.equals("drizzle")){
            return iconDir+"weather_ios_ic_11.png";
        }
        if(condition.equals("freezing_drizzle")){
            return iconDir+"weather_ios_ic_12.png";
        }
        if(condition.equals("ice_pellets_light")){
            return iconDir+"weather_ios_ic_13.png";
        }
        if(condition.equals("ice_pellets")){
            return iconDir+"weather_ios_ic_14.png";
        }
        if(condition.equals("ice_pellets_heavy")){
            return iconDir+"weather_ios_ic_15.png";
        }
        if(condition.equals("snow_heavy")){
            return iconDir+"weather_ios_ic_19.png";
        }
        if(condition.equals("snow_light")){
            return iconDir+"weather_ios_ic_17.png";
        }
        if(condition.equals("snow")){
            return iconDir+"weather_ios_ic_18.png";
        }
        if(condition.equals("flurries")||condition.equals("Wintry Mix")){
            return iconDir+"weather_ios_ic_20.png";
        }
        if(condition.equals("tstorm")){
            return iconDir+"weather_ios_ic_16.png";
        }
        if(condition.equals("fog_light")){
            return iconDir+"weather_ios_ic_21.png";
        }
        if(condition.equals("fog")){
            return iconDir+"weather_ios_ic_22.png";
        }
        if(condition.equals("cloudy") || condition.equals("mostly_cloudy") || condition.equals("partly_cloudy")){
            return isNight?iconDir+"weather_ios_ic_23.png":iconDir+"weather_ios_ic_25.png";
        }
        // The severe codes here use the numbered files weather_ic_27, 28 and 29 inside folder 1,
        // rather than the named hurecan and dyststorm files used in folders 3 and 10.
        if(condition.equals("Tornado")){
            return iconDir+"weather_ic_27.png";
        }
        if(condition.equals("Hurricane")){
            return iconDir+"weather_ic_28.png";
        }
        if(condition.equals("Blowing Dust / Sandstorm")){
            return iconDir+"weather_ic_29.png";
        }
        if(condition.equals("Isolated Thunderstorms")||condition.equals("Scattered Thunderstorms")){
            return iconDir+"weather_ios_ic_16.png";
        }
        return "";
    }
    /**
     * Default-style icon paths in folder 10 with the weather_ic_ prefix; file numbers match the
     * drawable names of getWeatherIconRes for the shared codes, so a clear day is
     * weather_ic_01.png and rain is weather_ic_04.png. Empty and unknown input give an empty
     * string.
     */
    public static String getCommonIconPath(String condition,boolean isNight){
        if (TextUtils.isEmpty(condition)) {
            return "";
        }
        String rootPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext());
        String iconDir = rootPath + "/appwidget/res" + File.separator + 10 + File.separator;
        if(condition.equals("clear")||condition.equals("Hot")){
            return isNight?iconDir+"weather_ic_09.png":iconDir+"weather_ic_01.png";
        }
        if(condition.equals("mostly_clear")){
            return isNight?iconDir+"weather_ic_10.png":iconDir+"weather_ic_02.png";
        }
        if(condition.equals("rain_heavy")){
            return iconDir+"weather_ic_05.png";
        }
        if(condition.equals("rain")){
            return iconDir+"weather_ic_04.png";
        }
        if(condition.equals("rain_light")){
            return iconDir+"weather_ic_03.png";
        }
        if(condition.equals("freezing_rain_heavy")){
            return iconDir+"weather_ic_08.png";
        }
        if(condition.equals("freezing_rain_light")){
            return iconDir+"weather_ic_06.png";
        }
        if(condition.equals("freezing_rain")){
            return iconDir+"weather_ic_07.png";
        }
        if(condition.equals("drizzle")){
            return iconDir+"weather_ic_11.png";
        }
        if(condition.equals("freezing_drizzle")){
            return iconDir+"weather_ic_12.png";
        }
        if(condition.equals("ice_pellets_light")){
            return iconDir+"weather_ic_13.png";
        }
        if(condition.equals("ice_pellets")){
            return iconDir+"weather_ic_14.png";
        }
        if(condition.equals("ice_pellets_heavy")){
            return iconDir+"weather_ic_15.png";
        }
        if(condition.equals("snow_heavy")){
            return iconDir+"weather_ic_19.png";
        }
        if(condition.equals("snow_light")){
            return iconDir+"weather_ic_17.png";
        }
        if(condition.equals("snow")){
            return iconDir+"weather_ic_18.png";
        }
        if(condition.equals("flurries")||condition.equals("Wintry Mix")){
            return iconDir+"weather_ic_20.png";
        }
        if(condition.equals("tstorm")){
            return iconDir+"weather_ic_16.png";
        }
        if(condition.equals("fog_light")){
            return iconDir+"weather_ic_21.png";
        }
        if(condition.equals("fog")){
            return iconDir+"weather_ic_22.png";
        }
        if(condition.equals("cloudy") || condition.equals("mostly_cloudy") || condition.equals("partly_cloudy")){
            return isNight?iconDir+"weather_ic_23.png":iconDir+"weather_ic_25.png";
        }
        if(condition.equals("Tornado")){
            return iconDir+"weather_ic_27.png";
        }
        // Hurricane and the sandstorm code use named files here, weather_ic_hurecan and
        // weather_ic_dyststorm, the same names as in folder 3 but read from folder 10.
        if(condition.equals("Hurricane")){
            return iconDir+"weather_ic_hurecan.png";
        }
        if(condition.equals("Blowing Dust / Sandstorm")){
            return iconDir+"weather_ic_dyststorm.png";
        }
        if(condition.equals("Isolated Thunderstorms")||condition.equals("Scattered Thunderstorms")){
            return iconDir+"weather_ic_16.png";
        }
        return "";
    }
    /**
     * Same mapping as getCommonIconPath but reading from folder 11. The two differ only in the
     * three severe codes, where this one uses weather_ic_26, weather_ic_hurrican and
     * weather_ic_duststorm.
     */
    public static String getAltIconPath(String condition,boolean isNight){
        if (TextUtils.isEmpty(condition)) {
            return "";
        }
        String rootPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext());
        String iconDir = rootPath + "/appwidget/res" + File.separator + 11 + File.separator;
        if(condition.equals("clear")||condition.equals("Hot")){
            return isNight?iconDir+"weather_ic_09.png":iconDir+"weather_ic_01.png";
        }
        if(condition.equals("mostly_clear")){
            return isNight?iconDir+"weather_ic_10.png":iconDir+"weather_ic_02.png";
        }
        if(condition.equals("rain_heavy")){
            return iconDir+"weather_ic_05.png";
        }
        if(condition.equals("rain")){
            return iconDir+"weather_ic_04.png";
        }
        if(condition.equals("rain_light")){
            return iconDir+"weather_ic_03.png";
        }
        if(condition.equals("freezing_rain_heavy")){
            return iconDir+"weather_ic_08.png";
        }
        if(condition.equals("freezing_rain_light")){
            return iconDir+"weather_ic_06.png";
        }
        if(condition.equals("freezing_rain")){
            return iconDir+"weather_ic_07.png";
        }
        if(condition.equals("drizzle")){
            return iconDir+"weather_ic_11.png";
        }
        if(condition.equals("freezing_drizzle")){
            return iconDir+"weather_ic_12.png";
        }
        if(condition.equals("ice_pellets_light")){
            return iconDir+"weather_ic_13.png";
        }
        if(condition.equals("ice_pellets")){
            return iconDir+"weather_ic_14.png";
        }
        if(condition.equals("ice_pellets_heavy")){
            return iconDir+"weather_ic_15.png";
        }
        if(condition.equals("snow_heavy")){
            return iconDir+"weather_ic_19.png";
        }
        if(condition.equals("snow_light")){
            return iconDir+"weather_ic_17.png";
        }
        if(condition.equals("snow")){
            return iconDir+"weather_ic_18.png";
        }
        if(condition.equals("flurries")||condition.equals("Wintry Mix")){
            return iconDir+"weather_ic_20.png";
        }
        if(condition.equals("tstorm")){
            return iconDir+"weather_ic_16.png";
        }
        if(condition.equals("fog_light")){
            return iconDir+"weather_ic_21.png";
        }
        if(condition.equals("fog")){
            return iconDir+"weather_ic_22.png";
        }
        if(condition.equals("cloudy") || condition.equals("mostly_cloudy") || condition.equals("partly_cloudy")){
            return isNight?iconDir+"weather_ic_23.png":iconDir+"weather_ic_25.png";
        }
        if(condition.equals("Tornado")){
            return iconDir+"weather_ic_26.png";
        }
        if(condition.equals("Hurricane")){
            return iconDir+"weather_ic_hurrican.png";
        }
        if(condition.equals("Blowing Dust / Sandstorm")){
            return iconDir+"weather_ic_duststorm.png";
        }
        if(condition.equals("Isolated Thunderstorms")||condition.equals("Scattered Thunderstorms")){
            return iconDir+"weather_ic_16.png";
        }
        return "";
    }
    /**
     * Generate moon phase icon file path based on phase string
     */
    public static String getMoonPhaseIconPath(String phase) {
        // Returns a moon icon path in folder 12. Several phase spellings collapse to one file:
        // new_moon, new and the literal word empty give new.png, third_quarter and last_quarter
        // give third_quarter.png, and full_moon and full give full.png. Only empty or null input
        // returns an empty string.
        if (TextUtils.isEmpty(phase)) {
            return "";
        }
        String rootPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext());
        String iconDir = rootPath + "/appwidget/res" + File.separator + 12 + File.separator;
        if(phase.equals("new_moon")||phase.equals("new")||phase.equals("empty")){
            return iconDir+"new.png";
        }
        if(phase.equals("waxing_crescent")){
            return iconDir+"waxing_crescent.png";
        }
        if(phase.equals("waning_crescent")){
            return iconDir+"waning_crescent.png";
        }
        if(phase.equals("first_quarter")){
            return iconDir+"first_quarter.png";
        }
        if(phase.equals("third_quarter")||phase.equals("last_quarter")){
            return iconDir+"third_quarter.png";
        }
        if(phase.equals("waxing_gibbous")){
            return iconDir+"waxing_gibbous.png";
        }
        if(phase.equals("waning_gibbous")){
            return iconDir+"waning_gibbous.png";
        }
        if(phase.equals("full_moon")||phase.equals("full")){
            return iconDir+"full.png";
        }
        // An unrecognised phase still yields a path, full.png, so unlike the weather icon builders
        // this method never returns an empty string for non-empty input.
        return iconDir+"full.png";
    }
    /**
     * Check if condition represents rainy weather
     */
    public static boolean isRainCondition(String condition) {
        // Null returns false before any equals call, and an empty string also returns false
        // because it matches no code. The set counts freezing rain, drizzle, ice pellets and all
        // three thunder codes as rain, but not snow, flurries, Wintry Mix or fog.
        if (condition == null) {
            return false;
        }
        return condition.equals("rain_light") || condition.equals("rain") || condition.equals("rain_heavy")
        || condition.equals("freezing_rain") || condition.equals("freezing_rain_light") || condition.equals("freezing_rain_heavy")
        || condition.equals("freezing_drizzle") || condition.equals("drizzle")
        || condition.equals("ice_pellets") || condition.equals("ice_pellets_light") || condition.equals("ice_pellets_heavy")
        || condition.equals("tstorm") || condition.equals("Isolated Thunderstorms") || condition.equals("Scattered Thunderstorms");
    }

    /**
     * Rain (as isRainCondition), snow or fog: weather to prepare for before going out.
     */
    public static boolean isBadWeather(String condition) {
        // Null is handled here: isRainCondition returns false for it and the remaining tests call
        // equals on the string constants. Example: fog_light fails the rain set but matches the
        // fog test, so it returns true; cloudy and the three severe codes such as Tornado return
        // false.
        return isRainCondition(condition) || "snow".equals(condition) || "snow_heavy".equals(condition)
                || "snow_light".equals(condition) || "flurries".equals(condition) || "Wintry Mix".equals(condition)
                || "fog".equals(condition) || "fog_light".equals(condition);
    }

    /**
     * Creates a new animated drawable on each call, so callers own the instance. Empty input and
     * codes with no case, including Tornado, Hurricane and Blowing Dust / Sandstorm, return null
     * and must be checked by the caller. For clear and Hot, nightTime picks the moon over the sun;
     * rain and snow drawables take it as a constructor argument, and cloud drawables ignore it.
     */
    public static WeatherDrawable getWeatherDrawable(Context context, String condition, boolean nightTime) {
        if (TextUtils.isEmpty(condition)) {
            return null;
        }
        switch (condition) {
            case "clear":
            case "Hot":
                return nightTime ? new MoonDrawable(context) : new SunDrawable(context);
            case "mostly_clear":
                return new CloudyDrawable(context,3);
            case "rain":
            case "rain_light":
            case "rain_heavy":
            case "freezing_rain":
            case "freezing_rain_light":
            case "freezing_rain_heavy":
            case "drizzle":
            case "freezing_drizzle":
            case "ice_pellets":
            case "ice_pellets_light":
            case "ice_pellets_heavy":
                // The shared precipitation cases are narrowed again by code so that the second
                // argument follows a level order: 3 for rain_light, 2 for rain and 1 for
                // rain_heavy. Freezing rain, drizzle and ice pellets fall through to 2, the same
                // as plain rain.
                if(condition.equals("rain_light")){
                    return new RainDrawable(context,3, nightTime);
                }
                if(condition.equals("rain")){
                    return new RainDrawable(context,2, nightTime);
                }
                if(condition.equals("rain_heavy")){
                    return new RainDrawable(context,1, nightTime);
                }
                return new RainDrawable(context,2, nightTime);
            case "cloudy":
            case "mostly_cloudy":
            case "partly_cloudy":
            case "fog":
            case "fog_light":
                // mostly_cloudy alone gets the dark cloud drawable; cloudy, partly_cloudy, fog and
                // fog_light all share the light one with argument 2.
                return condition.equals("mostly_cloudy") ? new DarkCloudyDrawable(context,2) : new CloudyDrawable(context,2);
            case "snow":
            case "Wintry Mix":
                // Snow follows the same level order as rain: snow_heavy 1, snow, Wintry Mix and
                // flurries 2, snow_light 3.
                return new SnowDrawable(context,2, nightTime);
            case "snow_heavy":
                return new SnowDrawable(context,1, nightTime);
            case "snow_light":
                return new SnowDrawable(context,3, nightTime);
            case "flurries":
                return new SnowDrawable(context,2, nightTime);
            case "tstorm":
            case "Isolated Thunderstorms":
            case "Scattered Thunderstorms":
                // Thunder codes reuse RainDrawable with level 4, a value no rain code uses.
                return new RainDrawable(context,4, nightTime);
            default:
                return null;
        }
    }
    /**
     * Get bottom rounded background based on condition and time
     */
    public static int getBottomRoundBackground(String condition, boolean isNight) {
        // Always returns one of the bottom_round drawables: empty input and unknown codes both get
        // the sunny day background, so a missing condition still paints a surface.
        if (TextUtils.isEmpty(condition)) {
            return R.drawable.bg_weather_sunny_day_bottom_round;
        }

        // Determine light/dark based on condition and time
        if (condition.equals("clear") || condition.equals("Hot")) {
            return isNight ? R.drawable.bg_weather_sunny_night_bottom_round : R.drawable.bg_weather_sunny_day_bottom_round;
        }
        if (condition.equals("mostly_clear")) {
            // mostly_clear has its own day background but shares the sunny night one with clear.
            return isNight ? R.drawable.bg_weather_sunny_night_bottom_round : R.drawable.bg_weather_sunny_most_bottom_round;
        }
        // Rain, drizzle, freezing rain and ice pellets all resolve to the same two rain
        // backgrounds across these three blocks; they are split only by code family.
        if (condition.equals("rain_heavy") || condition.equals("rain") || condition.equals("rain_light") || condition.equals("drizzle")) {
            return isNight ? R.drawable.bg_weather_rain_night_bottom_round : R.drawable.bg_weather_rain_day_bottom_round;
        }
        if (condition.equals("freezing_rain_heavy") || condition.equals("freezing_rain_light") || condition.equals("freezing_rain") || condition.equals("freezing_drizzle")) {
            return isNight ? R.drawable.bg_weather_rain_night_bottom_round : R.drawable.bg_weather_rain_day_bottom_round;
        }
        if (condition.equals("ice_pellets") || condition.equals("ice_pellets_heavy") || condition.equals("ice_pellets_light")) {
            return isNight ? R.drawable.bg_weather_rain_night_bottom_round : R.drawable.bg_weather_rain_day_bottom_round;
        }
        if (condition.equals("snow_heavy") || condition.equals("snow_light") || condition.equals("snow") || condition.equals("flurries") || condition.equals("Wintry Mix")) {
            return isNight ? R.drawable.bg_weather_snow_night_bottom_round : R.drawable.bg_weather_snow_day_bottom_round;
        }
        if (condition.equals("tstorm") || condition.equals("Scattered Thunderstorms") || condition.equals("Isolated Thunderstorms")) {
            return isNight ? R.drawable.bg_weather_thunder_rain_night_bottom_round : R.drawable.bg_weather_thunder_rain_bottom_round;
        }
        // fog_light takes the light cloud background while fog takes the dark one together with
        // mostly_cloudy, so light and dense fog look different here.
        if (condition.equals("fog_light")) {
            return isNight ? R.drawable.bg_weather_cloud_night_bottom_round : R.drawable.bg_weather_cloud_day_bottom_round;
        }
        if (condition.equals("fog") || condition.equals("mostly_cloudy")) {
            return isNight ? R.drawable.bg_weather_dark_cloud_night_bottom_round : R.drawable.bg_weather_dark_cloud_bottom_round;
        }
        if (condition.equals("cloudy") || condition.equals("partly_cloudy")) {
            return isNight ? R.drawable.bg_weather_cloud_night_bottom_round : R.drawable.bg_weather_cloud_day_bottom_round;
        }
        // The three severe codes share one background with no night variant.
        if (condition.equals("Blowing Dust / Sandstorm") || condition.equals("Hurricane") || condition.equals("Tornado")) {
            return R.drawable.bg_weather_bad_bottom_round;
        }
        return R.drawable.bg_weather_sunny_day_bottom_round;
    }

    /**
     * Get radius rounded background based on condition and time
     */
    public static int getRadiusRoundBackground(String condition, boolean isNight) {
        // Mirrors getBottomRoundBackground branch for branch with the radius_round drawables; a
        // code added or regrouped in one should be changed in the other to keep the two shapes
        // matching.
        if (TextUtils.isEmpty(condition)) {
            return R.drawable.bg_weather_sunny_day_radius_round;
        }

        // Determine light/dark based on condition and time
        if (condition.equals("clear") || condition.equals("Hot")) {
            return isNight ? R.drawable.bg_weather_sunny_night_radius_round : R.drawable.bg_weather_sunny_day_radius_round;
        }
        if (condition.equals("mostly_clear")) {
            return isNight ? R.drawable.bg_weather_sunny_night_radius_round : R.drawable.bg_weather_sunny_most_radius_round;
        }
        if (condition.equals("rain_heavy") || condition.equals("rain") || condition.equals("rain_light") || condition.equals("drizzle")) {
            return isNight ? R.drawable.bg_weather_rain_night_radius_round : R.drawable.bg_weather_rain_day_radius_round;
        }
        if (condition.equals("freezing_rain_heavy") || condition.equals("freezing_rain_light") || condition.equals("freezing_rain") || condition.equals("freezing_drizzle")) {
            return isNight ? R.drawable.bg_weather_rain_night_radius_round : R.drawable.bg_weather_rain_day_radius_round;
        }
        if (condition.equals("ice_pellets") || condition.equals("ice_pellets_heavy") || condition.equals("ice_pellets_light")) {
            return isNight ? R.drawable.bg_weather_rain_night_radius_round : R.drawable.bg_weather_rain_day_radius_round;
        }
        if (condition.equals("snow_heavy") || condition.equals("snow_light") || condition.equals("snow") || condition.equals("flurries") || condition.equals("Wintry Mix")) {
            return isNight ? R.drawable.bg_weather_snow_night_radius_round : R.drawable.bg_weather_snow_day_radius_round;
        }
        if (condition.equals("tstorm") || condition.equals("Scattered Thunderstorms") || condition.equals("Isolated Thunderstorms")) {
            return isNight ? R.drawable.bg_weather_thunder_rain_night_radius_round : R.drawable.bg_weather_thunder_rain_radius_round;
        }
        if (condition.equals("fog_light")) {
            return isNight ? R.drawable.bg_weather_cloud_night_radius_round : R.drawable.bg_weather_cloud_day_radius_round;
        }
        if (condition.equals("fog") || condition.equals("mostly_cloudy")) {
            return isNight ? R.drawable.bg_weather_dark_cloud_night_radius_round : R.drawable.bg_weather_dark_cloud_radius_round;
        }
        if (condition.equals("cloudy") || condition.equals("partly_cloudy")) {
            return isNight ? R.drawable.bg_weather_cloud_night_radius_round : R.drawable.bg_weather_cloud_day_radius_round;
        }
        if (condition.equals("Blowing Dust / Sandstorm") || condition.equals("Hurricane") || condition.equals("Tornado")) {
            return R.drawable.bg_weather_bad_radius_round;
        }
        return R.drawable.bg_weather_sunny_day_radius_round;
    }

    /**
     * Check if current time is night time based on sunset/sunrise
     */
    public static boolean isNight() {
        // Decides day or night for the current place in three stages: cached sunset and sunrise
        // times when they belong to today, then today's entry of the local forecast, which also
        // refreshes that cache, and finally the device clock hour through isNightAtTime. The
        // cached date string is what lets the first stage reject times from another day.
        try {
            // With no current place or no geo point, the method skips both stored sources and goes
            // straight to the clock rule at the end.
            PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
            if (placeItem != null && placeItem.geoPoint != null) {
                String sunsetString = WeatherCore.getInstance().getWeatherModule()
                        .getCurrSunsetDate(placeItem.geoPoint.x, placeItem.geoPoint.y);
                long sunsetTimestamp = WeatherCore.getInstance().getWeatherModule()
                        .getSunsetTime(placeItem.geoPoint.x, placeItem.geoPoint.y);
                long sunriseTimestamp = WeatherCore.getInstance().getWeatherModule()
                        .getSunriseTime(placeItem.geoPoint.x, placeItem.geoPoint.y);

                // The cached date string is turned into seconds so that it can be checked against
                // the current time in seconds below.
                long value = TimeUtils.parseDateSeconds(sunsetString);
                // The cached times are used only when sunset and sunrise are both positive and the
                // cached sunset date is on today's calendar day. isSameDay compares seconds.
                if (sunsetTimestamp > 0 && sunriseTimestamp > 0 && !TextUtils.isEmpty(sunsetString) &&
                        TimeUtils.isSameDay(TimeUtils.currentTimeMillis() / 1000, value)) {

                    // Night holds when now is past sunset or before sunrise, both in milliseconds.
                    // Example: with sunrise at 06:10 and sunset at 19:40 today, 21:00 is night
                    // because sunset is earlier, 05:00 is night because sunrise is later, and
                    // 12:00 is day.
                    return (sunsetTimestamp < TimeUtils.currentTimeMillis() || sunriseTimestamp > TimeUtils.currentTimeMillis());
                }

                // Reached when the cache is empty or from another day. Only an entry whose
                // observation time falls on today's calendar day is used; an entry for today that
                // has neither complete sunrise and sunset pair is passed over, and when the loop
                // ends without a return the clock rule decides.
                ForecastRs forecastObj = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
                if (forecastObj != null && forecastObj.daily != null
                        && !CollectionUtils.isEmpty(forecastObj.daily.list)) {
                    for (ForecastDailyData forecastDailyData : forecastObj.daily.list) {
                        long stamp = TimeUtils.parseDateSeconds(forecastDailyData.observation_time.value);
                        if (TimeUtils.isSameDay(TimeUtils.currentTimeMillis() / 1000, stamp)) {
                            // Local sunrise and sunset strings take priority and are parsed with
                            // parseLocalTimeMillis. The UTC fields below are consulted only when either
                            // local value is missing or empty.
                            if (forecastDailyData.sunset_local != null && !TextUtils.isEmpty(forecastDailyData.sunset_local.value) &&
                                    forecastDailyData.sunrise_local != null && !TextUtils.isEmpty(forecastDailyData.sunrise_local.value)) {
                                String observationTime = forecastDailyData.observation_time.value;
                                long sunset_local = TimeUtils.parseLocalTimeMillis(forecastDailyData.sunset_local.value);
                                long sunrise_local = TimeUtils.parseLocalTimeMillis(forecastDailyData.sunrise_local.value);
                                // Storing the observation time together with both times lets the
                                // next call take the cached path for the rest of the day without
                                // walking the forecast again. The three setters are keyed by the
                                // same coordinates that the getters above read.
                                WeatherCore.getInstance().getWeatherModule().setCurrSunsetDate(placeItem.geoPoint.x, placeItem.geoPoint.y, observationTime);
                                WeatherCore.getInstance().getWeatherModule().setSunsetTime(placeItem.geoPoint.x,placeItem.geoPoint.y,sunset_local);
                                WeatherCore.getInstance().getWeatherModule().setSunriseTime(placeItem.geoPoint.x,placeItem.geoPoint.y,sunrise_local);
                                return (sunset_local < TimeUtils.currentTimeMillis() || sunrise_local > TimeUtils.currentTimeMillis());
                            } else if (forecastDailyData.sunset != null && !TextUtils.isEmpty(forecastDailyData.sunset.value) &&
                                    forecastDailyData.sunrise != null && !TextUtils.isEmpty(forecastDailyData.sunrise.value)) {
                                String observationTime = forecastDailyData.observation_time.value;
                                // These fields are UTC strings, so they go through parseTimeMillis
                                // instead. Both parsers give millisecond timestamps that are
                                // compared with the same clock.
                                long sunset = TimeUtils.parseTimeMillis(forecastDailyData.sunset.value);
                                long sunrise = TimeUtils.parseTimeMillis(forecastDailyData.sunrise.value);
                                WeatherCore.getInstance().getWeatherModule().setCurrSunsetDate(placeItem.geoPoint.x, placeItem.geoPoint.y, observationTime);
                                WeatherCore.getInstance().getWeatherModule().setSunsetTime(placeItem.geoPoint.x,placeItem.geoPoint.y,sunset);
                                WeatherCore.getInstance().getWeatherModule().setSunriseTime(placeItem.geoPoint.x,placeItem.geoPoint.y,sunrise);
                                // Only this UTC branch logs the parsed sunset value at debug
                                // level.
                                LogUtils.debug("日落时间更新UTC0转换时间:"+sunset);
                                return (sunset < TimeUtils.currentTimeMillis() || sunrise > TimeUtils.currentTimeMillis());
                            }
                        }
                    }
                }
            }
            // Without a usable place or a forecast entry for today, night is judged from the clock
            // hour alone.
            return isNightAtTime(TimeUtils.currentTimeMillis());
        } catch (Exception e) {
            // Any exception in the lookup, such as a field absent from a forecast entry, is
            // printed and answered with the same clock-hour rule, so a failure gives the
            // clock-based answer instead of propagating.
            e.printStackTrace();
            return isNightAtTime(TimeUtils.currentTimeMillis());
        }
    }

    /**
     * Check if given timestamp represents night time
     */
    public static boolean isNightAtTime(long timestamp) {
        // Formats the timestamp with pattern HH, the hour of day from 00 to 23 in the device's
        // default time zone, and parses it back to an int, so the device's time zone, not the
        // place's, decides the answer.
        Date timeDate = new Date(timestamp);
        SimpleDateFormat sdf = new SimpleDateFormat("HH");
        String timeString = sdf.format(timeDate);
        int currentHour = Integer.parseInt(timeString);
        // Night runs from 19:00 through 06:59: hour 19 and hour 6 count as night, hours 7 and 18
        // as day.
        return (currentHour > 18 || currentHour <= 6);
    }

    /**
     * Get oval background based on condition and time
     */
    public static int getOvalBackground(String condition, boolean isNight) {
        // Picks the oval background drawable; empty input and codes with no case fall back to the
        // sunny day oval, so a drawable is always returned.
        if (TextUtils.isEmpty(condition)) {
            return R.drawable.bg_oval_weather_sunny_day;
        }
        switch (condition) {
            case "clear":
            case "Hot":
                return isNight ? R.drawable.bg_oval_weather_sunny_night : R.drawable.bg_oval_weather_sunny_day;
            case "mostly_clear":
                return isNight ? R.drawable.bg_oval_weather_sunny_night : R.drawable.bg_oval_weather_sunny_mostly;
            case "cloudy":
            case "partly_cloudy":
                return isNight ? R.drawable.bg_oval_weather_cloud_night : R.drawable.bg_oval_weather_cloud;
            case "fog":
            case "mostly_cloudy":
            case "fog_light":
                // Unlike the rounded backgrounds, fog_light groups with fog and mostly_cloudy
                // under the dark cloud oval here.
                return isNight ? R.drawable.bg_oval_weather_cloud_dark_night : R.drawable.bg_oval_weather_cloud_dark;
            case "tstorm":
            case "Isolated Thunderstorms":
            case "Scattered Thunderstorms":
                return isNight ? R.drawable.bg_oval_weather_rain_thunder_night : R.drawable.bg_oval_weather_rain_thunder;
            case "snow":
            case "snow_heavy":
            case "snow_light":
            case "flurries":
            case "Wintry Mix":
                return isNight ? R.drawable.bg_oval_weather_snow_night : R.drawable.bg_oval_weather_snow;
            case "ice_pellets":
            case "ice_pellets_heavy":
            case "ice_pellets_light":
            case "drizzle":
            case "freezing_drizzle":
            case "freezing_rain_light":
            case "freezing_rain":
            case "freezing_rain_heavy":
            case "rain_light":
            case "rain":
            case "rain_heavy":
                return isNight ? R.drawable.bg_oval_weather_rain_night : R.drawable.bg_oval_weather_rain_day;
            case "Tornado":
            case "Hurricane":
            case "Blowing Dust / Sandstorm":
                // Severe codes use one oval with no night variant.
                return R.drawable.bg_oval_weather_bad;
            default:
                return R.drawable.bg_oval_weather_sunny_day;
        }
    }

    /**
     * Uses the same grouping as getOvalBackground, fog_light with the dark clouds included, but
     * returns the bg_common drawables; empty input and unknown codes fall back to the sunny day
     * one.
     */
    public static int getCommonBackground(String condition, boolean isNight) {
        if (TextUtils.isEmpty(condition)) {
            return R.drawable.bg_common_weather_sunny_day;
        }
        switch (condition) {
            case "clear":
            case "Hot":
                return isNight ? R.drawable.bg_common_weather_sunny_night : R.drawable.bg_common_weather_sunny_day;
            case "mostly_clear":
                return isNight ? R.drawable.bg_common_weather_sunny_night : R.drawable.bg_common_weather_sunny_mostly;
            case "cloudy":
            case "partly_cloudy":
                return isNight ? R.drawable.bg_common_weather_cloud_night : R.drawable.bg_common_weather_cloud;
            case "fog":
            case "mostly_cloudy":
            case "fog_light":
                return isNight ? R.drawable.bg_common_weather_cloud_dark_night : R.drawable.bg_common_weather_cloud_dark;
            case "tstorm":
            case "Isolated Thunderstorms":
            case "Scattered Thunderstorms":
                return isNight ? R.drawable.bg_common_weather_rain_thunder_night : R.drawable.bg_common_weather_rain_thunder;
            case "snow":
            case "snow_heavy":
            case "snow_light":
            case "Wintry Mix":
            case "flurries":
                return isNight ? R.drawable.bg_common_weather_snow_night : R.drawable.bg_common_weather_snow;
            case "ice_pellets":
            case "ice_pellets_heavy":
            case "ice_pellets_light":
            case "drizzle":
            case "freezing_drizzle":
            case "freezing_rain_light":
            case "freezing_rain":
            case "freezing_rain_heavy":
            case "rain_light":
            case "rain":
            case "rain_heavy":
                return isNight ? R.drawable.bg_common_weather_rain_night : R.drawable.bg_common_weather_rain_day;
            case "Hurricane":
            case "Blowing Dust / Sandstorm":
            case "Tornado":
                return R.drawable.bg_common_weather_bad;
            default:
                return R.drawable.bg_common_weather_sunny_day;
        }
    }

    /**
     * Get weather image resource based on condition
     */
    public static int getWeatherImage(String condition, boolean isNight) {
        // Returns a large weather image id, or 0 when there is no image, which is the result for
        // empty input, unknown codes and the three severe codes since they have no case.
        if (TextUtils.isEmpty(condition)) return 0;

        switch (condition) {
            case "clear":
            case "mostly_clear":
            case "Hot":
                // mostly_clear shares the clear image here, and a night variant exists only for
                // the clear group and the precipitation group.
                return isNight ? R.drawable.theweather_ima_07 : R.drawable.theweather_ima_01;
            case "cloudy":
            case "partly_cloudy":
                // Plain and partly cloudy use cloudy_ima, while fog and mostly_cloudy use image
                // 02.
                return  R.drawable.cloudy_ima;
            case "fog":
            case "fog_light":
            case "mostly_cloudy":
                return R.drawable.theweather_ima_02;
            case "tstorm":
            case "Isolated Thunderstorms":
            case "Scattered Thunderstorms":
                return R.drawable.theweather_ima_03;
            case "flurries":
            case "snow":
            case "snow_heavy":
            case "snow_light":
            case "Wintry Mix":
                return R.drawable.theweather_ima_05;
            case "rain":
            case "rain_light":
            case "rain_heavy":
            case "freezing_rain":
            case "freezing_rain_light":
            case "freezing_rain_heavy":
            case "drizzle":
            case "freezing_drizzle":
            case "ice_pellets":
            case "ice_pellets_light":
            case "ice_pellets_heavy":
                return isNight ? R.drawable.theweather_ima_08 : R.drawable.theweather_ima_04;
            default:
                return 0;
        }
    }

    /**
     * Same as getWeatherImage except that cloudy and partly_cloudy join the fog group on image 02,
     * whose day and night choices are the same drawable. Severe and unknown codes still give 0.
     */
    public static int getWeatherImageAlt(String condition, boolean isNight) {
        if (TextUtils.isEmpty(condition)) return 0;

        switch (condition) {
            case "clear":
            case "mostly_clear":
            case "Hot":
                return isNight ? R.drawable.theweather_ima_07 : R.drawable.theweather_ima_01;
            case "cloudy":
            case "partly_cloudy":
            case "fog":
            case "fog_light":
            case "mostly_cloudy":
                return isNight ? R.drawable.theweather_ima_02 : R.drawable.theweather_ima_02;
            case "tstorm":
            case "Isolated Thunderstorms":
            case "Scattered Thunderstorms":
                return R.drawable.theweather_ima_03;
            case "snow":
            case "snow_heavy":
            case "snow_light":
            case "Wintry Mix":
            case "flurries":
                return R.drawable.theweather_ima_05;
            case "rain":
            case "rain_light":
            case "rain_heavy":
            case "freezing_rain":
            case "freezing_rain_light":
            case "freezing_rain_heavy":
            case "drizzle":
            case "freezing_drizzle":
            case "ice_pellets":
            case "ice_pellets_light":
            case "ice_pellets_heavy":
                return isNight ? R.drawable.theweather_ima_08 : R.drawable.theweather_ima_04;
            default:
                return 0;
        }
    }

    /**
     * Translate weather condition code to localized description
     */
    public static String getWeatherDescription(Context context, String conditionText) {
        // Turns a condition code into display text from string resources; empty input gives two
        // dashes and a code with no case is returned unchanged, so an unexpected code still shows
        // its raw text.
        if (TextUtils.isEmpty(conditionText)) return "--";

        String resultText;
        Resources resources = context.getResources();

        switch (conditionText) {
            case "clear":
                resultText = resources.getString(R.string.describe_txt_clear);
                break;
            case "mostly_clear":
                resultText = resources.getString(R.string.describe_txt_mostly);
                break;
            case "Hot":
                resultText = resources.getString(R.string.we_txt_code4);
                break;
            case "partly_cloudy":
                resultText = resources.getString(R.string.describe_txt_partly);
                break;
            case "mostly_cloudy":
                resultText = resources.getString(R.string.describe_txt_mostly_cloudy);
                break;
            case "cloudy":
                resultText = resources.getString(R.string.describe_txt_cloudy);
                break;
            case "fog":
                resultText = resources.getString(R.string.describe_txt_fog);
                break;
            case "fog_light":
                resultText = resources.getString(R.string.describe_txt_light_fog);
                break;
            case "Isolated Thunderstorms":
                resultText = resources.getString(R.string.we_txt_code5);
                break;
            case "Scattered Thunderstorms":
                resultText = resources.getString(R.string.we_txt_code6);
                break;
            case "tstorm":
                resultText = resources.getString(R.string.describe_txt_storm);
                break;
            case "flurries":
                resultText = resources.getString(R.string.describe_txt_flurries);
                break;
            case "snow_light":
                resultText = resources.getString(R.string.describe_txt_light_snow);
                break;
            case "snow":
                resultText = resources.getString(R.string.describe_txt_snow);
                break;
            case "snow_heavy":
                resultText = resources.getString(R.string.describe_txt_heavy_snow);
                break;
            case "Wintry Mix":
                resultText = resources.getString(R.string.we_txt_code7);
                break;
            case "ice_pellets":
                resultText = resources.getString(R.string.describe_txt_ice);
                break;
            case "ice_pellets_heavy":
                resultText = resources.getString(R.string.describe_txt_pellets);
                break;
            case "ice_pellets_light":
                resultText = resources.getString(R.string.describe_txt_light_ice);
                break;
            case "freezing_drizzle":
                resultText = resources.getString(R.string.describe_txt_pieces);
                break;
            case "drizzle":
                resultText = resources.getString(R.string.describe_txt_drops);
                break;
            case "freezing_rain":
                resultText = resources.getString(R.string.describe_txt_freezing);
                break;
            case "freezing_rain_heavy":
                resultText = resources.getString(R.string.describe_txt_heavy);
                break;
            case "freezing_rain_light":
                resultText = resources.getString(R.string.describe_txt_light_rain);
                break;
            case "rain":
                resultText = resources.getString(R.string.describe_txt_rain);
                break;
            case "rain_light":
                resultText = resources.getString(R.string.describe_txt_light);
                break;
            case "rain_heavy":
                resultText = resources.getString(R.string.describe_txt_substantial);
                break;
            case "Tornado":
                resultText = resources.getString(R.string.we_txt_code1);
                break;
            case "Hurricane":
                resultText = resources.getString(R.string.we_txt_code2);
                break;
            case "Blowing Dust / Sandstorm":
                resultText = resources.getString(R.string.we_txt_code3);
                break;
            default:
                resultText = conditionText;
                break;
        }
        return resultText;
    }

    /**
     * Returns a two-element array of the number and the unit sign. Missing info or value gives a
     * single dash in each slot, not the two dashes used by the text methods.
     */
    public static String[] getTempValues(ClimacellBaseItemInfo climacellBaseItemInfo) {
        if (climacellBaseItemInfo == null || climacellBaseItemInfo.value == null) {
            return new String[]{"-","-"};
        }else{
            double v = (double) climacellBaseItemInfo.value;
            return getTempStrings(v);
        }

    }
    /**
     * Splits a temperature into number and unit sign using the current ConfigMng setting: 1 keeps
     * the value and truncates it toward zero, 2 converts with toFahrenheit. Example: 21.8 gives 21
     * and ℃ for unit 1, and 71 and ℉ for unit 2, since 21.8 × 1.8 + 32 = 71.24. Any other unit
     * leaves both slots null.
     */
    public static String[] getTempStrings(double value){
        int unit = ConfigMng.getTempUnit();
        String[] result = new String[2];
        if(unit==1){
            result[0]=""+(int)value;
            result[1]="℃";
        }else if(unit==2){
            result[0]=String.valueOf(toFahrenheit(value));
            result[1]="℉";
        }
        return result;
    }

    /**
     * Short form of a number plus unit sign, such as 21℃, through getTempWithUnit; missing info or
     * value gives two dashes.
     */
    public static String getTempText(ClimacellBaseItemInfo clmBaseItemInfo) {
        return (clmBaseItemInfo == null || clmBaseItemInfo.value == null ) ? "--" : getTempWithUnit((double) clmBaseItemInfo.value);
    }

    /**
     * Like getTempWithUnit but ends with a bare degree sign, so the unit is not shown: -3.7 gives
     * -3° in Celsius, since the cast truncates toward zero, and 25° in Fahrenheit. An unknown unit
     * setting gives two dashes.
     */
    public static String getTempWithDegree(ClimacellBaseItemInfo climacellBaseItemInfo) {
        if (climacellBaseItemInfo == null || climacellBaseItemInfo.value == null) {
            return "--";
        }
        int unit = ConfigMng.getTempUnit();
        double value = (double) climacellBaseItemInfo.value;
        if (unit == 1) {
            return ((int) value) + "°";
        } else if (unit == 2) {
            return toFahrenheit(value) + "°";
        }
        return "--";
    }

    /**
     * Formats a temperature with its unit sign, for example 30.6 gives 30℃ or 87℉; any unit
     * setting other than 1 or 2 gives two dashes.
     */
    public static String getTempWithUnit(double value) {
        int unit = ConfigMng.getTempUnit();
        if (unit == 1) {
            return ((int)value) + "℃";
        } else if (unit == 2) {
            return toFahrenheit(value) + "℉";
        }
        return "--";
    }

    /**
     * Subtracts two temperatures after truncating each, so the result can differ from truncating
     * the true difference. Example: 10.9 and 3.2 give 10 − 3 = 7℃; in Fahrenheit each is converted
     * first, 51 − 37 = 14℉. Unknown units give two dashes.
     */
    public static String getTempDiff(double first, double second) {
        int unit = ConfigMng.getTempUnit();
        int diff = (int) first - (int) second;
        if (unit == 1) {
            return diff + "℃";
        } else if (unit == 2) {
            return (toFahrenheit(first) - toFahrenheit(second)) + "℉";
        }
        return "--";
    }

    /**
     * Converts Celsius to Fahrenheit and truncates toward zero, so 0 gives 32, 37 gives 98 from
     * 98.6, and -40 gives -40.
     */
    public static int toFahrenheit(double c) {
        return (int) ((c * 1.8) + 32);
    }


    /**
     * Gives the truncated value with no unit and no conversion, so it stays in the stored unit
     * whatever the setting; 18.9 becomes 18.
     */
    public static String getTempInt(ClimacellBaseItemInfo info) {
        if (info == null || info.value == null) {
            return "--";
        }
        return String.valueOf(((int) (double) info.value)) ;
    }


    /**
     * Returns the pressure number and unit label in the unit chosen in ConfigMng. A null item
     * gives single dashes in both slots.
     */
    public static String[] getPressureStrings(Context context, ClimacellBaseItemInfo item) {
        String[] result = new String[]{"-","-"};
        if (item == null){
            return result;

        }
        if (item instanceof ClimacellPressureInfo) {
            ClimacellPressureInfo newItem = (ClimacellPressureInfo) item;
            // For a ClimacellPressureInfo, hpa_value wins whenever it is present, even if value is
            // also set; value is used only when hpa_value is missing, and both missing gives the
            // dash pair.
            if (newItem.hpa_value == null && item.value == null) {
                return result;
            } else if (newItem.hpa_value == null && item.value != null) {
                return formatPressureFromValue(context, (double) item.value);
            } else {
                double hpaValue = (double) newItem.hpa_value;
                return formatPressureFromHpa(context, hpaValue);
            }
        }
        // Items that are not ClimacellPressureInfo reach this line without a null check on value,
        // so such items must carry a value.
        return formatPressureFromValue(context, (double) item.value);
    }

    /**
     * Formats an hPa reading. It first derives an inHg value with the factor 0.02953007, and every
     * unit except hPa itself is computed from that derived value. Example for 1000 hPa: inHg 29
     * after truncation, mmHg 750, atm 0.99. Unit 6 shows the hPa number directly, truncated, with
     * its localized label.
     */
    private static String[] formatPressureFromHpa(Context context, double hpa) {
        String[] result = new String[2];
        int unit = ConfigMng.getPressureUnit();
        double value;
        value = hpa * 0.02953007;
        if (unit == 6) {
            result[0] = String.valueOf(((int) hpa));
            result[1] = context.getResources().getString(R.string.set_txt_hpa);
        } else if (unit == 1) {
            result[0] = String.valueOf(((int) value));
            result[1] = "inHg";
        } else if (unit == 2) {
            result[0] = String.valueOf(((int) (value * 33.863786981)));
            result[1] = "mb";
        } else if (unit == 3) {
            result[0] = String.valueOf(((int) (value * 25.400000745)));
            result[1] = "mmHg";
        } else if (unit == 4) {
            // atm keeps two decimals with Locale.US, so the decimal point is a dot whatever the
            // device language; the other units are truncated to integers.
            result[0] = String.format(Locale.US,"%.2f", value * 0.03342);
            result[1] = "atm";
        } else if (unit == 5) {
            result[0] = String.valueOf(((int) (value * 3.3863786981)));
            result[1] = "kPa";
        }
        // A unit setting outside 1 to 6 returns the array with both slots still null.
        return result;
    }

    /**
     * Same labels as formatPressureFromHpa, but the input is treated as inHg: unit 1 shows it
     * truncated and the rest multiply it directly. Example for 29.92: inHg 29, mb 1013, mmHg 759,
     * kPa 101, atm 1.00. Unit 6 reuses the mb factor because hPa and mb are the same size. Unknown
     * units leave both slots null.
     */
    private static String[] formatPressureFromValue(Context context, double value) {
        String[] result = new String[2];
        int unit = ConfigMng.getPressureUnit();
        if (unit == 1) {
            result[0] = String.valueOf(((int) value));
            result[1] = "inHg";
        } else if (unit == 2) {
            result[0] = String.valueOf(((int) (value * 33.863786981)));
            result[1] = "mb";
        } else if (unit == 3) {
            result[0] = String.valueOf(((int) (value * 25.400000745)));
            result[1] = "mmHg";
        } else if (unit == 4) {
            result[0] = String.format(Locale.US,"%.2f", value * 0.03342);
            result[1] = "atm";
        } else if (unit == 5) {
            result[0] = String.valueOf(((int) (value * 3.3863786981)));
            result[1] = "kPa";
        } else if (unit == 6) {
            result[0] = String.valueOf(((int) (value * 33.863786981)));
            result[1] = context.getResources().getString(R.string.set_txt_hpa);
        }
        return result;
    }


    /**
     * Formats visibility with two decimals and a unit suffix. The stored value is shown as miles
     * under unit 1 and multiplied by 1.609 for kilometres under unit 2, so 10 gives 10.00mi or
     * 16.09km. Missing data or any other unit gives two dashes. Locale.US keeps the dot as the
     * decimal separator.
     */
    public static String getDistanceText(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return "--";
        double vis = (double) item.value;
        int distanceunit=ConfigMng.getDistanceUnit();
        String[] showdistance=new String[2];
        if(distanceunit==1){
            showdistance[0]=new Formatter().format(Locale.US, "%.2f", vis).toString();
            showdistance[1]="mi";
            return showdistance[0]+showdistance[1];
        }else if(distanceunit==2){
            showdistance[0]=new Formatter().format(Locale.US, "%.2f", vis*1.609).toString();
            showdistance[1]="km";
            return showdistance[0]+showdistance[1];
        }
        return "--";
    }


    /**
     * Same result as getTempText: two dashes for missing data, otherwise getTempWithUnit.
     */
    public static String getTempTextFromInfo(ClimacellBaseItemInfo eventInfo) {
        return (eventInfo == null || eventInfo.value == null) ? "--" : getTempWithUnit((double) eventInfo.value);
    }

    /**
     * Delegates to getTempText, so its output equals getTempText's for every input, with the
     * number converted by the current unit setting.
     */
    public static String getFormattedTemp(ClimacellBaseItemInfo eventInfo) {
        // If eventInfo is null or value is null, return "--"
        return (eventInfo == null || eventInfo.value == null) ? "--" : getTempText(eventInfo);
    }


    /**
     * Reads the value as Float or Double and widens it; a value of any other type leaves the speed
     * at 0 and is formatted as zero. The string comes from formatWindSpeed, so number and unit are
     * joined with no space.
     */
    public static String getWindSpeedText(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return "--";
        double ws = 0;
        if (item.value instanceof Float) {
            ws = (float) item.value;
        } else if (item.value instanceof Double) {
            ws = (double) item.value;
        }
        return formatWindSpeed(ws);

    }

    /**
     * Two-slot version of formatWindSpeed: number first, unit label second. Missing data gives
     * single dashes.
     */
    public static String[] getWindSpeedStrings(ClimacellBaseItemInfo item) {
        String[] result = new String[]{"-","-"};
        if (item == null || item.value == null){
            return result;

        }
        double windspeed=(double)item.value;
        int windspeedunit= ConfigMng.getWindSpeedUnit();
        if(windspeedunit == 1){
            // The stored speed is treated as metres per second: unit 3 shows it as it is, and
            // other units scale it. Example for 10: 22.36 mph, 36.00 km/h, 10.00 m/s and 19.40
            // knots.
            result[0]=String.format(Locale.US,"%.2f", windspeed*2.236);
            result[1]="mph";

        }else if(windspeedunit == 2){
            result[0]=String.format(Locale.US,"%.2f", windspeed*3.6);
            result[1]="km/h";

        }else if(windspeedunit == 3){
            result[0]=String.format(Locale.US,"%.2f", windspeed);
            result[1]="m/s";

        }else if(windspeedunit == 4){
            result[0]=String.format(Locale.US,"%.2f", windspeed*1.94);
            result[1]="knots";

        }else if(windspeedunit == 5){
            // The Beaufort number is speed × 3.6 ÷ 3.01 raised to 0.6666, plus 0.5 and truncated,
            // which rounds a positive result to the nearest whole force. Example for 10: 36 ÷ 3.01
            // ≈ 11.96, to the power 0.6666 ≈ 5.23, plus 0.5 is 5.73, giving force 5.
            result[0]= (int)(Math.pow(windspeed*3.6/3.01,0.6666)+0.5)+"";
            result[1]="Beaufort scale";
        }else {
            result[0] = String.format(Locale.US,"%.2f", windspeed);
            result[1] = "m/s";
        }
        return result;
    }
    /**
     * Single-string form of the same conversions as getWindSpeedStrings, with the unit appended
     * directly, for example 36.00km/h or 5Beaufort scale; unknown unit settings fall back to m/s.
     */
    public static String formatWindSpeed(double windspeed){
        String finalspeed;
        int windspeedunit= ConfigMng.getWindSpeedUnit();
        if(windspeedunit == 1){
            finalspeed= String.format(Locale.US,"%.2f", windspeed*2.236)+"mph";
        }else if(windspeedunit == 2){
            finalspeed= String.format(Locale.US,"%.2f", windspeed*3.6)+"km/h";
        }else if(windspeedunit == 3){
            finalspeed=String.format(Locale.US,"%.2f", windspeed)+"m/s";
        }else if(windspeedunit == 4){
            finalspeed= String.format(Locale.US,"%.2f", windspeed*1.94)+"knots";
        }else if(windspeedunit == 5){
            finalspeed= (int)(Math.pow(windspeed*3.6/3.01,0.6666)+0.5)+"Beaufort scale";
        }else {
            finalspeed = String.format(Locale.US,"%.2f", windspeed) + "m/s";
        }
        return finalspeed;
    }


    /**
     * Picks the day or night wind text of a forecast entry by calling isNight, so the choice
     * follows the current time at the current place, not the date of the entry. An empty text for
     * the chosen half gives two dashes even when the other half has text.
     */
    public static String getDailyWindText(Context ctx, ForecastDailyWindInfo wind) {
        if (wind == null) return "--";
        String windtext;

        // Calling isNight here may also refresh the cached sunset and sunrise times in the weather
        // module as a side effect.
        if (isNight()) {
            if (TextUtils.isEmpty(wind.night)) {
                windtext = "--";
            } else {
                windtext = wind.night;
            }
        } else {
            if (TextUtils.isEmpty(wind.day)) {
                windtext = "--";
            } else {
                windtext = wind.day;
            }
        }
        return windtext;

    }

    /**
     * Same choice as getDailyWindText, but when the text for the current half of the day is empty
     * it falls back to the other half; only when both are empty does it return two dashes.
     * Example: at night with night empty and day set, the day text is shown.
     */
    public static String getDailyWindTextFallback(Context ctx, ForecastDailyWindInfo wind) {
        if (wind == null) return "--";
        String windtext;

        if (isNight()) {
            if (TextUtils.isEmpty(wind.night)) {
                if (TextUtils.isEmpty(wind.day)) {
                    windtext = "--";
                } else {
                    windtext = wind.day;
                }
            } else {
                windtext = wind.night;
            }
        } else {
            if (TextUtils.isEmpty(wind.day)) {
                if (TextUtils.isEmpty(wind.night)) {
                    windtext = "--";
                } else {
                    windtext = wind.night;
                }
            } else {
                windtext = wind.day;
            }
        }
        return windtext;

    }

    /**
     * Replaces a null or empty string with two dashes; any other text, whitespace included, is
     * returned as it is.
     */
    public static String getDashIfEmpty(Context ctx, String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }


    /**
     * Null info or value gives the default arrow, the same drawable used for the in-between
     * sectors.
     */
    public static int getWindArrowRes(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return R.drawable.ic_windarrow_default;
        return getWindArrowResForDegree((double) item.value);
    }
    /**
     * Splits the circle into sixteen 22.5-degree sectors with edges at 11.26 plus multiples of
     * 22.5. Sectors centred on 45, 90, 135, 180, 225, 270 and 315 get a directional arrow; the
     * sectors between them get the default arrow. Example: 90 gives the left arrow, while 150 and
     * 200 fall in between-sectors and give the default.
     */
    private static int getWindArrowResForDegree(double degree) {
        int arrowRes;
        if (degree >11.26 && degree < 33.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 33.76 && degree < 56.26) {
            arrowRes = R.drawable.ic_windarrow_down_left;
        } else if (degree >= 56.26 && degree < 78.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 78.76 && degree < 101.26) {
            arrowRes = R.drawable.ic_windarrow_left;
        } else if (degree >= 101.26 && degree < 123.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 123.76 && degree < 146.26) {
            arrowRes = R.drawable.ic_windarrow_up_left;
        } else if (degree >= 146.26 && degree < 168.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 168.76 && degree < 191.26) {
            arrowRes = R.drawable.ic_windarrow_up;
        } else if (degree >= 191.26 && degree < 213.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 213.76 && degree < 236.26) {
            arrowRes = R.drawable.ic_windarrow_up_right;
        } else if (degree >= 236.26 && degree < 258.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 258.76 && degree < 281.26) {
            arrowRes = R.drawable.ic_windarrow_right;
        } else if (degree >= 281.26 && degree < 303.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else if (degree >= 303.76 && degree < 326.26) {
            arrowRes = R.drawable.ic_windarrow_down_right;
        } else if (degree >= 326.26 && degree < 348.76) {
            arrowRes = R.drawable.ic_windarrow_default;
        } else {
            // The final branch catches the sector around 0, meaning 11.26 and below or 348.76 and
            // above, plus any negative or over-360 value, and gives the down arrow; exactly 11.26
            // lands here because the first test is strict.
            arrowRes = R.drawable.ic_windarrow_down;
        }
        return arrowRes;
    }


    /**
     * Reads a Float or Double value and shows it truncated with a percent sign, so 55.9 gives 55%;
     * any other value type is shown as 0%.
     */
    public static String getPercentText(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return "--";
        double percent = 0;
        if (item.value instanceof Float) {
            percent = (float) item.value;
        } else if (item.value instanceof Double) {
            percent = (double) item.value;
        }
        return getHumidityPercent(percent);

    }


    /**
     * Truncates the value toward zero with no unit; missing data gives two dashes.
     */
    public static String getIntText(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return "--";
        return ((int) (double) item.value) + "" ;
    }

    /**
     * Reads the stored forecast for the place's coordinates and returns max then min temperature
     * text for the first daily entry. The default two-dash pair is kept when the place, its geo
     * point, the forecast or the daily list is missing.
     */
    public static String[] getMaxMinTemps(PlaceItem placeItem) {
        String[] maxmintemp=new String[]{"--","--"};
        if (placeItem != null && placeItem.geoPoint != null){
            ForecastRs forecastRs =
                    WeatherCore.getInstance().getWeatherModule().getForecast(placeItem.geoPoint.x, placeItem.geoPoint.y);
            if (forecastRs != null) {
                if (forecastRs.daily != null && !CollectionUtils.isEmpty(forecastRs.daily.list)) {

                    ForecastDailyData data = forecastRs.daily.list.get(0);
                    // The maximum comes from the second element of the temp list and the minimum
                    // from the first, so the first daily entry must carry at least two temp
                    // elements; both go through getTempText, which supplies dashes for missing
                    // values.
                    ClimacellBaseItemInfo maxTemp = data.temp.get(1).max;
                    ClimacellBaseItemInfo minTemp = data.temp.get(0).min;

                    maxmintemp=new String[]{getTempText(maxTemp),getTempText(minTemp)};
                }
            }

        }
        return maxmintemp;
    }
    /**
     * Formats precipitation with two decimals. Unit 2 converts the stored millimetres to inches
     * with 0.0393700787402, so 25.4 gives 1.00 followed by the localized inch label. Missing data
     * gives two dashes.
     */
    public static String getPrecipitationText(Context ctx, ClimacellBaseItemInfo item) {
        if (item == null || item.value == null)return "--";
        else{
            int qpfunit=ConfigMng.getQpfUnit();
            if(qpfunit==2){
                // As in getWindSpeedText, only Float and Double values are read here; other types
                // leave 0.
                double pre = 0;
                if (item.value instanceof Float) {
                    pre = (float) item.value;
                } else if (item.value instanceof Double) {
                    pre = (double) item.value;
                }
                return new Formatter().format(Locale.US, "%.2f", pre*0.0393700787402).toString()+
                        ctx.getResources().getString(R.string.set_txt_snow_inch);


            }else {
                // Any setting other than 2 shows the stored number as it is, so 3.456 gives 3.46
                // followed by the localized millimetre label.
                return new Formatter().format(Locale.US, "%.2f", item.value).toString() +
                        ctx.getResources().getString(R.string.home_txt_mm);
            }
        }

    }


    /**
     * Truncates toward zero and appends a percent sign: 99.9 gives 99%, -0.5 gives 0%.
     */
    public static String getHumidityPercent(double hum) {

        int humidity=(int)hum;
        return humidity+"%";
    }

    /**
     * Chooses a status-bar icon that shows the current temperature of the current place. Without
     * stored weather or a temperature value it returns the generic ic_notice48 icon.
     */
    public static int getNotificationIcon() {
        final CurrWeatherRs todayWeatherData =
                WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
        int iconId = R.drawable.ic_notice48;

        if (todayWeatherData == null || todayWeatherData.temp == null || todayWeatherData.temp.value == null) {
            return iconId;
        }

        double temp = (double) todayWeatherData.temp.value;
        int tempUnit = ConfigMng.getTempUnit();
        // Under unit 2 the reading is converted with toFahrenheit, which already truncates; under
        // unit 1 or any other setting the raw value is kept and truncated by the switch.
        if (tempUnit != 1) {
            if (tempUnit == 2) {
                temp = toFahrenheit(temp);
            }
        }
        // Cases run by whole degree from -60 to 160; a value outside that range keeps the generic
        // icon. Example: 25.6 in Celsius picks icon 25, and with unit 2 it becomes 78, since 25.6
        // × 1.8 + 32 = 78.08.
        switch ((int) temp) {

            case -60:
                iconId = R.drawable.weather_noti_icon_b60;
                break;
            case -59:
                iconId = R.drawable.weather_noti_icon_b59;
                break;
            case -58:
                iconId = R.drawable.weather_noti_icon_b58;
                break;
            case -57:
                iconId = R.drawable.weather_noti_icon_b57;
                break;
            case -56:
                iconId = R.drawable.weather_noti_icon_b56;
                break;
            case -55:
                iconId = R.drawable.weather_noti_icon_b55;
                break;
            case -54:
                iconId = R.drawable.weather_noti_icon_b54;
                break;
            case -53:
                iconId = R.drawable.weather_noti_icon_b53;
                break;
            case -52:
                iconId = R.drawable.weather_noti_icon_b52;
                break;
            case -51:
                iconId = R.drawable.weather_noti_icon_b51;
                break;
            case -50:
                iconId = R.drawable.weather_noti_icon_b50;
                break;
            case -49:
                iconId = R.drawable.weather_noti_icon_b49;
                break;
            case -48:
                iconId = R.drawable.weather_noti_icon_b48;
                break;
            case -47:
                iconId = R.drawable.weather_noti_icon_b47;
                break;
            case -46:
                iconId = R.drawable.weather_noti_icon_b46;
                break;
            case -45:
                iconId = R.drawable.weather_noti_icon_b45;
                break;
            case -44:
                iconId = R.drawable.weather_noti_icon_b44;
                break;
            case -43:
                iconId = R.drawable.weather_noti_icon_b43;
                break;
            case -42:
                iconId = R.drawable.weather_noti_icon_b42;
                break;
            case -41:
                iconId = R.drawable.weather_noti_icon_b41;
                break;
            case -40:
                iconId = R.drawable.weather_noti_icon_b40;
                break;
            case -39:
                iconId = R.drawable.weather_noti_icon_b39;
                break;
            case -38:
                iconId = R.drawable.weather_noti_icon_b38;
                break;
            case -37:
                iconId = R.drawable.weather_noti_icon_b37;
                break;
            case -36:
                iconId = R.drawable.weather_noti_icon_b36;
                break;
            case -35:
                iconId = R.drawable.weather_noti_icon_b35;
                break;
            case -34:
                iconId = R.drawable.weather_noti_icon_b34;
                break;
            case -33:
                iconId = R.drawable.weather_noti_icon_b33;
                break;
            case -32:
                iconId = R.drawable.weather_noti_icon_b32;
                break;
            case -31:
                iconId = R.drawable.weather_noti_icon_b31;
                break;
            case -30:
                iconId = R.drawable.weather_noti_icon_b30;
                break;
            case -29:
                iconId = R.drawable.weather_noti_icon_b29;
                break;
            case -28:
                iconId = R.drawable.weather_noti_icon_b28;
                break;
            case -27:
                iconId = R.drawable.weather_noti_icon_b27;
                break;
            case -26:
                iconId = R.drawable.weather_noti_icon_b26;
                break;
            case -25:
                iconId = R.drawable.weather_noti_icon_b25;
                break;
            case -24:
                iconId = R.drawable.weather_noti_icon_b24;
                break;
            case -23:
                iconId = R.drawable.weather_noti_icon_b23;
                break;
            case -22:
                iconId = R.drawable.weather_noti_icon_b22;
                break;
            case -21:
                iconId = R.drawable.weather_noti_icon_b21;
                break;
            case -20:
                iconId = R.drawable.weather_noti_icon_b20;
                break;
            case -19:
                iconId = R.drawable.weather_noti_icon_b19;
                break;
            case -18:
                iconId = R.drawable.weather_noti_icon_b18;
                break;
            case -17:
                iconId = R.drawable.weather_noti_icon_b17;
                break;
            case -16:
                iconId = R.drawable.weather_noti_icon_b16;
                break;
            case -15:
                iconId = R.drawable.weather_noti_icon_b15;
                break;
            case -14:
                iconId = R.drawable.weather_noti_icon_b14;
                break;
            case -13:
                iconId = R.drawable.weather_noti_icon_b13;
                break;
            case -12:
                iconId = R.drawable.weather_noti_icon_b12;
                break;
            case -11:
                iconId = R.drawable.weather_noti_icon_b11;
                break;
            case -10:
                iconId = R.drawable.weather_noti_icon_b10;
                break;
            case -9:
                iconId = R.drawable.weather_noti_icon_b9;
                break;
            case -8:
                iconId = R.drawable.weather_noti_icon_b8;
                break;
            case -7:
                iconId = R.drawable.weather_noti_icon_b7;
                break;
            case -6:
                iconId = R.drawable.weather_noti_icon_b6;
                break;
            case -5:
                iconId = R.drawable.weather_noti_icon_b5;
                break;
            case -4:
                iconId = R.drawable.weather_noti_icon_b4;
                break;
            case -3:
                iconId = R.drawable.weather_noti_icon_b3;
                break;
            case -2:
                iconId = R.drawable.weather_noti_icon_b2;
                break;
            case -1:
                iconId = R.drawable.weather_noti_icon_b1;
                break;
            case 0:
                iconId = R.drawable.weather_noti_icon_0;
                break;
            case 1:
                iconId = R.drawable.weather_noti_icon_1;
                break;
            case 2:
                iconId = R.drawable.weather_noti_icon_2;
                break;
            case 3:
                iconId = R.drawable.weather_noti_icon_3;
                break;
            case 4:
                iconId = R.drawable.weather_noti_icon_4;
                break;
            case 5:
                iconId = R.drawable.weather_noti_icon_5;
                break;
            case 6:
                iconId = R.drawable.weather_noti_icon_6;
                break;
            case 7:
                iconId = R.drawable.weather_noti_icon_7;
                break;
            case 8:
                iconId = R.drawable.weather_noti_icon_8;
                break;
            case 9:
                iconId = R.drawable.weather_noti_icon_9;
                break;
            case 10:
                iconId = R.drawable.weather_noti_icon_10;
                break;
            case 11:
                iconId = R.drawable.weather_noti_icon_11;
                break;
            case 12:
                iconId = R.drawable.weather_noti_icon_12;
                break;
            case 13:
                iconId = R.drawable.weather_noti_icon_13;
                break;
            case 14:
                iconId = R.drawable.weather_noti_icon_14;
                break;
            case 15:
                iconId = R.drawable.weather_noti_icon_15;
                break;
            case 16:
                iconId = R.drawable.weather_noti_icon_16;
                break;
            case 17:
                iconId = R.drawable.weather_noti_icon_17;
                break;
            case 18:
                iconId = R.drawable.weather_noti_icon_18;
                break;
            case 19:
                iconId = R.drawable.weather_noti_icon_19;
                break;
            case 20:
                iconId = R.drawable.weather_noti_icon_20;
                break;
            case 21:
                iconId = R.drawable.weather_noti_icon_21;
                break;
            case 22:
                iconId = R.drawable.weather_noti_icon_22;
                break;
            case 23:
                iconId = R.drawable.weather_noti_icon_23;
                break;
            case 24:
                iconId = R.drawable.weather_noti_icon_24;
                break;
            case 25:
                iconId = R.drawable.weather_noti_icon_25;
                break;
            case 26:
                iconId = R.drawable.weather_noti_icon_26;
                break;
            case 27:
                iconId = R.drawable.weather_noti_icon_27;
                break;
            case 28:
                iconId = R.drawable.weather_noti_icon_28;
                break;
            case 29:
                iconId = R.drawable.weather_noti_icon_29;
                break;
            case 30:
                iconId = R.drawable.weather_noti_icon_30;
                break;
            case 31:
                iconId = R.drawable.weather_noti_icon_31;
                break;
            case 32:
                iconId = R.drawable.weather_noti_icon_32;
                break;
            case 33:
                iconId = R.drawable.weather_noti_icon_33;
                break;
            case 34:
                iconId = R.drawable.weather_noti_icon_34;
                break;
            case 35:
                iconId = R.drawable.weather_noti_icon_35;
                break;
            case 36:
                iconId = R.drawable.weather_noti_icon_36;
                break;
            case 37:
                iconId = R.drawable.weather_noti_icon_37;
                break;
            case 38:
                iconId = R.drawable.weather_noti_icon_38;
                break;
            case 39:
                iconId = R.drawable.weather_noti_icon_39;
                break;
            case 40:
                iconId = R.drawable.weather_noti_icon_40;
                break;
            case 41:
                iconId = R.drawable.weather_noti_icon_41;
                break;
            case 42:
                iconId = R.drawable.weather_noti_icon_42;
                break;
            case 43:
                iconId = R.drawable.weather_noti_icon_43;
                break;
            case 44:
                iconId = R.drawable.weather_noti_icon_44;
                break;
            case 45:
                iconId = R.drawable.weather_noti_icon_45;
                break;
            case 46:
                iconId = R.drawable.weather_noti_icon_46;
                break;
            case 47:
                iconId = R.drawable.weather_noti_icon_47;
                break;
            case 48:
                iconId = R.drawable.weather_noti_icon_48;
                break;
            case 49:
                iconId = R.drawable.weather_noti_icon_49;
                break;
            case 50:
                iconId = R.drawable.weather_noti_icon_50;
                break;
            case 51:
                iconId = R.drawable.weather_noti_icon_51;
                break;
            case 52:
                iconId = R.drawable.weather_noti_icon_52;
                break;
            case 53:
                iconId = R.drawable.weather_noti_icon_53;
                break;
            case 54:
                iconId = R.drawable.weather_noti_icon_54;
                break;
            case 55:
                iconId = R.drawable.weather_noti_icon_55;
                break;
            case 56:
                iconId = R.drawable.weather_noti_icon_56;
                break;
            case 57:
                iconId = R.drawable.weather_noti_icon_57;
                break;
            case 58:
                iconId = R.drawable.weather_noti_icon_58;
                break;
            case 59:
                iconId = R.drawable.weather_noti_icon_59;
                break;
            case 60:
                iconId = R.drawable.weather_noti_icon_60;
                break;
            case 61:
                iconId = R.drawable.weather_noti_icon_61;
                break;
            case 62:
                iconId = R.drawable.weather_noti_icon_62;
                break;
            case 63:
                iconId = R.drawable.weather_noti_icon_63;
                break;
            case 64:
                iconId = R.drawable.weather_noti_icon_64;
                break;
            case 65:
                iconId = R.drawable.weather_noti_icon_65;
                break;
            case 66:
                iconId = R.drawable.weather_noti_icon_66;
                break;
            case 67:
                iconId = R.drawable.weather_noti_icon_67;
                break;
            case 68:
                iconId = R.drawable.weather_noti_icon_68;
                break;
            case 69:
                iconId = R.drawable.weather_noti_icon_69;
                break;
            case 70:
                iconId = R.drawable.weather_noti_icon_70;
                break;
            case 71:
                iconId = R.drawable.weather_noti_icon_71;
                break;
            case 72:
                iconId = R.drawable.weather_noti_icon_72;
                break;
            case 73:
                iconId = R.drawable.weather_noti_icon_73;
                break;
            case 74:
                iconId = R.drawable.weather_noti_icon_74;
                break;
            case 75:
                iconId = R.drawable.weather_noti_icon_75;
                break;
            case 76:
                iconId = R.drawable.weather_noti_icon_76;
                break;
            case 77:
                iconId = R.drawable.weather_noti_icon_77;
                break;
            case 78:
                iconId = R.drawable.weather_noti_icon_78;
                break;
            case 79:
                iconId = R.drawable.weather_noti_icon_79;
                break;
            case 80:
                iconId = R.drawable.weather_noti_icon_80;
                break;
            case 81:
                iconId = R.drawable.weather_noti_icon_81;
                break;
            case 82:
                iconId = R.drawable.weather_noti_icon_82;
                break;
            case 83:
                iconId = R.drawable.weather_noti_icon_83;
                break;
            case 84:
                iconId = R.drawable.weather_noti_icon_84;
                break;
            case 85:
                iconId = R.drawable.weather_noti_icon_85;
                break;
            case 86:
                iconId = R.drawable.weather_noti_icon_86;
                break;
            case 87:
                iconId = R.drawable.weather_noti_icon_87;
                break;
            case 88:
                iconId = R.drawable.weather_noti_icon_88;
                break;
            case 89:
                iconId = R.drawable.weather_noti_icon_89;
                break;
            case 90:
                iconId = R.drawable.weather_noti_icon_90;
                break;
            case 91:
                iconId = R.drawable.weather_noti_icon_91;
                break;
            case 92:
                iconId = R.drawable.weather_noti_icon_92;
                break;
            case 93:
                iconId = R.drawable.weather_noti_icon_93;
                break;
            case 94:
                iconId = R.drawable.weather_noti_icon_94;
                break;
            case 95:
                iconId = R.drawable.weather_noti_icon_95;
                break;
            case 96:
                iconId = R.drawable.weather_noti_icon_96;
                break;
            case 97:
                iconId = R.drawable.weather_noti_icon_97;
                break;
            case 98:
                iconId = R.drawable.weather_noti_icon_98;
                break;
            case 99:
                iconId = R.drawable.weather_noti_icon_99;
                break;
            case 100:
                iconId = R.drawable.weather_noti_icon_100;
                break;
            case 101:
                iconId = R.drawable.weather_noti_icon_101;
                break;
            case 102:
                iconId = R.drawable.weather_noti_icon_102;
                break;
            case 103:
                iconId = R.drawable.weather_noti_icon_103;
                break;
            case 104:
                iconId = R.drawable.weather_noti_icon_104;
                break;
            case 105:
                iconId = R.drawable.weather_noti_icon_105;
                break;
            case 106:
                iconId = R.drawable.weather_noti_icon_106;
                break;
            case 107:
                iconId = R.drawable.weather_noti_icon_107;
                break;
            case 108:
                iconId = R.drawable.weather_noti_icon_108;
                break;
            case 109:
                iconId = R.drawable.weather_noti_icon_109;
                break;
            case 110:
                iconId = R.drawable.weather_noti_icon_110;
                break;
            case 111:
                iconId = R.drawable.weather_noti_icon_111;
                break;
            case 112:
                iconId = R.drawable.weather_noti_icon_112;
                break;
            case 113:
                iconId = R.drawable.weather_noti_icon_113;
                break;
            case 114:
                iconId = R.drawable.weather_noti_icon_114;
                break;
            case 115:
                iconId = R.drawable.weather_noti_icon_115;
                break;
            case 116:
                iconId = R.drawable.weather_noti_icon_116;
                break;
            case 117:
                iconId = R.drawable.weather_noti_icon_117;
                break;
            case 118:
                iconId = R.drawable.weather_noti_icon_118;
                break;
            case 119:
                iconId = R.drawable.weather_noti_icon_119;
                break;
            case 120:
                iconId = R.drawable.weather_noti_icon_120;
                break;
            case 121:
                iconId = R.drawable.weather_noti_icon_121;
                break;
            case 122:
                iconId = R.drawable.weather_noti_icon_122;
                break;
            case 123:
                iconId = R.drawable.weather_noti_icon_123;
                break;
            case 124:
                iconId = R.drawable.weather_noti_icon_124;
                break;
            case 125:
                iconId = R.drawable.weather_noti_icon_125;
                break;
            case 126:
                iconId = R.drawable.weather_noti_icon_126;
                break;
            case 127:
                iconId = R.drawable.weather_noti_icon_127;
                break;
            case 128:
                iconId = R.drawable.weather_noti_icon_128;
                break;
            case 129:
                iconId = R.drawable.weather_noti_icon_129;
                break;
            case 130:
                iconId = R.drawable.weather_noti_icon_130;
                break;
            case 131:
                iconId = R.drawable.weather_noti_icon_131;
                break;
            case 132:
                iconId = R.drawable.weather_noti_icon_132;
                break;
            case 133:
                iconId = R.drawable.weather_noti_icon_133;
                break;
            case 134:
                iconId = R.drawable.weather_noti_icon_134;
                break;
            case 135:
                iconId = R.drawable.weather_noti_icon_135;
                break;
            case 136:
                iconId = R.drawable.weather_noti_icon_136;
                break;
            case 137:
                iconId = R.drawable.weather_noti_icon_137;
                break;
            case 138:
                iconId = R.drawable.weather_noti_icon_138;
                break;
            case 139:
                iconId = R.drawable.weather_noti_icon_139;
                break;
            case 140:
                iconId = R.drawable.weather_noti_icon_140;
                break;
            case 141:
                iconId = R.drawable.weather_noti_icon_141;
                break;
            case 142:
                iconId = R.drawable.weather_noti_icon_142;
                break;
            case 143:
                iconId = R.drawable.weather_noti_icon_143;
                break;
            case 144:
                iconId = R.drawable.weather_noti_icon_144;
                break;
            case 145:
                iconId = R.drawable.weather_noti_icon_145;
                break;
            case 146:
                iconId = R.drawable.weather_noti_icon_146;
                break;
            case 147:
                iconId = R.drawable.weather_noti_icon_147;
                break;
            case 148:
                iconId = R.drawable.weather_noti_icon_148;
                break;
            case 149:
                iconId = R.drawable.weather_noti_icon_149;
                break;
            case 150:
                iconId = R.drawable.weather_noti_icon_150;
                break;
            case 151:
                iconId = R.drawable.weather_noti_icon_151;
                break;
            case 152:
                iconId = R.drawable.weather_noti_icon_152;
                break;
            case 153:
                iconId = R.drawable.weather_noti_icon_153;
                break;
            case 154:
                iconId = R.drawable.weather_noti_icon_154;
                break;
            case 155:
                iconId = R.drawable.weather_noti_icon_155;
                break;
            case 156:
                iconId = R.drawable.weather_noti_icon_156;
                break;
            case 157:
                iconId = R.drawable.weather_noti_icon_157;
                break;
            case 158:
                iconId = R.drawable.weather_noti_icon_158;
                break;
            case 159:
                iconId = R.drawable.weather_noti_icon_159;
                break;
            case 160:
                iconId = R.drawable.weather_noti_icon_160;
                break;

        }
        return iconId;
    }


    /**
     * Missing data gives 0, no drawable; otherwise the value, read as a double, selects a droplet
     * level.
     */
    public static int getWaterDropletIcon(ClimacellBaseItemInfo item) {
        if (item == null || item.value == null) return 0;
        double value = (double) item.value;
        return getWaterDropletIconRes(value);
    }


    /**
     * Buckets a percentage into eleven droplet images. Zero or below gives level 0, anything up to
     * 20 shares level 10, then each further band of 10 steps up one level, and only 100 or more
     * reaches level 100. Example: 15 gives 10, 35 gives 30, 99.5 gives 90, 100 gives 100.
     */
    public static int getWaterDropletIconRes(double value) {
        int resId;
        if (value <= 0) {
            resId = R.drawable.waterdroplets_0;
        } else if (value <= 20) {
            resId = R.drawable.waterdroplets_10;
        } else if (value <= 30) {
            resId = R.drawable.waterdroplets_20;
        } else if (value <= 40) {
            resId = R.drawable.waterdroplets_30;
        } else if (value <= 50) {
            resId = R.drawable.waterdroplets_40;
        } else if (value <= 60) {
            resId = R.drawable.waterdroplets_50;
        } else if (value <= 70) {
            resId = R.drawable.waterdroplets_60;
        } else if (value <= 80) {
            resId = R.drawable.waterdroplets_70;
        } else if (value <= 90) {
            resId = R.drawable.waterdroplets_80;
        } else if (value < 100) {
            resId = R.drawable.waterdroplets_90;
        } else {
            resId = R.drawable.waterdroplets_100;
        }
        return resId;
    }

    /**
     * Localizes a moon phase using the same spellings accepted by getMoonPhaseIconPath; empty
     * input gives two dashes and an unknown phase is returned unchanged.
     */
    public static String getMoonPhaseText(Context context, String phaseText){
        if(TextUtils.isEmpty(phaseText)){
            return "--";
        }

        String returnPhase;
        Resources resources = context.getResources();

        if(phaseText.equals("new_moon")||phaseText.equals("new")||phaseText.equals("empty")){
            returnPhase = resources.getString(R.string.sun_txt_new);
        }else
        if(phaseText.equals("waxing_crescent")){
            returnPhase = resources.getString(R.string.sun_txt_emei);
        }else
        if(phaseText.equals("waning_crescent")){
            returnPhase = resources.getString(R.string.sun_txt_crescent);
        }else
        if(phaseText.equals("first_quarter")){
            returnPhase = resources.getString(R.string.sun_txt_last);
        }else
        if(phaseText.equals("third_quarter")||phaseText.equals("last_quarter")){
            returnPhase = resources.getString(R.string.sun_txt_quarter);
        }else
        if(phaseText.equals("waxing_gibbous")){
            returnPhase = resources.getString(R.string.sun_txt_ying);
        }else
        if(phaseText.equals("waning_gibbous")){
            returnPhase = resources.getString(R.string.sun_txt_deficit);
        }else
        if(phaseText.equals("full_moon")||phaseText.equals("full")){
            returnPhase = resources.getString(R.string.sun_txt_full);
        }else {
            returnPhase = phaseText;
        }

        return returnPhase;

    }


    /**
     * Formats a distance in metres into the search distance string resource, choosing metres or
     * kilometres.
     */
    public static String formatDistance(double dis) {
        String finaldistance;
        // Above 1000 the distance switches to kilometres rounded to one decimal but printed with
        // two: 1234 gives rint(12.34) = 12, then 1.2, shown as 1.20km. 1000 or less stays in
        // metres, so 999 gives 999.00m and exactly 1000 gives 1000.00m.
        if (dis > 1000) {
            finaldistance = WeatherCore.getInstance().getAppContext()
                    .getString(R.string.search_txt_distance,
                            String.format(Locale.US,"%.2f", Math.rint(dis / 100) / 10) + "km");
        } else {
            finaldistance = WeatherCore.getInstance().getAppContext()
                    .getString(R.string.search_txt_distance,
                            String.format(Locale.US,"%.2f",dis) + "m");
        }
        return finaldistance;
    }


    /**
     * Maps a phase name to a position in the lunar cycle from 0 to 1: new 0, first quarter 0.25,
     * full 0.5, third quarter 0.75, crescents 0.15 and 0.85, gibbous 0.375 and 0.625. Empty input
     * and unknown names both give 0, the same as a new moon.
     */
    public static float getMoonPhaseFraction(String phase) {
        float mphase = 0;
        if (TextUtils.isEmpty(phase)) return mphase;

        if (phase.equals("new_moon") || phase.equals("new") || phase.equals("empty")) {
            mphase = 0f;
        } else if (phase.equals("waxing_crescent")) {
            mphase = 0.15f;
        } else if (phase.equals("waning_crescent")) {
            mphase = 0.85f;
        } else if (phase.equals("first_quarter")) {
            mphase = 0.25f;
        } else if (phase.equals("third_quarter") || phase.equals("last_quarter")) {
            mphase = 0.75f;
        } else if (phase.equals("waxing_gibbous")) {
            mphase = 0.375f;
        } else if (phase.equals("waning_gibbous")) {
            mphase = 0.625f;
        } else if (phase.equals("full_moon") || phase.equals("full")) {
            mphase = 0.5f;
        }
        return mphase;
    }

    /**
     * Maps a 24-hour clock hour to a part-of-day label: 0 to 11 morning, 12 to 17 afternoon, 18
     * and 19 evening, and 20 and above, as well as negative values, the night text.
     */
    public static String getDayPeriodText(Context context, int hour) {
        Resources res = context.getResources();
        String text;
        if (hour >= 0 && hour < 12)
            text = res.getString(R.string.home_txt_morning);
        else if (hour >= 12 && hour < 18)
            text = res.getString(R.string.home_txt_afternoon);
        else if (hour >= 18 && hour < 20)
            text = res.getString(R.string.home_txt_evening);
        else if (hour < 20 && hour >= 24)
            text = "";
        else
            text = res.getString(R.string.home_txt_at_night);
        return text;
    }

    /**
     * Same labels with earlier bounds: 6 to 11 morning, 12 to 16 afternoon, 17 and 18 evening;
     * hours before 6 and from 19 on get the night text.
     */
    public static String getDayPeriodTextAlt(Context ctx, int hour) {
        Resources res = ctx.getResources();
        String text;
        if (hour >= 6 && hour < 12) {
            text = res.getString(R.string.home_txt_morning);
        } else if (hour >= 12 && hour < 17) {
            text = res.getString(R.string.home_txt_afternoon);
        } else if (hour >= 17 && hour < 19) {
            text = res.getString(R.string.home_txt_evening);
        } else if (hour < 19 && hour >= 6) {
            text = "";
        } else {
            text = res.getString(R.string.home_txt_at_night);
        }
        return text;
    }

    /**
     * Formats a whole hour. With the device set to 24-hour time it is simply the hour and :00,
     * such as 15:00. Otherwise hours before 12 go into the morning string and hours from 12 on
     * into the afternoon string with 12 subtracted: 0 gives 0:00 in the morning string and 21
     * gives 9:00 in the afternoon string.
     */
    public static String getHourText(Context ctx, int hour) {
        Resources res = ctx.getResources();
        String text;
        boolean is24Hour = DateFormat.is24HourFormat(ctx);

        if (hour >= 6 && hour < 12) {
            if (is24Hour) {
                text = hour + ":00";
            } else {
                text = res.getString(R.string.sun_txt_morning, hour+":00");
            }
        } else if (hour >= 12 && hour < 17) {
            if (is24Hour) {
                text = hour + ":00";
            } else {
                // At 12 the hour is kept as 12 rather than 0, so noon reads 12:00 and 13 reads
                // 1:00.
                text = res.getString(R.string.sun_txt_afternoon, hour != 12 ? (hour-12 + ":00") : (12 + ":00"));
            }

        } else if (hour >= 17 && hour < 19) {
            if (is24Hour) {
                text = hour + ":00";
            } else {
                text = res.getString(R.string.sun_txt_afternoon, hour - 12 + ":00");
            }

        } else if (hour >= 19) {
            if (is24Hour) {
                text = hour + ":00";
            } else {
                text = res.getString(R.string.sun_txt_afternoon, hour - 12 + ":00");
            }

        } else if (hour < 6) {
            if (is24Hour) {
                text = hour + ":00";
            } else {
                text = res.getString(R.string.sun_txt_morning, hour + ":00");
            }
        } else
            text = "";
        return text;
    }

    /**
     * Returns an address that starts with http as it is, which also covers https, and otherwise
     * prefixes the image domain from ConfigMng. The path must not be null, since startsWith is
     * called on it directly.
     */
    public static String getImageUrl(String imagepath) {
        if (imagepath.startsWith("http")) {
            return imagepath;
        } else {
            return ConfigMng.getKeyImageResDomain() + imagepath;
        }
    }

    /**
     * Premium means any of three grants: ad removal with ad_expire 1 and an expiry still in the
     * future, permanent ad removal with ad_expire 2, or an active pro subscription from
     * isProActive. Expiry times are compared in seconds, so the millisecond clock is divided by
     * 1000. With no wealth record the user is not premium.
     */
    public static boolean isPremiumUser() {
        UserWealthInfo wealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
        if (wealthInfo == null) return false;
        
        if (wealthInfo.ad_expire == 1 && wealthInfo.ad_expire_time > (System.currentTimeMillis() / 1000)) {
            return true;
        }
        
        if (wealthInfo.ad_expire == 2) {
            return true;
        }
        
        if (isProActive()) {
            return true;
        }
        
        return false;
    }
    
    /**
     * True only for ad_expire 2, the one state that isPremiumUser accepts without checking a time.
     */
    public static boolean isAdPermanent() {
        UserWealthInfo wealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
        if (wealthInfo == null) return false;
        return wealthInfo.ad_expire == 2;
    }
    
    /**
     * Requires pro_expire 1 and a pro expiry later than now in seconds; an expiry equal to now
     * already counts as inactive.
     */
    public static boolean isProActive() {
        UserWealthInfo wealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
        if (wealthInfo == null) return false;
        return wealthInfo.pro_expire == 1 && wealthInfo.pro_expire_time > (System.currentTimeMillis() / 1000);
    }
    
    /**
     * Uses the same pro_expire flag as isProActive but compares the trial expiry time instead, so
     * the two can differ only through their timestamps.
     */
    public static boolean isTrialActive() {
        UserWealthInfo wealthInfo = WeatherCore.getInstance().getUserModule().getCurrWealthInfo();
        if (wealthInfo == null) return false;
        return wealthInfo.pro_expire == 1 && wealthInfo.trial_expire_time > (System.currentTimeMillis() / 1000);

    }

    /**
     * Maps a life-index type name to its icon; any other name, including air, breathing, pollen
     * and degreeDays, gives 0. The type must not be null, since a switch on a null string throws.
     */
    public static int getLifeIndexIcon(String type) {
        int icon = 0;
        switch (type) {
            case "frost":
                icon = R.drawable.ic_frost;
                break;
            case "mosquito":
                icon = R.drawable.ic_mosquito;
                break;
            case "travel":
                icon = R.drawable.ic_travel;
                break;
            case "wateringNeeds":
                icon = R.drawable.ic_watering;
                break;
            case "drivingDifficulty":
                icon = R.drawable.ic_drivewinds;
                break;
            case "runWeather":
                icon = R.drawable.ic_run;
                break;
            case "ski":
                icon = R.drawable.ic_ski;
                break;
            case "golf":
                icon = R.drawable.ic_golf;
                break;
            case "drySkin":
                icon = R.drawable.ic_skincare;
                break;
        }
        return icon;
    }

    /**
     * Builds display data for the first life index present, tested in a fixed order from frost to
     * driving difficulty, and returns levelText, a resolved color value, the description and the
     * advice in that order. When no index is present the result is three empty strings and a 0
     * color. Example: a travel index of 7 gives the level string formatted with 7, the center_blue
     * color, the travel7 text and the travel14 advice.
     */
    public static Object[] getLifeIndexDisplay(Context context, BaseLifeIndexInfo info) {
        int level = 0;
        String levelText = "";
        int color = 0;
        String text = "";
        String advice = "";
        // Frost and mosquito are skipped when their num list is empty, while the other indexes
        // need only a non-null object; each reads the first element of its level list.
        if (info.frostPotentialIndex12hour != null && info.frostPotentialIndex12hour.num.size() > 0) {
            level = info.frostPotentialIndex12hour.frostPotentialIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            // getLifeIndexColor returns a color resource id and getColor resolves it here, so the
            // array carries the final color value rather than an id.
            color = context.getResources().getColor(getLifeIndexColor(context, "frost", level));
            String[] texts = getLifeIndexTexts(context, "frost", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.mosquitoIndex24hour != null && info.mosquitoIndex24hour.num.size() > 0) {
            level = info.mosquitoIndex24hour.eveningMosquitoIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "mosquito", level));
            String[] texts = getLifeIndexTexts(context, "mosquito", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.travelIndex12hour != null) {
            level = info.travelIndex12hour.leisureTravelIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "travel", level));
            String[] texts = getLifeIndexTexts(context, "travel", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.wateringNeedsIndex12hour != null) {
            level = info.wateringNeedsIndex12hour.wateringNeedsIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "wateringNeeds", level));
            String[] texts = getLifeIndexTexts(context, "wateringNeeds", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.runWeatherIndex12hour != null) {
            level = info.runWeatherIndex12hour.shortRunWeatherIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "runWeather", level));
            String[] texts = getLifeIndexTexts(context, "runWeather", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.skiIndex12hour != null) {
            level = info.skiIndex12hour.skiIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "ski", level));
            String[] texts = getLifeIndexTexts(context, "ski", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.golfIndex12hour != null) {
            // Golf reads the first level and falls back to the second when the first is null; the
            // result is kept in level1, so the shared level variable stays 0 for golf.
            Integer level1 = info.golfIndex12hour.golfIndex.get(0);
            if (level1 == null){
                level1 = info.golfIndex12hour.golfIndex.get(1);
            }
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level1));
            color = context.getResources().getColor(getLifeIndexColor(context, "golf", level1));
            String[] texts = getLifeIndexTexts(context, "golf", level1);
            text = texts[0];
            advice = texts[1];

        } else if (info.drySkinIndex12hour != null) {
            level = info.drySkinIndex12hour.drySkinIndex.get(0);
            levelText = context.getString(R.string.index_txt_level, String.valueOf(level));
            color = context.getResources().getColor(getLifeIndexColor(context, "drySkin", level));

            String[] texts = getLifeIndexTexts(context, "drySkin", level);
            text = texts[0];
            advice = texts[1];
        } else if (info.drivingDifficultyIndex1hour != null) {
            // Driving difficulty fills only the description. levelText and color stay "" and 0,
            // and advice stays "" because getLifeIndexTexts gives this type no advice text.
            level = info.drivingDifficultyIndex1hour.drivingDifficultyIndex.get(0);
            String[] texts = getLifeIndexTexts(context, "drivingDifficulty", level);
            text = texts[0];
            advice = texts[1];
        }
        // Callers must cast by position: slots 0, 2 and 3 hold String, slot 1 holds the color as a
        // boxed Integer.
        return new Object[]{levelText, color, text, advice};
    }

    /**
     * Gives the top of the scale for a type: 4 for pollen and mosquito, 3 for frost, and 10 for
     * air, breathing and every other name, so unknown types are treated as scales that top out at
     * 10.
     */
    public static int getLifeIndexMaxLevel(String type) {
        int max = 10;
        switch (type) {
            case "air":
            case "breathing":
                max = 10;
                break;
            case "pollen":
                max = 4;
                break;
            case "frost":
                max = 3;
                break;
            case "mosquito":
                max = 4;
                break;
        }
        return max;
    }

    /**
     * Returns a color resource id, not a resolved color. Each type has its own level table:
     * breathing, travel, runWeather and ski start at 1 with 1 worst; pollen, frost, mosquito,
     * wateringNeeds and drySkin start at 0 with 0 best; golf starts at 0 with 0 worst. travel,
     * runWeather, ski and golf add a center_blue step between normal and good.
     */
    public static int getLifeIndexColor(Context context, String type, int level) {
        if (type.equals("breathing")) {
            switch (level) {
                case 1:
                case 2:
                    return R.color.life_index_status_bad;
                case 3:
                case 4:
                    return R.color.life_index_status_light_bad;
                case 5:
                case 6:
                    return R.color.life_index_status_normal;
                case 7:
                case 8:
                    return R.color.life_index_status_good;
                case 9:
                case 10:
                    return R.color.life_index_status_great;
            }
        } else if (type.equals("pollen")) {
            if (level == 0) {
                return R.color.life_index_status_great;
            } else if (level == 1) {
                return R.color.life_index_status_good;
            } else if (level == 2) {
                return R.color.life_index_status_normal;
            } else if (level == 3) {
                return R.color.life_index_status_light_bad;
            } else if (level == 4) {
                return R.color.life_index_status_bad;
            }
        } else if (type.equals("frost")) {
            if (level == 0) {
                return R.color.life_index_status_great;
            } else if (level == 1) {
                return R.color.life_index_status_good;
            } else if (level == 2) {
                return R.color.life_index_status_normal;
            } else if (level == 3) {
                return R.color.life_index_status_light_bad;
            }

        } else if (type.equals("mosquito")) {
            if (level == 0) {
                return R.color.life_index_status_great;
            } else if (level == 1) {
                return R.color.life_index_status_good;
            } else if (level == 2) {
                return R.color.life_index_status_normal;
            } else if (level == 3) {
                return R.color.life_index_status_light_bad;
            } else if (level == 4) {
                return R.color.life_index_status_bad;
            }

        } else if (type.equals("travel")) {
            switch (level) {
                case 1:
                    return R.color.life_index_status_bad;
                case 2:
                case 3:
                    return R.color.life_index_status_light_bad;
                case 4:
                case 5:
                    return R.color.life_index_status_normal;
                case 6:
                case 7:
                    return R.color.life_index_status_center_blue;
                case 8:
                case 9:
                    return R.color.life_index_status_good;
                case 10:
                    return R.color.life_index_status_great;
            }
        } else if (type.equals("wateringNeeds")) {
            switch (level) {
                case 0:
                case 1:
                    return R.color.life_index_status_great;
                case 2:
                case 3:
                case 4:
                    return R.color.life_index_status_good;
                case 5:
                case 6:
                    return R.color.life_index_status_normal;
                case 7:
                case 8:
                case 9:
                    return R.color.life_index_status_light_bad;
                case 10:
                    return R.color.life_index_status_bad;
            }

        } else if (type.equals("runWeather")) {
            switch (level) {
                case 1:
                case 2:
                    return R.color.life_index_status_bad;
                case 3:
                case 4:
                    return R.color.life_index_status_light_bad;
                case 5:
                case 6:
                    return R.color.life_index_status_normal;
                case 7:
                case 8:
                    return R.color.life_index_status_center_blue;
                case 9:
                    return R.color.life_index_status_good;
                case 10:
                    return R.color.life_index_status_great;
            }
        } else if (type.equals("ski")) {
            switch (level) {
                case 1:
                    return R.color.life_index_status_bad;
                case 2:
                case 3:
                    return R.color.life_index_status_light_bad;
                case 4:
                case 5:
                    return R.color.life_index_status_normal;
                case 6:
                case 7:
                    return R.color.life_index_status_center_blue;
                case 8:
                case 9:
                    return R.color.life_index_status_good;
                case 10:
                    return R.color.life_index_status_great;
            }
        } else if (type.equals("golf")) {
            switch (level) {
                case 0:
                case 1:
                case 2:
                    return R.color.life_index_status_bad;
                case 3:
                    return R.color.life_index_status_light_bad;
                case 4:
                case 5:
                    return R.color.life_index_status_normal;
                case 6:
                case 7:
                    return R.color.life_index_status_center_blue;
                case 8:
                case 9:
                    return R.color.life_index_status_good;
                case 10:
                    return R.color.life_index_status_great;
            }

        } else if (type.equals("drySkin")) {
            switch (level) {
                case 0:
                case 1:
                case 2:
                    return R.color.life_index_status_great;
                case 3:
                case 4:
                    return R.color.life_index_status_good;
                case 5:
                case 6:
                    return R.color.life_index_status_normal;
                case 7:
                case 8:
                    return R.color.life_index_status_light_bad;
                case 9:
                case 10:
                    return R.color.life_index_status_bad;
            }

        }
        // Reached for unknown types, air, and levels outside a type's table, such as frost 4 or
        // travel 0, which all get the normal color.
        return R.color.life_index_status_normal;
    }

    /**
     * Returns a two-element array of description and advice, both empty unless the type and level
     * match a case. Breathing and pollen always give empty strings; drivingDifficulty, runWeather,
     * ski and golf set only the description; frost, mosquito, wateringNeeds, travel and drySkin
     * set both. Several levels can share one advice string, such as wateringNeeds 2 to 4.
     */
    public static String[] getLifeIndexTexts(Context context, String type, int level) {
        String text = "";
        String advice = "";
        switch (type) {
            case "breathing":
                break;
            case "pollen":
                break;
            case "frost":
                switch (level) {
                    case 0:
                        text = context.getString(R.string.frost_txt_frost1);
                        advice = context.getString(R.string.frost_txt_frost5);
                        break;
                    case 1:
                        text = context.getString(R.string.frost_txt_frost2);
                        advice = context.getString(R.string.frost_txt_frost6);
                        break;
                    case 2:
                        text = context.getString(R.string.frost_txt_frost3);
                        advice = context.getString(R.string.frost_txt_frost7);
                        break;
                    case 3:
                        text = context.getString(R.string.frost_txt_frost4);
                        advice = context.getString(R.string.frost_txt_frost8);
                        break;
                }
                break;
            case "mosquito":
                switch (level) {
                    case 0:
                        text = context.getString(R.string.mosquito_txt_mosquito1);
                        advice = context.getString(R.string.mosquito_txt_mosquito6);
                        break;
                    case 1:
                        text = context.getString(R.string.mosquito_txt_mosquito2);
                        advice = context.getString(R.string.mosquito_txt_mosquito7);
                        break;
                    case 2:
                        text = context.getString(R.string.mosquito_txt_mosquito3);
                        advice = context.getString(R.string.mosquito_txt_mosquito8);
                        break;
                    case 3:
                        text = context.getString(R.string.mosquito_txt_mosquito4);
                        advice = context.getString(R.string.mosquito_txt_mosquito9);
                        break;
                    case 4:
                        text = context.getString(R.string.mosquito_txt_mosquito5);
                        advice = context.getString(R.string.mosquito_txt_mosquito10);
                        break;
                }
                break;
            case "wateringNeeds":
                switch (level) {
                    case 0:
                        text = context.getString(R.string.watering_txt_watering1);
                        advice = context.getString(R.string.watering_txt_watering12);
                        break;
                    case 1:
                        text = context.getString(R.string.watering_txt_watering2);
                        advice = context.getString(R.string.watering_txt_watering12);
                        break;
                    case 2:
                        text = context.getString(R.string.watering_txt_watering3);
                        advice = context.getString(R.string.watering_txt_watering13);
                        break;
                    case 3:
                        text = context.getString(R.string.watering_txt_watering4);
                        advice = context.getString(R.string.watering_txt_watering13);
                        break;
                    case 4:
                        text = context.getString(R.string.watering_txt_watering5);
                        advice = context.getString(R.string.watering_txt_watering13);
                        break;
                    case 5:
                        text = context.getString(R.string.watering_txt_watering6);
                        advice = context.getString(R.string.watering_txt_watering14);
                        break;
                    case 6:
                        text = context.getString(R.string.watering_txt_watering7);
                        advice = context.getString(R.string.watering_txt_watering14);
                        break;
                    case 7:
                        text = context.getString(R.string.watering_txt_watering8);
                        advice = context.getString(R.string.watering_txt_watering15);
                        break;
                    case 8:
                        text = context.getString(R.string.watering_txt_watering9);
                        advice = context.getString(R.string.watering_txt_watering15);
                        break;
                    case 9:
                        text = context.getString(R.string.watering_txt_watering10);
                        advice = context.getString(R.string.watering_txt_watering15);
                        break;
                    case 10:
                        text = context.getString(R.string.watering_txt_watering11);
                        advice = context.getString(R.string.watering_txt_watering16);
                        break;
                }
                break;
            case "travel":
                switch (level) {
                    case 1:
                        text = context.getString(R.string.travel_txt_travel1);
                        advice = context.getString(R.string.travel_txt_travel11);
                        break;
                    case 2:
                        text = context.getString(R.string.travel_txt_travel2);
                        advice = context.getString(R.string.travel_txt_travel12);
                        break;
                    case 3:
                        text = context.getString(R.string.travel_txt_travel3);
                        advice = context.getString(R.string.travel_txt_travel12);
                        break;
                    case 4:
                        text = context.getString(R.string.travel_txt_travel4);
                        advice = context.getString(R.string.travel_txt_travel13);
                        break;
                    case 5:
                        text = context.getString(R.string.travel_txt_travel5);
                        advice = context.getString(R.string.travel_txt_travel13);
                        break;
                    case 6:
                        text = context.getString(R.string.travel_txt_travel6);
                        advice = context.getString(R.string.travel_txt_travel14);
                        break;
                    case 7:
                        text = context.getString(R.string.travel_txt_travel7);
                        advice = context.getString(R.string.travel_txt_travel14);
                        break;
                    case 8:
                        text = context.getString(R.string.travel_txt_travel8);
                        advice = context.getString(R.string.travel_txt_travel15);
                        break;
                    case 9:
                        text = context.getString(R.string.travel_txt_travel9);
                        advice = context.getString(R.string.travel_txt_travel15);
                        break;
                    case 10:
                        text = context.getString(R.string.travel_txt_travel10);
                        advice = context.getString(R.string.travel_txt_travel16);
                        break;
                }
                break;
            // Driving difficulty has texts for levels 0 to 6 only; higher or negative levels give
            // empty strings.
            case "drivingDifficulty":
                switch (level) {
                    case 0:
                        text = context.getString(R.string.drive_txt_drive1);
                        break;
                    case 1:
                        text = context.getString(R.string.drive_txt_drive2);
                        break;
                    case 2:
                        text = context.getString(R.string.drive_txt_drive3);
                        break;
                    case 3:
                        text = context.getString(R.string.drive_txt_drive4);
                        break;
                    case 4:
                        text = context.getString(R.string.drive_txt_drive5);
                        break;
                    case 5:
                        text = context.getString(R.string.drive_txt_drive6);
                        break;
                    case 6:
                        text = context.getString(R.string.drive_txt_drive7);
                        break;

                }
                break;
            // runWeather and ski group levels into the same bands as their colors in
            // getLifeIndexColor, so text and color always change together for these types.
            case "runWeather":
                switch (level) {
                    case 1:
                    case 2:
                        text = context.getString(R.string.run_txt_run1);
                        break;
                    case 3:
                    case 4:
                        text = context.getString(R.string.run_txt_run2);
                        break;
                    case 5:
                    case 6:
                        text = context.getString(R.string.run_txt_run3);
                        break;
                    case 7:
                    case 8:
                        text = context.getString(R.string.run_txt_run4);
                        break;
                    case 9:
                        text = context.getString(R.string.run_txt_run5);
                        break;
                    case 10:
                        text = context.getString(R.string.run_txt_run6);
                        break;
                }
                break;
            case "ski":
                switch (level) {
                    case 1:
                        text = context.getString(R.string.ski_txt_ski1);
                        break;
                    case 2:
                    case 3:
                        text = context.getString(R.string.ski_txt_ski2);
                        break;
                    case 4:
                    case 5:
                        text = context.getString(R.string.ski_txt_ski3);
                        break;
                    case 6:
                    case 7:
                        text = context.getString(R.string.ski_txt_ski4);
                        break;
                    case 8:
                    case 9:
                        text = context.getString(R.string.ski_txt_ski5);
                        break;
                    case 10:
                        text = context.getString(R.string.ski_txt_ski6);
                        break;
                }
                break;
            case "golf":
                switch (level) {
                    case 0:
                    case 1:
                    case 2:
                        text = context.getString(R.string.golf_txt_golf1);
                        break;
                    case 3:
                        text = context.getString(R.string.golf_txt_golf2);
                        break;
                    case 4:
                    case 5:
                        text = context.getString(R.string.golf_txt_golf3);
                        break;
                    case 6:
                    case 7:
                        text = context.getString(R.string.golf_txt_golf4);
                        break;
                    case 8:
                    case 9:
                        text = context.getString(R.string.golf_txt_golf5);
                        break;
                    case 10:
                        text = context.getString(R.string.golf_txt_golf6);
                        break;
                }
                break;
            // drySkin passes the level itself as the format argument, so one template string
            // serves two or three levels, for example hydrate1 with 0, 1 or 2.
            case "drySkin":
                switch (level) {
                    case 0:
                        text = context.getString(R.string.moisturizing_txt_hydrate1,"0");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing1);
                        break;
                    case 1:
                        text = context.getString(R.string.moisturizing_txt_hydrate1,"1");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing1);
                        break;
                    case 2:
                        text = context.getString(R.string.moisturizing_txt_hydrate1,"2");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing1);
                        break;
                    case 3:
                        text = context.getString(R.string.moisturizing_txt_hydrate2,"3");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing2);
                        break;
                    case 4:
                        text = context.getString(R.string.moisturizing_txt_hydrate2,"4");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing2);
                        break;
                    case 5:
                        text = context.getString(R.string.moisturizing_txt_hydrate3,"5");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing3);
                        break;
                    case 6:
                        text = context.getString(R.string.moisturizing_txt_hydrate3,"6");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing3);
                        break;
                    case 7:
                        text = context.getString(R.string.moisturizing_txt_hydrate4,"7");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing4);
                        break;
                    case 8:
                        text = context.getString(R.string.moisturizing_txt_hydrate4,"8");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing4);
                        break;
                    case 9:
                        text = context.getString(R.string.moisturizing_txt_hydrate5,"9");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing5);
                        break;
                    case 10:
                        text = context.getString(R.string.moisturizing_txt_hydrate5,"10");
                        advice = context.getString(R.string.moisturizing_txt_moisturizing5);
                        break;
                }
                break;
        }
        return new String[]{text, advice};
    }

    /**
     * Tells whether the cached data for one life-index type is from an earlier calendar day than
     * today. The type name picks a slot, the slot picks where the time is read, and the first
     * fcstValid entry is taken as a time in seconds. The time and now are both reduced to the
     * start of their day, and only a strictly earlier day counts as expired.
     */
    public static boolean isLifeIndexExpired(BaseLifeIndexInfo info, String contentType) {
        long expired = 0;
        try {
            int index = -1;
            // Unknown type names leave the slot at -1, so no time is read and the result is
            // expired.
            switch (contentType) {
                case "air":
                    index = 0;
                    break;
                case "breathing":
                    index = 1;
                    break;
                case "pollen":
                    index = 2;
                    break;
                case "frost":
                    index = 3;
                    break;
                case "mosquito":
                    index = 4;
                    break;
                case "travel":
                    index = 5;
                    break;
                case "wateringNeeds":
                    index = 6;
                    break;
                case "drivingDifficulty":
                    index = 7;
                    break;
                case "runWeather":
                    index = 8;
                    break;
                case "ski":
                    index = 9;
                    break;
                case "golf":
                    index = 10;
                    break;
                case "drySkin":
                    index = 11;
                    break;
                case "degreeDays":
                    index = 12;
                    break;
            }
            switch (index) {
                case 0: {
                    // "air" has no fcstValid list in the info object. Its time is read from the
                    // weather module for the current place, and it stays 0 when there is no place
                    // or geo point. It is saved in milliseconds, the rest in seconds.
                    PlaceItem placeItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
                    if (placeItem != null && placeItem.geoPoint != null) {
                        expired = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoTime("air", placeItem.geoPoint.x, placeItem.geoPoint.y) / 1000;
                    }
                    break;
                }
                // Each remaining slot reads only the first fcstValid element; an empty list leaves
                // the time at 0.
                case 1:
                    if (!CollectionUtils.isEmpty(info.breathingIndex12hour.fcstValid)) {
                        expired = info.breathingIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 2:
                    if (!CollectionUtils.isEmpty(info.pollenForecast12hour.fcstValid)) {
                        expired = info.pollenForecast12hour.fcstValid.get(0);
                    }
                    break;
                case 3:
                    if (!CollectionUtils.isEmpty(info.frostPotentialIndex12hour.fcstValid)) {
                        expired = info.frostPotentialIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 4:
                    if (!CollectionUtils.isEmpty(info.mosquitoIndex24hour.fcstValid)) {
                        expired = info.mosquitoIndex24hour.fcstValid.get(0);
                    }
                    break;
                case 5:
                    if (!CollectionUtils.isEmpty(info.travelIndex12hour.fcstValid)) {
                        expired = info.travelIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 6:
                    if (!CollectionUtils.isEmpty(info.wateringNeedsIndex12hour.fcstValid)) {
                        expired = info.wateringNeedsIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 7:
                    if (!CollectionUtils.isEmpty(info.drivingDifficultyIndex1hour.fcstValid)) {
                        expired = info.drivingDifficultyIndex1hour.fcstValid.get(0);
                    }
                    break;
                case 8:
                    if (!CollectionUtils.isEmpty(info.runWeatherIndex12hour.fcstValid)) {
                        expired = info.runWeatherIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 9:
                    if (!CollectionUtils.isEmpty(info.skiIndex12hour.fcstValid)) {
                        expired = info.skiIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 10:
                    if (!CollectionUtils.isEmpty(info.golfIndex12hour.fcstValid)) {
                        expired = info.golfIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 11:
                    if (!CollectionUtils.isEmpty(info.drySkinIndex12hour.fcstValid)) {
                        expired = info.drySkinIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 12:
                    if (!CollectionUtils.isEmpty(info.degreeDaysIndex24hour.fcstValid)) {
                        expired = info.degreeDaysIndex24hour.fcstValid.get(0);
                    }
                    break;
            }
        } catch (Exception e) {
            // An exception while reading, such as a sub-object absent from the info, is printed
            // and leaves the time at 0; a time of 0 stands for the start of 1970, long before
            // today, so the result is expired.
            e.printStackTrace();
        }


        LogUtils.debug("time1=" + TimeUtils.getDayStart(expired * 1000) + ",time2=" + TimeUtils.getDayStart(TimeUtils.currentTimeMillis()));
        // Example: a time of yesterday 23:00 and a current time of today 08:00 reduce to
        // yesterday's and today's day starts, so the result is true; a time of today 00:30 gives
        // equal day starts and false. A time on a later day also gives false.
        return TimeUtils.getDayStart(expired * 1000) < TimeUtils.getDayStart(TimeUtils.currentTimeMillis());
    }

    /**
     * Same check as isLifeIndexExpired, except that the air time is read for the given coordinates
     * instead of the current place, so it works for a place that is not the selected one.
     */
    public static boolean isLifeIndexExpiredAt(BaseLifeIndexInfo info, String contentType, double geopointx, double geopointy ) {
        long expired = 0;
        try {
            int index = -1;
            switch (contentType) {
                case "air":
                    index = 0;
                    break;
                case "breathing":
                    index = 1;
                    break;
                case "pollen":
                    index = 2;
                    break;
                case "frost":
                    index = 3;
                    break;
                case "mosquito":
                    index = 4;
                    break;
                case "travel":
                    index = 5;
                    break;
                case "wateringNeeds":
                    index = 6;
                    break;
                case "drivingDifficulty":
                    index = 7;
                    break;
                case "runWeather":
                    index = 8;
                    break;
                case "ski":
                    index = 9;
                    break;
                case "golf":
                    index = 10;
                    break;
                case "drySkin":
                    index = 11;
                    break;
                case "degreeDays":
                    index = 12;
                    break;
            }
            switch (index) {
                case 0: {
                    // No place lookup happens here, so the air time is read even when no place is
                    // selected.
                    expired = WeatherCore.getInstance().getWeatherModule().getLifeIndexInfoTime("air", geopointx, geopointy) / 1000;
                    break;
                }
                case 1:
                    if (!CollectionUtils.isEmpty(info.breathingIndex12hour.fcstValid)) {
                        expired = info.breathingIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 2:
                    if (!CollectionUtils.isEmpty(info.pollenForecast12hour.fcstValid)) {
                        expired = info.pollenForecast12hour.fcstValid.get(0);
                    }
                    break;
                case 3:
                    if (!CollectionUtils.isEmpty(info.frostPotentialIndex12hour.fcstValid)) {
                        expired = info.frostPotentialIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 4:
                    if (!CollectionUtils.isEmpty(info.mosquitoIndex24hour.fcstValid)) {
                        expired = info.mosquitoIndex24hour.fcstValid.get(0);
                    }
                    break;
                case 5:
                    if (!CollectionUtils.isEmpty(info.travelIndex12hour.fcstValid)) {
                        expired = info.travelIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 6:
                    if (!CollectionUtils.isEmpty(info.wateringNeedsIndex12hour.fcstValid)) {
                        expired = info.wateringNeedsIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 7:
                    if (!CollectionUtils.isEmpty(info.drivingDifficultyIndex1hour.fcstValid)) {
                        expired = info.drivingDifficultyIndex1hour.fcstValid.get(0);
                    }
                    break;
                case 8:
                    if (!CollectionUtils.isEmpty(info.runWeatherIndex12hour.fcstValid)) {
                        expired = info.runWeatherIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 9:
                    if (!CollectionUtils.isEmpty(info.skiIndex12hour.fcstValid)) {
                        expired = info.skiIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 10:
                    if (!CollectionUtils.isEmpty(info.golfIndex12hour.fcstValid)) {
                        expired = info.golfIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 11:
                    if (!CollectionUtils.isEmpty(info.drySkinIndex12hour.fcstValid)) {
                        expired = info.drySkinIndex12hour.fcstValid.get(0);
                    }
                    break;
                case 12:
                    if (!CollectionUtils.isEmpty(info.degreeDaysIndex24hour.fcstValid)) {
                        expired = info.degreeDaysIndex24hour.fcstValid.get(0);
                    }
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        LogUtils.debug("time1=" + TimeUtils.getDayStart(expired * 1000) + ",time2=" + TimeUtils.getDayStart(TimeUtils.currentTimeMillis()));
        return TimeUtils.getDayStart(expired * 1000) < TimeUtils.getDayStart(TimeUtils.currentTimeMillis());
    }
    /**
     * Applies the clock-hour night rule to a bare hour: greater than 18 or at most 6 is night, so
     * 19 and 6 are night and 7 and 18 are day.
     */
    public static boolean isNightHour(int hour) {
        return (hour > 18 || hour <= 6);

    }
    /**
     * Maps a driving-difficulty level to a string id. Levels 1 to 6 map to drive2 through drive7,
     * matching getLifeIndexTexts, and every other value, 0 and negatives included, gives drive1.
     */
    public static int getDrivingDifficultyStringRes(int dv) {
        int stringId;
        switch (dv) {

            case 1:
                stringId = R.string.drive_txt_drive2;
                break;
            case 2:
                stringId = R.string.drive_txt_drive3;
                break;
            case 3:
                stringId = R.string.drive_txt_drive4;
                break;
            case 4:
                stringId = R.string.drive_txt_drive5;
                break;
            case 5:
                stringId = R.string.drive_txt_drive6;
                break;
            case 6:
                stringId = R.string.drive_txt_drive7;
                break;
            default:
                stringId = R.string.drive_txt_drive1;
                break;
        }
        return stringId;
    }

    /**
     * Turns a numeric index code into a type name in two steps: the code picks a slot from 0 to
     * 10, and the slot picks the name. Example: 9 gives slot 1 and then frost, and 17 gives slot 2
     * and then drySkin. Codes with no case leave the slot at -1 and return an empty string;
     * breathing and pollen have no code here.
     */
    public static String getLifeIndexTypeName(int value){
        int type = -1;
        switch (value) {
            case 6:
                type = 0;
                break;
            case 9:
                type = 1;
                break;
            case 17:
                type = 2;
                break;
            case 8:
                type = 3;
                break;
            case 10:
                type = 4;
                break;
            case 11:
                type = 5;
                break;
            case 12:
                type = 6;
                break;
            case 13:
                type = 7;
                break;
            case 14:
                type = 8;
                break;
            case 15:
                type = 9;
                break;
            case 16:
                type = 10;
                break;
        }
        String str = "";
        switch (type) {
            case 0:
                str="air";
                break;
            case 1:
                str="frost";
                break;
            case 2:
                str="drySkin";
                break;
            case 3:
                str="degreeDays";
                break;
            case 4:
                str="mosquito";
                break;
            case 5:
                str="travel";
                break;
            case 6:
                str="wateringNeeds";
                break;
            case 7:
                str="drivingDifficulty";
                break;
            case 8:
                str="runWeather";
                break;
            case 9:
                str="ski";
                break;
            case 10:
                str="golf";
                break;
        }
        return str;
    }


}
