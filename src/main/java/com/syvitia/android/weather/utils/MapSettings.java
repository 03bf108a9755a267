package com.syvitia.android.weather.utils;

import com.syvitia.weather.core.module.system.ConfigMng;

/**
 * The radar map's settings. The settings screen and the map name each setting differently; both
 * names read the same key, and the screen writes some keys directly (key_map_set_*).
 */
public final class MapSettings {
    private static final String KEY_LAYER = "key_map_set_layer";
    private static final String KEY_HIGH_PRECISION = "key_map_set_high_precision";
    private static final String KEY_BASE_MAP = "key_map_set_base_map";
    private static final String KEY_LAYER_ALPHA = "key_map_set_layer_alpha";
    private static final String KEY_LOOP_RATE = "key_map_set_loop_rate";
    private static final String KEY_FRAME = "key_map_set_frame";
    private static final String KEY_LIGHTNING = "key_map_set_lightning";
    private static final String KEY_HURRICANE = "key_map_set_hurricane";
    private static final String KEY_WILD_FIRE = "key_map_set_wild_fire";
    private static final String KEY_LIGHTNING_DISTANCE = "key_map_set_lightning_distance";

    private MapSettings() {
    }

    private static boolean load(String key) {
        return ConfigMng.getInstance().loadBooleanKey(key, false);
    }

    private static void save(String key, boolean on) {
        ConfigMng.getInstance().saveBooleanKey(key, on);
    }

    /**
     * 0 radar, 1 satellite, 2 radar with clouds, 3 temperature forecast, 4 rain forecast.
     */
    public static int getRadarSource() {
        return ConfigMng.getInstance().loadIntKey(KEY_LAYER, 0);
    }

    public static void setRadarSource(int source) {
        ConfigMng.getInstance().saveIntKey(KEY_LAYER, source);
    }

    public static int getSelectedLayer() {
        return getRadarSource();
    }

    public static void setSelectedLayer(int layer) {
        setRadarSource(layer);
    }

    /**
     * Rain forecast in high precision: more frames, minutes apart.
     */
    public static boolean isRadarFcstExtended() {
        return load(KEY_HIGH_PRECISION);
    }

    public static void setRadarFcstExtended(boolean extended) {
        save(KEY_HIGH_PRECISION, extended);
    }

    public static boolean isRainAccuEnabled() {
        return isRadarFcstExtended();
    }

    public static void setHighPrecision(boolean on) {
        setRadarFcstExtended(on);
    }

    /**
     * 0 follows the system theme (battery saving), 1 light, 2 dark, 3 satellite.
     */
    public static int getMapStyle() {
        return ConfigMng.getInstance().loadIntKey(KEY_BASE_MAP, 0);
    }

    public static int getBaseMap() {
        return getMapStyle();
    }

    public static int getThemeId() {
        return getMapStyle();
    }

    public static void setSelectedBaseMap(int baseMap) {
        ConfigMng.getInstance().saveIntKey(KEY_BASE_MAP, baseMap);
    }

    /**
     * Radar opacity in percent, 30 to 100.
     */
    public static int getRadarAlpha() {
        return ConfigMng.getInstance().loadIntKey(KEY_LAYER_ALPHA, 70);
    }

    public static int getLayerAlpha() {
        return getRadarAlpha();
    }

    /**
     * Animation speed: 0 slow, 1 normal, 2 fast.
     */
    public static int getPlaySpeed() {
        return ConfigMng.getInstance().loadIntKey(KEY_LOOP_RATE, 1);
    }

    public static int getLoopRate() {
        return getPlaySpeed();
    }

    /**
     * Frames in one loop: 4, 5 or 8.
     */
    public static int getFrameCount() {
        return ConfigMng.getInstance().loadIntKey(KEY_FRAME, 5);
    }

    public static int getFrameRate() {
        return getFrameCount();
    }

    public static boolean isLightningOn() {
        return load(KEY_LIGHTNING);
    }

    public static void setLightningOn(boolean on) {
        save(KEY_LIGHTNING, on);
    }

    public static boolean isLightningShow() {
        return isLightningOn();
    }

    public static void setLightningShow(boolean on) {
        setLightningOn(on);
    }

    public static boolean isHurricaneOn() {
        return load(KEY_HURRICANE);
    }

    public static void setHurricaneOn(boolean on) {
        save(KEY_HURRICANE, on);
    }

    public static boolean isHurricanePath() {
        return isHurricaneOn();
    }

    public static void setHurricanePath(boolean on) {
        setHurricaneOn(on);
    }

    /**
     * The names of the storms in view are listed while the storm layer is on.
     */
    public static boolean isStormNamesOn() {
        return isHurricaneOn();
    }

    public static boolean isWildFireOn() {
        return load(KEY_WILD_FIRE);
    }

    public static void setWildFireOn(boolean on) {
        save(KEY_WILD_FIRE, on);
    }

    public static boolean isLightningNoti() {
        return load("key_map_set_lighting_noti");
    }

    /**
     * Lightning closer than this many kilometres is notified.
     */
    public static int getLightningDistance() {
        return ConfigMng.getInstance().loadIntKey(KEY_LIGHTNING_DISTANCE, 50);
    }

    public static void setLightningDistance(int km) {
        ConfigMng.getInstance().saveIntKey(KEY_LIGHTNING_DISTANCE, km);
    }

    public static boolean isHurricaneNoti() {
        return load("key_map_set_hurricane_noti");
    }

    public static boolean isHurricaneNearbyNoti() {
        return load("key_map_set_hurricane_nearby");
    }

    /**
     * The temperatures of the cities in view.
     */
    public static boolean isTempLayerOn() {
        return load("key_map_set_city_weather");
    }

    public static boolean isWeatherCity() {
        return isTempLayerOn();
    }

    public static boolean isSeaWarnOn() {
        return load("key_map_set_warn_sea");
    }

    public static boolean isWarnSea() {
        return isSeaWarnOn();
    }

    public static boolean isFloodWarnOn() {
        return load("key_map_set_warn_flood");
    }

    public static boolean isWarnFlood() {
        return isFloodWarnOn();
    }

    public static boolean isTornadoWarnOn() {
        return load("key_map_set_warn_tornado");
    }

    public static boolean isWarnTornado() {
        return isTornadoWarnOn();
    }

    /**
     * Heat and tropical warnings, one layer.
     */
    public static boolean isTropicWarnOn() {
        return load("key_map_set_warn_heat");
    }

    public static boolean isWarnHeat() {
        return isTropicWarnOn();
    }

    /**
     * Winter (cold) warnings.
     */
    public static boolean isWinterWarnOn() {
        return load("key_map_set_warn_cold");
    }

    public static boolean isWarnWinter() {
        return isWinterWarnOn();
    }

    public static boolean isExtraWarnOn() {
        return load("key_map_set_warn_other");
    }

    public static boolean isWarnOther() {
        return isExtraWarnOn();
    }
}
