/*
 * Keeps the weather app's settings, feature switches, one-shot guide flags, counters and
 * timestamps in one named preference store, reached through static getter and setter pairs that
 * all delegate to a single lazily created instance. Each pair fixes a key and a default, so a
 * value that was never saved reads back as that default instead of failing. A few getters do more
 * than a plain read: the temperature and precipitation unit getters choose their default from the
 * current place's country, the morning and night remind getters create and save a randomized time
 * on first read, and the open-ad launch getter records the time of its first call. Several keys
 * are built by appending an id, date or type to a constant prefix, which gives one stored entry
 * per suffix. Every static accessor goes through getInstance(), which builds the instance from the
 * core's application context unless getInstance(Context) has already run.
 */
package com.syvitia.weather.core.module.system;

import android.content.Context;
import android.text.TextUtils;

import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.utils.AppUtils;
import com.syvitia.weather.core.utils.LanguageUtil;

import java.util.Calendar;
import java.util.Random;

/**
 * Singleton over PreferenceHelper bound to the store named by PREF_NAME; the inherited save*Key
 * and load*Key methods do the storage, and this class only supplies keys, defaults and the few
 * derived values.
 */
public class ConfigMng extends PreferenceHelper {
    /**
     * Ordered by value, the three temperature thresholds are yellow 35, orange 37 and red 40, not
     * their declaration order; a value of 38 is at or above yellow and orange but below red.
     */
    public   static final int temp_red = 40;              //40度红色以上
    public   static final int temp_yellow = 35;           //35度黄色以上
    public   static final int temp_oriange = 37;          //37度橙色以上
    /**
     * Passed to the superclass by the constructor; renaming it points the instance at a different
     * store, so every value saved under the old name would read back as its default.
     */
    private  static final String PREF_NAME = "WeatherConfig";
    /**
     * The string values, not the constant names, are what is stored, and some differ from their
     * names (for example KEY_MAIN_REMIND_HIDE_STATUS is stored as "key_main_remind_is_show");
     * changing a value leaves data saved under the old string unreachable.
     */
    public   static final String KEY_LOGINED_USER = "key_logined_user";
    public   static final String KEY_LOGINED_PWD = "key_logined_pwd";
    public   static final String APP_USERUID = "app_useruid";
    public   static final String KEY_IS_FIRST_LAUNCH = "key_is_first_launch";
    public   static final String KEY_IS_FINISH_GUIDE_CHOOSE = "key_is_finish_guide_choose";
    public   static final String KEY_WIDGET_INFO_STYLE_LIST = "key_widget_info_style_list";
    public   static final String KEY_NOTIFICATION_STATUS = "key_notification_status";
    public   static final String KEY_INIT_GUIDE = "key_init_guide";
    public   static final String KEY_IS_SHOWQUESTION = "key_is_showquestion";
    public   static final String KEY_INIT_GUIDE_DATA = "key_init_guide_data";
    public   static final String KEY_UNIT_TEMP = "key_unit_temp";
    public   static final String KEY_UNIT_WIND_SPEED = "key_unit_wind_speed";
    public   static final String KEY_UNIT_PRESSURE = "key_unit_pressure";
    public   static final String KEY_UNIT_DISTANCE = "key_unit_distance";
    /**
     * Read by getQpfUnit, where an unsaved value falls back to a default chosen from the current
     * place's country rather than a fixed number.
     */
    public   static final String KEY_QPF_UNIT = "key_qpf_unit";
    public   static final String KEY_SAVE_LAT_LON = "key_save_lat_lon";
    public   static final String KEY_WEATHER_BG_ANIM = "key_weather_bg_anim";
    public   static final String KEY_IS_NEED_SCORE = "key_is_need_score";
    public   static final String KEY_SCORE_CANCCEL_TIME = "key_score_cancel_time";
    public   static final String KEY_SCORE_CANCCEL_NUM = "key_score_cancel_num";
    public   static final String KEY_FIRST_START_TIME = "key_first_start_time";
    public   static final String KEY_SET_CLIP_ENABLE = "key_set_clip_enable";
    public   static final String KEY_IS_CLOSE_NO_ADS = "key_is_close_no_ads";
    public   static final String KEY_NOTE_THEME_TYPE = "key_note_theme_type";
    /**
     * Used only as a prefix: setWeatherAlarmTime and getWeatherAlarmTime append a long id, so each
     * id gets its own entry.
     */
    public   static final String KEY_WEATHER_ALARM_TIME = "key_weather_alarm_time";// 好天气推送时间
    public   static final String KEY_IS_CLOSE_15DAYS = "key_is_close_15days";// 是否关闭15天功能
    /**
     * Used only as a prefix: setLastPopUpTime, getLastPopUpTime and getLastPopUpTimeGeo all append
     * an id, so nothing is stored under the bare key.
     */
    public   static final String KEY_LAST_POPUP_TIME = "key_last_popup_time";
    /**
     * Used only as a prefix, followed by the city id and then the remind or geo id, with no
     * separator between the parts.
     */
    public   static final String KEY_LAST_NOTIFICATION_RAIN_TIME = "key_last_notification_rain_time";// 通知栏的最后下雨时间
    public   static final String KEY_SETTING_REMIND_DAY = "key_setting_remind_day";
    public   static final String KEY_SETTING_REMIND_TIME = "key_setting_remind_time";// 提醒时间，存储 时,分
    public   static final String KEY_MAIN_REMIND_HIDE_STATUS = "key_main_remind_is_show";//关闭降雨 提醒提示点
    public   static final String KEY_MAP_SET_CURR_LOC = "key_map_set_curr_loc";
    public   static final String KEY_MAP_SET_ALPHA = "key_map_set_alpha";// 显示透明度
    public   static final String KEY_MAP_SET_TYPE = "key_map_set_type";// 卫星地图显示
    public   static final String KEY_IS_OPEN_WEATHER_CHANGE = "key_is_open_weather_change";// 是否打开
    public   static final String KEY_IS_ALARM_WEATHER_HIGH = "key_is_alarm_weather_high";// 温度高于35或者37提醒
    public   static final String KEY_IS_SHOW_RADAR = "key_is_show_radar";
    public   static final String KEY_IS_ALARM_WEATHER_RAIN = "key_is_alarm_weather_rain";// 雨天提醒
    public   static final String KEY_IS_CLICK_RADAR = "key_is_click_radar";
    public   static final String KEY_IS_ALARM_WEATHER_DROP = "key_is_alarm_weather_drop";// 温度骤降提醒
    public   static final String KEY_IS_ALARM_WEATHER_BAD = "key_is_alarm_weather_bad";// 天气不好，沙尘暴 、冰雹等
    /**
     * Used only as a prefix; an int type or a geoId string is appended, and both kinds share this
     * one key space.
     */
    public   static final String KEY_LAST_CHANGE_TYPE_AND_TIME = "key_last_change_type_and_time";// 表示记录前后类型变化时间
    public   static final String KEY_MAIN_HOME_COUNT = "key_main_home_count";	// 主页停留的次数
    public   static final String KEY_POPUP_STATUS_TIME = "key_popup_status_time";
    public   static final String KEY_LAST_HIGH_TIME = "key_last_high_time";
    public   static final String KEY_CURR_REFRESH_TIME = "key_curr_refresh_time";//当前刷新的最后时间，用于下滑
    public   static final String KEY_REF_NOW_SERVER = "key_ref_now_server";// 当前定位解析服务器时间,用于获取地图Overlay
    public   static final String KEY_FIRST_LAUNCH_EVENT_START_TIME = "key_first_launch_event_start_time";
    public   static final String KEY_FIRST_LAUNCH_EVENT_SUCCESS = "key_first_launch_event_success";
    public   static final String KEY_CURR_IP_STATUS = "key_curr_ip_status";
    public   static final String KEY_CURR_LOC_COUNTRY = "key_curr_loc_country";
    public   static final String KEY_ANIM_INIT_REPORT = "key_anim_init_report";
    public   static final String KEY_POP_REMIND_INIT_REPORT = "key_pop_remind_init_report";
    public   static final String KEY_REMOVE_DIALOG_HINT_TIME = "key_remove_dialog_hint_time";
    public   static final String KEY_USER_PURCHASE_VERIFY_STATUS = "key_user_purchase_verify_status";
    public   static final String KEY_CLOSE_INTER_AD_COUNT = "key_close_inter_ad_count";
    public   static final String KEY_LOAD_PAGE_AD_TIME = "key_load_page_ad_time";
    /**
     * Used only as a prefix; setLastRainTime and getLastRainTime append a geoId string,
     * getLastRainTimeOld appends an int type.
     */
    public   static final String KEY_LAST_RAIN_TIME = "key_last_rain_time";// 参数：是详情页的最后下雨时间，正时间更新，0时间表示晴
    public   static final String KEY_LAST_UPDATE_TIME = "key_last_update_time";// 参数：是列表页或是主页的最后更新时间
    public   static final String KEY_KEEP_SCREEN_ON_WITH_POWER = "key_keep_screen_on_with_power";//充电屏幕常亮模式
    public   static final String KEY_KEEP_SCREEN_ON_WITH_BATTERY = "key_keep_screen_on_with_battery";//电池屏幕常亮模式
    public   static final String KEY_RADAR_CITY_COLLECT_GUIDE = "key_radar_city_collect_guide";//地图页城市收藏指引
    public   static final String KEY_RADAR_CITY_SEARCH_GUIDE = "key_radar_city_search_guide";//地图页搜索指引
    public   static final String KEY_RADAR_SHOW_STEP_NEW = "key_radar_show_step_new";//云层地图新手引导图片
    public   static final String KEY_RADAR_SHOW_AB_CONFIG = "key_radar_show_ab_config";// 云层地图订阅AB版开关
    public   static final String KEY_RADAR_GUIDE_HINT_POP = "key_radar_guide_hint_pop";// 云层地图弹窗地图上方气泡指引
    public   static final String KEY_OLD_VERSION_NEW_USER_SUBS_POP = "key_old_version_new_user_subs_pop";//当前老版本进行弹窗
    public   static final String KEY_OLD_VERSION_WEATHER_RADAR_SUBS_POP = "key_old_version_weather_radar_subs_pop";//当前老版本进行弹窗
    public   static final String KEY_NEW_USER_SUBS_POP_TIME = "key_new_user_subs_pop_time";
    public   static final String KEY_WEATHER_RADAR_SUBSCRIBE_CONFIG = "key_weather_radar_subscribe_config";// 地图订阅弹窗开关
    public   static final String KEY_NEW_USER_SUBSCRIBE_CONFIG = "key_new_user_subscribe_config";// 新用户订阅弹窗开关
    public   static final String KEY_HOME_15_DAY_CONFIG = "key_home_15_day_config";// 15天快速订阅首页开关
    public   static final String KEY_HOUR_15_DAY_CONFIG = "key_hour_15_day_config";// 15天快速订阅逐小时开关
    public   static final String KEY_DAY_15_DAY_CONFIG = "key_day_15_day_config";// 15天快速订阅逐日开关
    public   static final String KEY_MAP_GUIDE_FULLSCREEN = "key_map_guide_fullscreen";//云层地图全屏按钮新手指引
    public   static final String KEY_MAP_GUIDE_WEATHERICON = "key_map_guide_weathericon";//云层地图点击天气图标新手指引
    public   static final String KEY_MAP_GUIDE_SETBUTTON = "key_map_guide_setbutton";//云层地图设置按钮新手指引
    public   static final String KEY_LAUNCH_IS_SECOND_FOR_OPEN_AD = "key_launch_second_for_open_ad";//首次记录的开屏广告启动时间
    public   static final String KEY_WIDGET_AD_FIREBASE_CONFIG = "key_widget_ad_firebase_config";//widget页面信息流广告展示设置
    public   static final String KEY_OPEN_AD_FIREBASE_CONFIG_NEW = "key_open_ad_firebase_config_new";//开屏链接广告展示新配置开关
    public   static final String KEY_OLD_USER_UPDATE_SUBS_BIND_HINT = "key_old_user_update_subs_bind_hint";// 老用户更新提示
    public   static final String KEY_USER_ORDER_STATUS = "key_user_order_status";//保存用户订阅的状态
    public   static final String KEY_TRIAL_ADD_PAY_WIDGET_TIME = "key_trial_add_pay_widget_time";//试用时创建widget的时间
    public   static final String KEY_OPEN_MAP_COUNT = "key_open_map_count";//打开云层地图的次数
    public   static final String KEY_INDEX_BOTTOM_GUIDE_STATUS = "key_index_bottom_guide_status";//主页固定底部界面选项引导
    public   static final String KEY_LOADING_CONFIG_TIME = "key_loading_config_time";//启动超时时间
    public   static final String KEY_QUESTION_SWITCH = "key_question_switch";//问卷调查开关
    public   static final String KEY_LOTTERY_ENTER_POP_AD = "key_lottery_enter_pop_ad";//抽奖弹窗入口广告
    public   static final String KEY_NOTIFICATION_OPEN_REMIND_HINT = "key_notification_open_remind_hint";//首页通知栏打开 , 时间提醒提示
    public   static final String KEY_APPWIDGET_RECOMMEND_TYPE = "key_appwidget_recommend_type";//App Widget 推荐
    public   static final String KEY_SCORE_SWITCH_TYPE = "key_score_switch_type";//评分开关
    public   static final String KEY_AD_BACK_TIME = "key_ad_back_time";//广告返回时间
    public   static final String KEY_AD_START_APP = "key_ad_start_app";//开机广告时间
    public   static final String KEY_AD_RADAR_BACK = "key_ad_radar_back";//雷达页广告
    public   static final String KEY_AD_SCREEN = "key_ad_screen";
    public   static final String KEY_APPWIDGET_GUIDE_HINT_POPUP = "key_appwidget_guide_hint_popup";//首页弹窗 , 提示引导
    public   static final String KEY_APPWIDGET_VIEW_SHOW = "key_appwidget_view_show";//普通桌面widget取消粗体
    public   static final String KEY_APPWIDGET_GUIDE_HINT_BANNER = "key_appwidget_guide_hint_banner";//首页widget栏 , 提示引导
    public   static final String KEY_NORMAL_WIDGET_MIN_WIDTH = "key_normal_widget_min_width";//普通桌面widget最小宽度
    public   static final String KEY_IMAGE_RES_DOMAIN = "key_image_res_domain";//图片资源域名，用于地图详情页
    public   static final String KEY_IS_REMOTE_SERVICE_CRASH = "key_remote_crash";//远程进程是存在Crash
    public   static final String KEY_CRASH_LAST_UPLOAD = "crash_upload";//上传crash的上时间
    public   static final String KEY_LAUNCH_LAST_UPLOAD = "launch_upload";
    public   static final String KEY_LANGUAGE = "language";
    public   static final String KEY_LAN_TYPE = "lan_type";
    public   static final String KEY_SHORTCUT_HINT = "key_shortcut_hint";
    public   static final String KEY_SUBS_DEFAULT_ITEM_ID = "key_subs_default_item_id";//云层地图底部商品
    public   static final String KEY_SHOW_ANIM_OPEN_HINT = "key_show_anim_open_hint";

    public   static final String KEY_SUBS_POP_DAY_MAX = "key_subs_pop_day_max"; // 弹出订阅窗口 一天 的最大值
    public   static final String KEY_SUBS_POP_TIME_INTERVAL = "key_subs_pop_time_interval"; // 弹出订阅窗口 的时间间隔
    /**
     * Used only as a prefix with a date string appended, so each date keeps its own counter and
     * older dates' entries stay in the store.
     */
    public   static final String KEY_SUBS_POP_DAY_COUNT = "key_subs_pop_day_count"; // 弹出订阅窗口 统计
    public   static final String KEY_LANGUAGE_CONFIG = "language_config";

    //每日免广告
    public   static final String KEY_IS_CLICK_GIFT = "key_is_click_gift";//点击关闭广告
    public   static final String KEY_IS_CLICK_GIFT_DAY = "key_is_click_gift_day";

    public   static final String KEY_FIRST_INSTALL = "key_first_install";//第一次安装

    public   static final String KEY_REMIND_TYPE = "key_remind_type";//雨小、停图标

    public   static final String KEY_IS_POPUP_STATUS_SECOND = "key_is_popup_status_second";//当天弹窗次数

    public   static final String KEY_INSERT_TWO_SHOW = "key_insert_two_show";//插屏广告2

    /**
     * Used only as a prefix; the event type is appended, so each type keeps its own last-upload
     * day.
     */
    public   static final String KEY_LAST_UPLOAD_LAUNCH_DATE = "key_last_upload_launch_date";                 // 上报launch类型事件，上一次上报日期：key:data; value:当前日
    public   static final String KEY_LAST_UPLOAD_LOAD_SUCCESS_TIME = "key_last_upload_success_time";          // 成功上报slient数据时间
    public   static final String KEY_REGISTER_REPORT_SUCCESS = "key_register_report_success";
    public   static final String KEY_SETTING_REMIND_TIME_TYPE = "key_setting_remind_time_type";//时间提醒类型
    public   static final String KEY_SETTING_REMIND_TIME_MORNING = "key_setting_remind_time_morning";//时间提醒类型 早上值
    public   static final String KEY_SETTING_REMIND_TIME_NIGHT = "key_setting_remind_time_night";//时间提醒类型 晚上值
    public   static final String KEY_REMIND_TIME_UPLOAD_TIME = "key_remind_time_upload_time";//remind开关状态的上报时间
    public   static final String KEY_TIME_REMIND_OPEN_STATUS = "key_remind_open_status";//时间提醒开关状态
    public   static final String KEY_SETTING_MAIN_REMIND_HINT_STATUS = "key_setting_main_remind_hint_status";//保存开通时间提醒的引导是否显示过
    public   static final String APP_CHANNEL = "app_channel";
    public   static final String APP_LAST_LOGIN_VERSION = "app_last_login_version";
    public   static final String KEY_FCM_TOKEN = "key_fcm_token";
    private  static final long ONE_DAY_TIMES = 1 * 24 * 60 * 60;
    /**
     * Volatile so that a thread taking the unsynchronized null check in getInstance sees a fully
     * constructed instance, which double-checked locking needs.
     */
    private volatile static ConfigMng mInstance = null;

    // 说明:设置qpf单位
    public static void setQpfUnit(int value) {
        // Once saved, this value wins over the country-based default in getQpfUnit, so the unit
        // stops following the current place.
        getInstance().saveIntKey(KEY_QPF_UNIT, value);
    }

    // return: 降 水量单位,对应枚举定义 1 mm 2 in
    public static int getQpfUnit() {
        // The current place is read on every call and is not cached, so while no unit is saved the
        // returned unit can change when the current place changes.
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (null != place && !TextUtils.isEmpty(place.country)) {
            // The country only picks the default handed to loadIntKey; with nothing saved and
            // country "US", isCountryQpfIn returns true and the result is 2, while a saved 1 is
            // returned unchanged for any country.
            return getInstance().loadIntKey(KEY_QPF_UNIT,
                    isCountryQpfIn(place.country) ? 2 : 1);
        } else {
            // Reached when there is no current place or its country is null or empty; the default
            // is then 1 and no country rule applies.
            return getInstance().loadIntKey(KEY_QPF_UNIT, 1);
        }
    }

    /**
     * 判断降水量是不是使用英寸的
     */
    private static boolean isCountryQpfIn(String country) {
        boolean isQpfIn = false;
        // Callers in this class already reject an empty country, but the method still returns
        // false on null or empty instead of throwing.
        if (TextUtils.isEmpty(country)) {
            return isQpfIn;
        }
        //美国 日本
        if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("jp")) {
            isQpfIn = true;
        }
        return isQpfIn;
    }

    public static void setKeyInsertTwoShow(String keyInsertTwoShow) {
        getInstance().saveStringKey(KEY_INSERT_TWO_SHOW, keyInsertTwoShow);
    }

    public static String getKeyInsertTwoShow() {
        // Like the other string switches here, an unsaved value reads as "open", so the feature is
        // treated as on until another string is saved.
        return getInstance().loadStringKey(KEY_INSERT_TWO_SHOW, "open");
    }

    public static void setKeySubsPopDayMax(int keySubsPopDayMax) {
        getInstance().saveIntKey(KEY_SUBS_POP_DAY_MAX, keySubsPopDayMax);
    }

    public static int getKeySubsPopDayMax() {
        // An unsaved daily maximum and the interval below both read as 0; what 0 means is left to
        // the callers.
        return getInstance().loadIntKey(KEY_SUBS_POP_DAY_MAX, 0);
    }

    public static void setKeySubsPopTimeInterval(int keySubsPopTimeInterval) {
        getInstance().saveIntKey(KEY_SUBS_POP_TIME_INTERVAL, keySubsPopTimeInterval);
    }

    public static int getKeySubsPopTimeInterval() {
        return getInstance().loadIntKey(KEY_SUBS_POP_TIME_INTERVAL, 0);
    }

    public static void setKeySubsPopDayCount(String date, int count) {
        // The date string is appended to the key, so saving a count for date D writes the entry
        // "key_subs_pop_day_count" followed by D and leaves other dates' counts untouched.
        getInstance().saveIntKey(KEY_SUBS_POP_DAY_COUNT + date, count);
    }

    public static int getKeySubsPopDayCount(String date) {
        // A date with no saved count returns 0, so a new day starts from zero without any reset
        // step.
        return getInstance().loadIntKey(KEY_SUBS_POP_DAY_COUNT + date, 0);
    }

    public static void setKeySubsDefaultItemId(String keySubsDefaultItemId) {
        getInstance().saveStringKey(KEY_SUBS_DEFAULT_ITEM_ID, keySubsDefaultItemId);
    }

    public static String getKeySubsDefaultItemId() {
        // An empty string means no default item id has been saved.
        return getInstance().loadStringKey(KEY_SUBS_DEFAULT_ITEM_ID, "");
    }


    /**
     * 充电时屏幕常亮 模式，单位秒，默认是-1
     */
    public static void setKeyKeepScreenOnWithPower(int power) {
        getInstance().saveIntKey(KEY_KEEP_SCREEN_ON_WITH_POWER, power);
    }

    public static int getKeyKeepScreenOnWithPower() {
        return getInstance().loadIntKey(KEY_KEEP_SCREEN_ON_WITH_POWER, -1);
    }

    /**
     * 未充电时屏幕常亮 模式，单位秒，默认是10
     */
    public static void setKeyKeepScreenOnWithBattery(int battery) {
        getInstance().saveIntKey(KEY_KEEP_SCREEN_ON_WITH_BATTERY, battery);
    }

    public static int getKeyKeepScreenOnWithBattery() {
        return getInstance().loadIntKey(KEY_KEEP_SCREEN_ON_WITH_BATTERY, 10);
    }

    /**
     * 地图页城市收藏指引
     */
    public static void setKeyRadarCityCollectGuide(boolean value) {
        getInstance().saveBooleanKey(KEY_RADAR_CITY_COLLECT_GUIDE, value);
    }

    public static boolean isKeyRadarCityCollectGuide() {
        return getInstance().loadBooleanKey(KEY_RADAR_CITY_COLLECT_GUIDE, false);
    }

    /**
     * 地图页城市搜索指引
     */
    public static void setKeyRadarCitySearchGuide(boolean value) {
        getInstance().saveBooleanKey(KEY_RADAR_CITY_SEARCH_GUIDE, value);
    }

    public static boolean isKeyRadarCitySearchGuide() {
        return getInstance().loadBooleanKey(KEY_RADAR_CITY_SEARCH_GUIDE, false);
    }

    /**
     * 云层地图新手引导是否展示过 0 没有  1 展示过了
     */
    public static void setRadarGuideShowStep(int value) {
        getInstance().saveIntKey(KEY_RADAR_SHOW_STEP_NEW, value);
    }

    public static int getRadarGuideShowStep() {
        // Reads 0 until setRadarGuideShowStep stores another value.
        return getInstance().loadIntKey(KEY_RADAR_SHOW_STEP_NEW, 0);
    }

    /**
     * 云层地图订阅AB版开关
     */
    public static void setKeyRadarShowAbConfig(String value) {
        getInstance().saveStringKey(KEY_RADAR_SHOW_AB_CONFIG, value);
    }

    public static String getKeyRadarShowAbConfig() {
        // An empty string means the switch value has not been saved.
        return getInstance().loadStringKey(KEY_RADAR_SHOW_AB_CONFIG, "");
    }

    /**
     * 云层地图弹窗地图上方气泡指引
     */
    public static void setKeyRadarGuideHintPop(boolean value) {
        getInstance().saveBooleanKey(KEY_RADAR_GUIDE_HINT_POP, value);
    }

    public static boolean isKeyRadarGuideHintPop() {
        return getInstance().loadBooleanKey(KEY_RADAR_GUIDE_HINT_POP, false);
    }

    public static void setKeyOldVersionNewUserSubsPop(boolean value) {
        getInstance().saveBooleanKey(KEY_OLD_VERSION_NEW_USER_SUBS_POP, value);
    }

    public static boolean isKeyOldVersionNewUserSubsPop() {
        return getInstance().loadBooleanKey(KEY_OLD_VERSION_NEW_USER_SUBS_POP, false);
    }

    public static void setKeyOldVersionWeatherRadarSubsPop(boolean value) {
        getInstance().saveBooleanKey(KEY_OLD_VERSION_WEATHER_RADAR_SUBS_POP, value);
    }

    public static boolean isKeyOldVersionWeatherRadarSubsPop() {
        return getInstance().loadBooleanKey(KEY_OLD_VERSION_WEATHER_RADAR_SUBS_POP, false);
    }

    /**
     * 地图订阅弹窗开关
     */
    public static void setKeyWeatherRadarSubscribeConfig(String value) {
        getInstance().saveStringKey(KEY_WEATHER_RADAR_SUBSCRIBE_CONFIG, value);
    }

    public static String getKeyWeatherRadarSubscribeConfig() {
        return getInstance().loadStringKey(KEY_WEATHER_RADAR_SUBSCRIBE_CONFIG, "open");
    }

    public static void setKeyNewUserSubsPopTime(long millis) {
        getInstance().saveLongKey(KEY_NEW_USER_SUBS_POP_TIME, millis);
    }

    public static long getKeyNewUserSubsPopTime() {
        // A return of 0 means no pop time has been saved.
        return getInstance().loadLongKey(KEY_NEW_USER_SUBS_POP_TIME, 0);
    }

    /**
     * 新用户15天快速订阅 开关
     */
    public static void setKeyNewUserSubscribeConfig(String value) {
        getInstance().saveStringKey(KEY_NEW_USER_SUBSCRIBE_CONFIG, value);
    }

    public static String getKeyNewUserSubscribeConfig() {
        return getInstance().loadStringKey(KEY_NEW_USER_SUBSCRIBE_CONFIG, "open");
    }

    /**
     * 15天快速订阅首页开关
     */
    public static void setKeyHome15DayConfig(String value) {
        getInstance().saveStringKey(KEY_HOME_15_DAY_CONFIG, value);
    }

    public static String getKeyHome15DayConfig() {
        return getInstance().loadStringKey(KEY_HOME_15_DAY_CONFIG, "open");
    }

    /**
     * 15天快速订阅逐小时开关
     */
    public static void setKeyHour15DayConfig(String value) {
        getInstance().saveStringKey(KEY_HOUR_15_DAY_CONFIG, value);
    }

    public static String getKeyHour15DayConfig() {
        return getInstance().loadStringKey(KEY_HOUR_15_DAY_CONFIG, "open");
    }

    /**
     * 15天快速订阅逐日开关
     */
    public static void setKeyDay15DayConfig(String value) {
        getInstance().saveStringKey(KEY_DAY_15_DAY_CONFIG, value);
    }

    public static String getKeyDay15DayConfig() {
        return getInstance().loadStringKey(KEY_DAY_15_DAY_CONFIG, "open");
    }

    /**
     * 云层地图全屏按钮新手指引
     */
    public static void setKeyMapGuideFullscreen(boolean value) {
        getInstance().saveBooleanKey(KEY_MAP_GUIDE_FULLSCREEN, value);
    }

    public static boolean isKeyMapGuideFullscreen() {
        return getInstance().loadBooleanKey(KEY_MAP_GUIDE_FULLSCREEN, false);
    }

    /**
     * 云层地图点击天气图标新手指引
     */
    public static void setKeyMapGuideWeathericon(boolean value) {
        getInstance().saveBooleanKey(KEY_MAP_GUIDE_WEATHERICON, value);
    }

    public static boolean isKeyMapGuideWeathericon() {
        return getInstance().loadBooleanKey(KEY_MAP_GUIDE_WEATHERICON, false);
    }

    /**
     * 云层地图设置按钮新手指引
     */
    public static void setKeyMapGuideSetbutton(boolean value) {
        getInstance().saveBooleanKey(KEY_MAP_GUIDE_SETBUTTON, value);
    }

    public static boolean isKeyMapGuideSetbutton() {
        return getInstance().loadBooleanKey(KEY_MAP_GUIDE_SETBUTTON, false);
    }

    /**
     * 记录开屏广告的首次启动时间
     */
    private static void setKeyLaunchIsSecondForOpenAd(long value) {
        // Private, so the only writer is getKeyLaunchIsSecondForOpenAd, which saves the first
        // call's time.
        getInstance().saveLongKey(KEY_LAUNCH_IS_SECOND_FOR_OPEN_AD, value);
    }

    public static long getKeyLaunchIsSecondForOpenAd() {
        // A stored value of 0 is read the same as a missing one.
        long openStartTime = getInstance().loadLongKey(KEY_LAUNCH_IS_SECOND_FOR_OPEN_AD, 0);
        // Only a positive stored time is kept; 0 or a negative value is overwritten with the
        // current time, so the first call saves and returns now and later calls return that same
        // value.
        if (openStartTime > 0) {
            return openStartTime;
        } else {
            long time = System.currentTimeMillis();
            setKeyLaunchIsSecondForOpenAd(time);
            // This branch calls commitSync on the helper right after the save, which no other path
            // in this class does.
            getInstance().commitSync();
            return time;
        }
    }

    /**
     * widget页面信息流广告展示设置
     */
    public static void setKeyWidgetAdFirebaseConfig(String value) {
        getInstance().saveStringKey(KEY_WIDGET_AD_FIREBASE_CONFIG, value);
    }

    public static String getKeyWidgetAdFirebaseConfig() {
        return getInstance().loadStringKey(KEY_WIDGET_AD_FIREBASE_CONFIG, "");
    }

    /**
     * 开屏链接广告展示新配置开关
     */
    public static void setKeyOpenAdFirebaseConfigNew(String value) {
        getInstance().saveStringKey(KEY_OPEN_AD_FIREBASE_CONFIG_NEW, value);
    }

    public static String getKeyOpenAdFirebaseConfigNew() {
        // An empty string means no config has been saved.
        return getInstance().loadStringKey(KEY_OPEN_AD_FIREBASE_CONFIG_NEW, "");
    }

    /**
     * 老用户更新提示
     */
    public static void setKeyOldUserUpdateSubsBindHint(boolean show) {
        getInstance().saveBooleanKey(KEY_OLD_USER_UPDATE_SUBS_BIND_HINT, show);
    }

    public static boolean isKeyOldUserUpdateSubsBindHint() {
        return getInstance().loadBooleanKey(KEY_OLD_USER_UPDATE_SUBS_BIND_HINT, false);
    }


    public static void setKeyUserOrderStatus(String value) {
        getInstance().saveStringKey(KEY_USER_ORDER_STATUS, value);
    }

    public static String getKeyUserOrderStatus() {
        // An empty string means no order status has been saved; the format of a saved value is set
        // by the callers.
        return getInstance().loadStringKey(KEY_USER_ORDER_STATUS, "");
    }

    /**
     * 试用时 创建的 widget 时间
     */
    public static void setKeyTrialAddPayWidgetTime(long time) {
        getInstance().saveLongKey(KEY_TRIAL_ADD_PAY_WIDGET_TIME, time);
    }

    public static long getKeyTrialAddPayWidgetTime() {
        return getInstance().loadLongKey(KEY_TRIAL_ADD_PAY_WIDGET_TIME, 0);
    }

    /**
     * 打开云层地图的次数
     */
    public static void setOpenMapCount(long count) {
        getInstance().saveLongKey(KEY_OPEN_MAP_COUNT, count);
    }

    public static long getOpenMapCount() {
        // The count is a long and reads 0 before the first save; incrementing is left to callers,
        // which read, add and call setOpenMapCount.
        return getInstance().loadLongKey(KEY_OPEN_MAP_COUNT, 0);
    }

    /**
     * 主页固定底部界面选项引导
     */
    public static void setKeyIndexBottomGuideStatus(boolean shown) {
        getInstance().saveBooleanKey(KEY_INDEX_BOTTOM_GUIDE_STATUS, shown);
    }

    public static boolean getKeyIndexBottomGuideStatus() {
        return getInstance().loadBooleanKey(KEY_INDEX_BOTTOM_GUIDE_STATUS, false);
    }

    /**
     * 启动超时时间
     */
    public static void setKeyLoadingConfigTime(String time) {
        getInstance().saveStringKey(KEY_LOADING_CONFIG_TIME, time);
    }

    public static String getKeyLoadingConfigTime() {
        // The timeout is kept as a string with default "8", so callers have to parse it before
        // using it as a number.
        return getInstance().loadStringKey(KEY_LOADING_CONFIG_TIME, "8");
    }

    /**
     * 问卷调查开关
     */
    public static void setQuestionSwitch(String value) {
        getInstance().saveStringKey(KEY_QUESTION_SWITCH, value);
    }

    public static String getQuestionSwitch() {
        return getInstance().loadStringKey(KEY_QUESTION_SWITCH, "");
    }

    /**
     * 抽奖弹窗入口广告彩蛋
     */
    public static void setKeyLotteryEnterPopAd(String value) {
        getInstance().saveStringKey(KEY_LOTTERY_ENTER_POP_AD, value);
    }

    public static String getKeyLotteryEnterPopAd() {
        // Defaults to "open" like the other string switches.
        return getInstance().loadStringKey(KEY_LOTTERY_ENTER_POP_AD, "open");
    }

    /**
     * 服务器端校验用户状态
     */
    public static void setKeyUserPurchaseVerifyStatus(boolean status) {
        getInstance().saveBooleanKey(KEY_USER_PURCHASE_VERIFY_STATUS, status);
    }

    public static boolean isKeyUserPurchaseVerifyStatus() {
        return getInstance().loadBooleanKey(KEY_USER_PURCHASE_VERIFY_STATUS, false);
    }

    public static void setKeyRemoveDialogHintTime(long time) {
        getInstance().saveLongKey(KEY_REMOVE_DIALOG_HINT_TIME, time);
    }

    public static long getKeyRemoveDialogHintTime() {
        // 0 means no time has been saved.
        return getInstance().loadLongKey(KEY_REMOVE_DIALOG_HINT_TIME, 0);
    }

    /**
     * 主页弹窗的最后时间
     */
    public static void setKeyPopupStatusTime(long time) {
        getInstance().saveLongKey(KEY_POPUP_STATUS_TIME, time);
    }

    public static long getKeyPopupStatusTime() {
        return getInstance().loadLongKey(KEY_POPUP_STATUS_TIME, 0);
    }

    /**
     * 关闭插屏广告的计数
     */
    public static void setKeyCloseInterAdCount(int count) {
        getInstance().saveIntKey(KEY_CLOSE_INTER_AD_COUNT, count);
    }

    public static int getKeyCloseInterAdCount() {
        // Reads 0 until a count is saved; the counter only changes when callers save a new value.
        return getInstance().loadIntKey(KEY_CLOSE_INTER_AD_COUNT, 0);
    }

    /**
     * 主页停留的次数
     */
    public static void setMainHomeCount(int count) {
        getInstance().saveIntKey(KEY_MAIN_HOME_COUNT, count);
    }

    public static int getMainHomeCount() {
        return getInstance().loadIntKey(KEY_MAIN_HOME_COUNT, 0);
    }

    public static void setPopupStatusCount(int count) {
        getInstance().saveIntKey(KEY_IS_POPUP_STATUS_SECOND, count);
    }

    public static int getPopupStatusCount() {
        // Stored under KEY_IS_POPUP_STATUS_SECOND, whose value is "key_is_popup_status_second",
        // though it holds an int count.
        return getInstance().loadIntKey(KEY_IS_POPUP_STATUS_SECOND, 0);
    }

    /**
     * 图片资源域名，用于地图详情页
     */
    public static void setKeyImageResDomain(String domain) {
        getInstance().saveStringKey(KEY_IMAGE_RES_DOMAIN, domain);
    }

    public static String getKeyImageResDomain() {
        // An empty string means no domain has been saved, so callers have to handle the empty case
        // before building a URL from it.
        return getInstance().loadStringKey(KEY_IMAGE_RES_DOMAIN, "");
    }

    /**
     * 是否显示了在首页通知栏打开第一引导
     */
    public static void setKeyNotificationOpenRemindHint(boolean is) {
        getInstance().saveBooleanKey(KEY_NOTIFICATION_OPEN_REMIND_HINT, is);
    }

    public static boolean isKeyNotificationOpenRemindHint() {
        return getInstance().loadBooleanKey(KEY_NOTIFICATION_OPEN_REMIND_HINT, false);
    }

    /**
     * App Widget 推荐
     */
    public static void setWidgetRecommendType(String con) {
        getInstance().saveStringKey(KEY_APPWIDGET_RECOMMEND_TYPE, con);
    }

    public static String getWidgetRecommendType() {
        // An empty string means no recommend type has been saved.
        return getInstance().loadStringKey(KEY_APPWIDGET_RECOMMEND_TYPE, "");
    }

    /**
     * 评分开关
     */
    public static void setScoreSwitchType(String con) {
        getInstance().saveStringKey(KEY_SCORE_SWITCH_TYPE, con);
    }

    public static String getScoreSwitchType() {
        return getInstance().loadStringKey(KEY_SCORE_SWITCH_TYPE, "");
    }

    public static void setAdBackTime(int time) {
        getInstance().saveIntKey(KEY_AD_BACK_TIME, time);
    }

    public static int getAdBackTime() {
        // An unsaved back-ad time reads as 60, unlike the long timestamps here, which default to
        // 0.
        return getInstance().loadIntKey(KEY_AD_BACK_TIME, 60);
    }

    /**
     * 开机广告时间
     */
    public static void setStartAppAdsTime(long timer) {
        getInstance().saveLongKey(KEY_AD_START_APP, timer);
    }

    public static long getStartAppAdsTime() {
        // Kept as a long under KEY_AD_START_APP; 0 means no value has been saved.
        return getInstance().loadLongKey(KEY_AD_START_APP, 0);
    }

    /**
     * 雷达页广告
     */
    public static void setAdRadarPopType(String con) {
        getInstance().saveStringKey(KEY_AD_RADAR_BACK, con);
    }

    public static String getAdRadarPopType() {
        // An empty string means no radar ad type has been saved.
        return getInstance().loadStringKey(KEY_AD_RADAR_BACK, "");
    }

    /**
     * 主页弹窗,是否显示了widget的引导
     */
    public static void setKeyAppWidgetGuideHintPopup(boolean is) {
        getInstance().saveBooleanKey(KEY_APPWIDGET_GUIDE_HINT_POPUP, is);
    }

    public static boolean isKeyAppWidgetGuideHintPopup() {
        return getInstance().loadBooleanKey(KEY_APPWIDGET_GUIDE_HINT_POPUP, false);
    }

    /**
     * 普通桌面widget取消粗体
     * 是否关闭
     */
    public static void setKeyAppWidgetViewShow(boolean is) {
        getInstance().saveBooleanKey(KEY_APPWIDGET_VIEW_SHOW, is);
    }

    public static boolean isKeyAppWidgetViewShow() {
        // Defaults to true, unlike the neighbouring widget guide flags, which default to false.
        return getInstance().loadBooleanKey(KEY_APPWIDGET_VIEW_SHOW, true);
    }

    /**
     * 主页顶部,是否显示了widget的引导
     */
    public static void setKeyAppWidgetGuideHintBanner(boolean is) {
        getInstance().saveBooleanKey(KEY_APPWIDGET_GUIDE_HINT_BANNER, is);
    }

    public static boolean isKeyAppWidgetGuideHintBanner() {
        return getInstance().loadBooleanKey(KEY_APPWIDGET_GUIDE_HINT_BANNER, false);
    }

    /**
     * 最后一次加载页面时的广告时间
     */
    public static void setKeyLoadPageAdTime(long time) {
        getInstance().saveLongKey(KEY_LOAD_PAGE_AD_TIME, time);
    }

    public static long getKeyLoadPageAdTime() {
        // 0 means no load-page ad time has been saved.
        return getInstance().loadLongKey(KEY_LOAD_PAGE_AD_TIME, 0);
    }

    /**
     * 注册上报成功
     */
    public static void setKeyRegisterReportSuccess(boolean is) {
        getInstance().saveBooleanKey(KEY_REGISTER_REPORT_SUCCESS, is);
    }

    public static boolean getKeyRegisterReportSuccess() {
        // Reads false until setKeyRegisterReportSuccess(true) is saved.
        return getInstance().loadBooleanKey(KEY_REGISTER_REPORT_SUCCESS, false);
    }

    /**
     * 是否显示过开启动画的提示
     */
    public static void setKeyShowAnimOpenHint(boolean is) {
        getInstance().saveBooleanKey(KEY_SHOW_ANIM_OPEN_HINT, is);
    }

    public static boolean isKeyShowAnimOpenHint() {
        return getInstance().loadBooleanKey(KEY_SHOW_ANIM_OPEN_HINT, false);
    }

    /**
     * 记录动画开关状态是否上报
     */
    public static void setKeyAnimInitReport(boolean is) {
        getInstance().saveBooleanKey(KEY_ANIM_INIT_REPORT, is);
    }

    public static boolean isKeyAnimInitReport() {
        return getInstance().loadBooleanKey(KEY_ANIM_INIT_REPORT, false);
    }

    /**
     * 提醒弹窗初始状态是否上报
     */
    public static void setKeyPopRemindInitReport(boolean is) {
        getInstance().saveBooleanKey(KEY_POP_REMIND_INIT_REPORT, is);
    }

    public static boolean isKeyPopRemindInitReport() {
        return getInstance().loadBooleanKey(KEY_POP_REMIND_INIT_REPORT, false);
    }

    /**
     * 表示setting的时间引导是否显示过
     */
    public static void setKeySettingMainRemindHintStatus(boolean is) {
        getInstance().saveBooleanKey(KEY_SETTING_MAIN_REMIND_HINT_STATUS, is);
    }

    public static boolean getKeySettingMainRemindHintStatus() {
        return getInstance().loadBooleanKey(KEY_SETTING_MAIN_REMIND_HINT_STATUS, false);
    }

    /**
     * 时间提醒开关状态，默认开启
     */
    public static void setTimeRemindOpenStatus(boolean is) {
        getInstance().saveBooleanKey(KEY_TIME_REMIND_OPEN_STATUS, is);
    }

    public static boolean getTimeRemindOpenStatus() {
        // Defaults to true, so the remind reads as on until false is explicitly saved.
        return getInstance().loadBooleanKey(KEY_TIME_REMIND_OPEN_STATUS, true);
    }

    /**
     * 时间提醒设置类型
     */
    public static void setKeySettingRemindTimeType(int type) {
        getInstance().saveIntKey(KEY_SETTING_REMIND_TIME_TYPE, type);
    }

    public static int getKeySettingRemindTimeType() {
        // Reads 0 when no type has been saved.
        return getInstance().loadIntKey(KEY_SETTING_REMIND_TIME_TYPE, 0);
    }

    /**
     * 时间提醒设置类型 早上值
     */
    public static void setKeySettingRemindTimeMorning(int hour, int min) {
        // Saved as "hour,min" with no zero padding, so 7 and 5 are stored as "7,5"; readers must
        // split on the comma rather than rely on fixed widths.
        getInstance().saveStringKey(KEY_SETTING_REMIND_TIME_MORNING, hour + "," + min);
    }

    public static String getKeySettingRemindTimeMorning() {
        // TextUtils.isEmpty covers both a missing entry (the null default) and a saved empty
        // string, and either one leads to a new random time.
        if (TextUtils.isEmpty(getInstance().loadStringKey(KEY_SETTING_REMIND_TIME_MORNING, null))) {
            // 如果没有 则随机生成
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 8);
            cal.set(Calendar.MINUTE, 0);
            // nextInt(91) gives 0 to 90, so the offset runs from -30 to 60 minutes and the morning
            // time falls between 7:30 and 9:00.
            int offsetMinutes = new Random().nextInt(91) - 30;
            // Calendar.add carries minutes into hours: a random 75 gives an offset of 45 and 8:45,
            // and a random 0 gives -30 and 7:30.
            cal.add(Calendar.MINUTE, offsetMinutes);

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);
            // The generated time is saved, so later calls take the else branch and return the same
            // time instead of a new random one.
            setKeySettingRemindTimeMorning(hour, min);
            return hour + "," + min;
        } else {
            // Reached only when a non-empty value is stored, so the stored string is returned.
            return getInstance().loadStringKey(KEY_SETTING_REMIND_TIME_MORNING, "8,0");
        }
    }

    /**
     * 时间提醒设置类型 晚上值
     */
    public static void setKeySettingRemindTimeNight(int hour, int min) {
        getInstance().saveStringKey(KEY_SETTING_REMIND_TIME_NIGHT, hour + "," + min);
    }

    public static String getKeySettingRemindTimeNight() {
        // A missing or empty entry triggers a new random time, as in the morning getter.
        if (TextUtils.isEmpty(getInstance().loadStringKey(KEY_SETTING_REMIND_TIME_NIGHT, null))) {
            // 如果没有 则随机生成
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.HOUR_OF_DAY, 18);
            cal.set(Calendar.MINUTE, 0);
            // Here the offset runs from 0 to 90 minutes with no negative shift, so the night time
            // falls between 18:00 and 19:30; a random 75 gives 19:15, saved as "19,15".
            int offsetMinutes = new Random().nextInt(91);
            cal.add(Calendar.MINUTE, offsetMinutes);

            int hour = cal.get(Calendar.HOUR_OF_DAY);
            int min = cal.get(Calendar.MINUTE);

            // Saving here fixes the time, so the random range applies only on the first read or
            // after the entry is cleared.
            setKeySettingRemindTimeNight(hour, min);
            return hour + "," + min;
        } else {
            return getInstance().loadStringKey(KEY_SETTING_REMIND_TIME_NIGHT, "18,0");
        }
    }

    /**
     * 设置上传remind的开关时间
     */
    public static void setRemindTimeUploadTime(long time) {
        getInstance().saveLongKey(KEY_REMIND_TIME_UPLOAD_TIME, time);
    }

    public static long getRemindTimeUploadTime() {
        // 0 means the remind switch state has not been uploaded yet.
        return getInstance().loadLongKey(KEY_REMIND_TIME_UPLOAD_TIME, 0);
    }

    /**
     * 上次上报加载成功时间
     */
    public static void setKeyLastUploadLoadSuccessTime(long time) {
        getInstance().saveLongKey(KEY_LAST_UPLOAD_LOAD_SUCCESS_TIME, time);
    }

    public static long getKeyLastUploadLoadSuccessTime() {
        // 0 means no successful upload time has been saved.
        return getInstance().loadLongKey(KEY_LAST_UPLOAD_LOAD_SUCCESS_TIME, 0);
    }

    /**
     * 普通桌面widget最小宽度
     */
    public static void setNormalWidgetMinWidth(int width) {
        getInstance().saveIntKey(KEY_NORMAL_WIDGET_MIN_WIDTH, width);
    }

    public static int getNormalWidgetMinWidth() {
        // 0 means no minimum width has been saved; callers have to treat it as unset.
        return getInstance().loadIntKey(KEY_NORMAL_WIDGET_MIN_WIDTH, 0);
    }


    /**
     * 当前刷新的最后时间，用于下滑
     */
    public static void setCurrRefreshTime(long time) {
        getInstance().saveLongKey(KEY_CURR_REFRESH_TIME, time);
    }

    public static long getCurrRefreshTime() {
        // 0 means no refresh time has been saved.
        return getInstance().loadLongKey(KEY_CURR_REFRESH_TIME, 0);
    }


    /**
     * 首次启动事件，启动的时间
     */
    public static void setFirstLaunchEventStartTime(long time) {
        getInstance().saveLongKey(KEY_FIRST_LAUNCH_EVENT_START_TIME, time);
    }

    public static long getFirstLaunchEventStartTime() {
        // 0 means the first-launch event start time has not been saved.
        return getInstance().loadLongKey(KEY_FIRST_LAUNCH_EVENT_START_TIME, 0);
    }

    /**
     * 首次启动时间
     */
    public static void setFirstStartTime(long time) {
        getInstance().saveLongKey(KEY_FIRST_START_TIME, time);
    }

    public static long getFirstStartTime() {
        // 0 means the first start time has not been saved.
        return getInstance().loadLongKey(KEY_FIRST_START_TIME, 0);
    }

    /**
     * 取消评分的时间
     */
    public static void setCancelScoreTime(long time) {
        getInstance().saveLongKey(KEY_SCORE_CANCCEL_TIME, time);
    }

    public static long getCancelScoreTime() {
        // 0 means the user has not cancelled scoring yet.
        return getInstance().loadLongKey(KEY_SCORE_CANCCEL_TIME, 0);
    }

    /**
     * 取消评分的次数
     */
    public static void setCancelNum(int num) {
        getInstance().saveIntKey(KEY_SCORE_CANCCEL_NUM, num);
    }

    public static int getCancelNum() {
        // The cancel count reads 0 until a count is saved.
        return getInstance().loadIntKey(KEY_SCORE_CANCCEL_NUM, 0);
    }

    /**
     * 表示需要评分
     */
    public static void setIsNeedScore(boolean needscore) {
        getInstance().saveBooleanKey(KEY_IS_NEED_SCORE, needscore);
    }

    public static boolean getIsNeedScore() {
        return getInstance().loadBooleanKey(KEY_IS_NEED_SCORE, false);
    }

    /**
     * 首次启动是否成功
     */
    public static void setFirstLaunchEventSuccess(boolean success) {
        getInstance().saveBooleanKey(KEY_FIRST_LAUNCH_EVENT_SUCCESS, success);
    }

    public static boolean isFirstLaunchEventSuccess() {
        return getInstance().loadBooleanKey(KEY_FIRST_LAUNCH_EVENT_SUCCESS, false);
    }

    /**
     * 当前定位的国家
     */
    public static void setCurrLocCountry(String value) {
        getInstance().saveStringKey(KEY_CURR_LOC_COUNTRY, value);
    }

    public static String getCurrLocCountry() {
        // An empty string means no location country has been saved.
        return getInstance().loadStringKey(KEY_CURR_LOC_COUNTRY, "");
    }

    /**
     * 上一次上报launch类型事件的日期
     */
    public static void setLastUploadLaunchDate(String type, String day) {
        // The type is appended to the key, so each event type keeps its own last-upload day
        // string.
        getInstance().saveStringKey(KEY_LAST_UPLOAD_LAUNCH_DATE + type, day);
    }

    public static String getLastUploadLaunchDate(String type) {
        // An empty string means this type has never been uploaded.
        return getInstance().loadStringKey(KEY_LAST_UPLOAD_LAUNCH_DATE + type, "");
    }

    /**
     * 是否点击了礼物
     */
    public static void setClickGift(boolean status) {
        getInstance().saveBooleanKey(KEY_IS_CLICK_GIFT, status);
    }

    public static boolean getClickGift() {
        return getInstance().loadBooleanKey(KEY_IS_CLICK_GIFT, false);
    }

    /**
     * 点击礼物的日期
     */
    public static void setClickGiftDay(String status) {
        getInstance().saveStringKey(KEY_IS_CLICK_GIFT_DAY, status);
    }

    public static String getClickGiftDay() {
        // An empty string means no click day has been saved.
        return getInstance().loadStringKey(KEY_IS_CLICK_GIFT_DAY, "");
    }

    /**
     * 是否关闭15天功能
     */
    public static void setClose15Vip(boolean status) {
        getInstance().saveBooleanKey(KEY_IS_CLOSE_15DAYS, status);
    }

    public static boolean getClose15Vip() {
        return getInstance().loadBooleanKey(KEY_IS_CLOSE_15DAYS, false);
    }

    /**
     * 第一次安装
     */
    public static void setFirstInstall(boolean status) {
        getInstance().saveBooleanKey(KEY_FIRST_INSTALL, status);
    }

    public static boolean getFirstInstall() {
        // Defaults to true, so the first read on a new install gives true until
        // setFirstInstall(false) is saved.
        return getInstance().loadBooleanKey(KEY_FIRST_INSTALL, true);
    }

    /**
     * 表示记录前后类型变化时间,是更新或删除
     */
    public static void setLastChangeTypeAndTime(int type, String updateOrdel, long time) {
        // Saved as action and time joined by a comma: "update" with time 5000 under type 3 writes
        // "update,5000" to the prefix plus "3".
        getInstance().saveStringKey(KEY_LAST_CHANGE_TYPE_AND_TIME + type, updateOrdel + "," + time);
    }

    /**
     * 表示记录前后类型变化时间,是更新或删除
     */
    public static void setLastChangeTypeAndTimeByGeo(String geoId, String updateOrdel, long time) {
        // Uses the same prefix as the int-type variant, so geoId "3" and type 3 read and write the
        // same entry.
        getInstance().saveStringKey(KEY_LAST_CHANGE_TYPE_AND_TIME + geoId, updateOrdel + "," + time);
    }

    public static String getLastChangeTypeAndTimeByGeo(String geoId) {
        // An empty string means no change has been saved for this geoId; a saved value has to be
        // split on the comma to get the action and the time.
        return getInstance().loadStringKey(KEY_LAST_CHANGE_TYPE_AND_TIME + geoId, "");
    }

    public static String getLastChangeTypeAndTime(int type) {
        // The int type is turned into its decimal text for the key, so it matches the entry
        // written by setLastChangeTypeAndTime with the same type.
        return getInstance().loadStringKey(KEY_LAST_CHANGE_TYPE_AND_TIME + type, "");
    }

    /**
     * 详情页的最后下雨时间，正时间更新，0时间表示晴
     *
     * @param geoId 缓存id
     * @param time  时间
     */
    public static void setLastRainTime(String geoId, long time) {
        // The geoId is appended to the key, so each geoId keeps its own last rain time.
        getInstance().saveLongKey(KEY_LAST_RAIN_TIME + geoId, time);
    }

    /**
     * 最后更新时间
     */
    public static long getLastUpdateTime() {
        // A single key with no suffix, unlike the per-geoId rain times; 0 means no update time has
        // been saved.
        return getInstance().loadLongKey(KEY_LAST_UPDATE_TIME, 0);
    }

    public static void setLastUpdateTime(long time) {
        getInstance().saveLongKey(KEY_LAST_UPDATE_TIME, time);
    }

    /**
     * 详情页的最后下雨时间，正时间更新，0时间表示晴
     *
     * @param geoId 缓存id
     */
    public static long getLastRainTime(String geoId) {
        // Reads the entry written by setLastRainTime for the same geoId, and returns 0 when
        // nothing was saved.
        return getInstance().loadLongKey(KEY_LAST_RAIN_TIME + geoId, 0);
    }

    /**
     * 详情页的最后下雨时间，正时间更新，0时间表示晴
     */
    public static long getLastRainTimeOld(int type) {
        // Builds its key from the int type's decimal text on the same prefix, so type 5 reads the
        // same entry as geoId "5" in getLastRainTime.
        return getInstance().loadLongKey(KEY_LAST_RAIN_TIME + type, 0);
    }

    /**
     * 通知栏的最后下雨时间，正时间更新，0时间表示晴
     *
     * @param remindTimeId 提醒id
     * @param cityId       城市id
     */
    public static void setLastNotificationRainTime(String remindTimeId, String cityId, long time) {
        // The key is prefix + cityId + remindTimeId with no separator, so the stored entry depends
        // only on the joined text.
        getInstance().saveLongKey(KEY_LAST_NOTIFICATION_RAIN_TIME + cityId + remindTimeId, time);
    }

    /**
     * 通知栏的最后下雨时间，正时间更新，0时间表示晴
     */
    public static long getLastNotificatioRainTime(int type, String cityId) {
        // Appends cityId first and then the int type as text, so it reads what
        // setLastNotificationRainTime wrote when remindTimeId equals that text.
        return getInstance().loadLongKey(KEY_LAST_NOTIFICATION_RAIN_TIME + cityId + type, 0);
    }

    /**
     * 通知栏的最后下雨时间，正时间更新，0时间表示晴
     */
    public static long getLastNotificatioRainTimeGeo(String geoId, String cityId) {
        // Same key layout as the setter, with the geoId in the remind-id position.
        return getInstance().loadLongKey(KEY_LAST_NOTIFICATION_RAIN_TIME + cityId + geoId, 0);
    }

    /**
     * 根据geoId判断通知栏提示是否在pop，正时间更新，0时间表示晴
     */
    public static void setLastPopUpTime(String nsId, long time) {
        // The id is appended to the key, so each id keeps its own last pop-up time.
        getInstance().saveLongKey(KEY_LAST_POPUP_TIME + nsId, time);
    }

    /**
     * 根据geoId判断通知栏提示是否在pop，正时间更新，0时间表示晴
     */
    public static long getLastPopUpTime(int geoId) {
        // An int argument is turned into its decimal text, so 7 reads the same entry as
        // getLastPopUpTimeGeo("7").
        return getInstance().loadLongKey(KEY_LAST_POPUP_TIME + geoId, 0);
    }

    /**
     * 根据geoId判断通知栏提示是否在pop，正时间更新，0时间表示晴
     */
    public static long getLastPopUpTimeGeo(String nsId) {
        // Returns 0 when no pop-up time was saved for this id.
        return getInstance().loadLongKey(KEY_LAST_POPUP_TIME + nsId, 0);
    }

    public static void setSettingRemindDay(int day) {
        getInstance().saveIntKey(KEY_SETTING_REMIND_DAY, day);
    }


    public static int getSettingRemindDay() {
        // Defaults to 1 when no remind day has been saved.
        return getInstance().loadIntKey(KEY_SETTING_REMIND_DAY, 1);
    }

    /**
     * 设置提醒的时间，存储小时和分钟
     */
    public static void setSettingRemindTime(int hour, int m) {
        // Saved as "hour,m" with no padding, the same format as the morning and night values.
        getInstance().saveStringKey(KEY_SETTING_REMIND_TIME, hour + "," + m);
    }

    public static String getSettingRemindTime() {
        // Unlike the morning and night getters, an unsaved value stays an empty string and nothing
        // is generated.
        return getInstance().loadStringKey(KEY_SETTING_REMIND_TIME, "");
    }

    /**
     * 降雨 隐藏、显示的提示
     */
    public static void setMainRemindHideStatus(boolean status) {
        getInstance().saveBooleanKey(KEY_MAIN_REMIND_HIDE_STATUS, status);
    }

    public static boolean getMainRemindHideStatus() {
        // Defaults to false, so the hint reads as not hidden until true is saved.
        return getInstance().loadBooleanKey(KEY_MAIN_REMIND_HIDE_STATUS, false);
    }

    /**
     * 设置地图当前定位位置显示
     */
    public static void setMapSetCurrLoc(boolean isCurrLoc) {
        getInstance().saveBooleanKey(KEY_MAP_SET_CURR_LOC, isCurrLoc);
    }

    public static boolean getMapSetCurrLoc() {
        // Defaults to true, so the current location is shown on the map until false is saved.
        return getInstance().loadBooleanKey(KEY_MAP_SET_CURR_LOC, true);
    }

    /**
     * 地图显示透明度
     */
    public static void setMapSetAlpha(int alpha) {
        getInstance().saveIntKey(KEY_MAP_SET_ALPHA, alpha);
    }

    public static int getMapSetAlpha() {
        // Defaults to 100 when no alpha has been saved; the range is set by callers.
        return getInstance().loadIntKey(KEY_MAP_SET_ALPHA, 100);
    }

    /**
     * 卫星地图显示
     */
    public static void setMapSetType(boolean isShowSatellite) {
        getInstance().saveBooleanKey(KEY_MAP_SET_TYPE, isShowSatellite);
    }

    public static boolean getMapSetType() {
        // Defaults to false, so a satellite map reads as off until true is saved.
        return getInstance().loadBooleanKey(KEY_MAP_SET_TYPE, false);
    }

    /**
     * 实时天气变化提醒，默认开启
     */
    public static void setIsOpenWeatherChange(boolean isOpen) {
        getInstance().saveBooleanKey(KEY_IS_OPEN_WEATHER_CHANGE, isOpen);
    }

    public static boolean getIsOpenWeatherChange() {
        // Defaults to true, like the four alarm switches below, so each alert reads as on until it
        // is turned off and saved.
        return getInstance().loadBooleanKey(KEY_IS_OPEN_WEATHER_CHANGE, true);
    }

    /**
     * 超过温度为高温提醒
     */
    public static void setIsAlarmWeatherHigh(boolean isOpen) {
        getInstance().saveBooleanKey(KEY_IS_ALARM_WEATHER_HIGH, isOpen);
    }

    public static boolean getIsAlarmWeatherHigh() {
        // Defaults to true until setIsAlarmWeatherHigh(false) is saved.
        return getInstance().loadBooleanKey(KEY_IS_ALARM_WEATHER_HIGH, true);
    }

    /**
     * 是否第一次启动应用并点击雷达地图
     */
    public static void setIsClickRadar(boolean status) {
        getInstance().saveBooleanKey(KEY_IS_SHOW_RADAR, status);
    }

    public static boolean getIsClickRadar() {
        // Defaults to true, unlike getIsShowRadar below, which defaults to false.
        return getInstance().loadBooleanKey(KEY_IS_SHOW_RADAR, true);
    }

    /** 是否进入过地图页面,非弹窗 */
    public static void setIsShowRadar(boolean isShow) {
        getInstance().saveBooleanKey(KEY_IS_CLICK_RADAR, isShow);
    }

    public static boolean getIsShowRadar() {
        // Defaults to false until true is saved.
        return getInstance().loadBooleanKey(KEY_IS_CLICK_RADAR, false);
    }

    /**
     * 雨天提醒
     */
    public static void setIsAlarmWeatherRain(boolean isOpen) {
        getInstance().saveBooleanKey(KEY_IS_ALARM_WEATHER_RAIN, isOpen);
    }

    public static boolean getIsAlarmWeatherRain() {
        // Defaults to true until setIsAlarmWeatherRain(false) is saved.
        return getInstance().loadBooleanKey(KEY_IS_ALARM_WEATHER_RAIN, true);
    }

    /**
     * 温度骤降提醒
     */
    public static void setIsAlarmWeatherDrop(boolean isOpen) {
        getInstance().saveBooleanKey(KEY_IS_ALARM_WEATHER_DROP, isOpen);
    }

    public static boolean getIsAlarmWeatherDrop() {
        // Defaults to true until setIsAlarmWeatherDrop(false) is saved.
        return getInstance().loadBooleanKey(KEY_IS_ALARM_WEATHER_DROP, true);
    }

    /**
     * 天气不好，沙尘暴 、冰雹等
     */
    public static void setIsAlarmWeatherBad(boolean isOpen) {
        getInstance().saveBooleanKey(KEY_IS_ALARM_WEATHER_BAD, isOpen);
    }

    public static boolean getIsAlarmWeatherBad() {
        // Defaults to true until setIsAlarmWeatherBad(false) is saved.
        return getInstance().loadBooleanKey(KEY_IS_ALARM_WEATHER_BAD, true);
    }

    /**
     * 保存降雨提示类型 雨小停图标的功能
     */
    public static void setRemindType(int type) {
        getInstance().saveIntKey(KEY_REMIND_TYPE, type);
    }

    public static int getRemindType() {
        // Reads 0 when no remind type has been saved.
        return getInstance().loadIntKey(KEY_REMIND_TYPE, 0);
    }

    /**
     * 开启提示
     */
    public static void setShortcutHint(boolean status) {
        getInstance().saveBooleanKey(KEY_SHORTCUT_HINT, status);
    }

    public static boolean isShortcutHint() {
        return getInstance().loadBooleanKey(KEY_SHORTCUT_HINT, false);
    }

    /**
     * 保存widget的样式，以逗号隔开
     */
    public static void setWidgetInfoStyleList(String widgetIdStr) {
        // Kept as a single comma-separated string; splitting and joining the ids is left to
        // callers.
        getInstance().saveStringKey(KEY_WIDGET_INFO_STYLE_LIST, widgetIdStr);
    }

    public static String getWidgetInfoStyleList() {
        // An empty string means no widget styles have been saved.
        return getInstance().loadStringKey(KEY_WIDGET_INFO_STYLE_LIST, "");
    }

    /**
     * 多省份数据，是否选择省份
     */
    public static void setIsFinishGuideChoose(boolean isfinish) {
        getInstance().saveBooleanKey(KEY_IS_FINISH_GUIDE_CHOOSE, isfinish);
    }

    public static boolean isFinishGuideChoose() {
        return getInstance().loadBooleanKey(KEY_IS_FINISH_GUIDE_CHOOSE, false);
    }

    /**
     * 是否首次启动
     */
    public static void setFirstLaunch(boolean isFirstLaunch) {
        getInstance().saveBooleanKey(KEY_IS_FIRST_LAUNCH, isFirstLaunch);
    }

    public static boolean isFirstLaunch() {
        // Defaults to true, so every read returns true until setFirstLaunch(false) is saved.
        return getInstance().loadBooleanKey(KEY_IS_FIRST_LAUNCH, true);
    }

    /**
     * 点击屏蔽广告 若点过则不再显示浮标,并屏蔽广告
     */
    public static void setClickNoAds(boolean isclose) {
        getInstance().saveBooleanKey(KEY_IS_CLOSE_NO_ADS, isclose);
    }

    public static boolean isClickNoAds() {
        // Defaults to false until setClickNoAds(true) is saved.
        return getInstance().loadBooleanKey(KEY_IS_CLOSE_NO_ADS, false);
    }

    /**
     * 保存是否推荐状态栏
     */
    public static void setNotificationStatus(boolean enabled) {
        getInstance().saveBooleanKey(KEY_NOTIFICATION_STATUS, enabled);
    }

    public static boolean getNotificationStatus() {
        // Defaults to true, so the status bar setting reads as enabled until false is saved.
        return getInstance().loadBooleanKey(KEY_NOTIFICATION_STATUS, true);
    }

    /**
     * 是否显示过新手引导
     */
    public static void setInitGuide(boolean shown) {
        getInstance().saveBooleanKey(KEY_INIT_GUIDE, shown);
    }

    public static boolean isInitGuide() {
        // Defaults to false until setInitGuide(true) is saved.
        return getInstance().loadBooleanKey(KEY_INIT_GUIDE, false);
    }

    /**
     * 是否显示问卷调查弹窗
     */
    public static void setShowQuestion(boolean show) {
        getInstance().saveBooleanKey(KEY_IS_SHOWQUESTION, show);
    }

    public static boolean isShowQuestion() {
        return getInstance().loadBooleanKey(KEY_IS_SHOWQUESTION, false);
    }

    /**
     * 保存新手引导数据
     */
    public static void setGuideData(String data) {
        getInstance().saveStringKey(KEY_INIT_GUIDE_DATA, data);
    }

    public static String getGuideData() {
        // An empty string means no guide data has been saved.
        return getInstance().loadStringKey(KEY_INIT_GUIDE_DATA, "");
    }

    // 说明：设置温度单位
    public static void setTempUnit(int value) {
        // Once saved, this value wins over the country-based default in getTempUnit for every
        // place.
        getInstance().saveIntKey(KEY_UNIT_TEMP, value);
    }

    // return: 温度单位根据国家定位 , 1:摄氏度, 2华氏度
    public static int getTempUnit() {
        // The current place is read on each call, so while no unit is saved the result can change
        // with the current place.
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (null != place && !TextUtils.isEmpty(place.country)) {
            // The country only chooses the default: with nothing saved, "BZ" gives 2 and "gb"
            // gives 1, while a saved value is returned as-is.
            return getInstance().loadIntKey(KEY_UNIT_TEMP,
                    isCountryTempF(place.country) ? 2 : 1);
        } else {
            // Reached with no current place or a null or empty country, giving a default of 1.
            return getInstance().loadIntKey(KEY_UNIT_TEMP, 1);
        }
    }

    /**
     * 判断是不是华氏度的
     */
    private static boolean isCountryTempF(String country) {
        boolean isF = false;
        if (TextUtils.isEmpty(country)) {
            return isF;
        }
        // 美国 巴哈马群岛  伯利兹  开曼群岛 帕劳
        if (country.equalsIgnoreCase("us") || country.equalsIgnoreCase("bs") || country.equalsIgnoreCase("bz") || country.equalsIgnoreCase("ky") || country.equalsIgnoreCase("pw")) {
            isF = true;
        }
        return isF;
    }

    // 说明:设置风速的单位
    public static void setWindSpeedUnit(int value) {
        getInstance().saveIntKey(KEY_UNIT_WIND_SPEED, value);
    }

    // return: 风速单位,对应enum中风速单位定义 1 级 2 米每秒 3公里每小时 4 节 5 英里每小时
    public static int getWindSpeedUnit() {
        // 保存在首选项
        return getInstance().loadIntKey(KEY_UNIT_WIND_SPEED, 1);
    }

    // 说明:设置气压的单位
    public static void setPressureUnit(int value) {
        getInstance().saveIntKey(KEY_UNIT_PRESSURE, value);
    }

    // return: 气压单位,对应清单中气压单位定义 4 百帕斯卡 5毫米汞柱 6毫米水银
    public static int getPressureUnit() {
        // 保存在首选项
        return getInstance().loadIntKey(KEY_UNIT_PRESSURE, 6);
    }

    // 说明:设置距离的单位
    public static void setDistanceUnit(int value) {
        getInstance().saveIntKey(KEY_UNIT_DISTANCE, value);
    }

    // return: 能见度单位,对应能见度单位定义 1 公里 2 米 3 英里
    public static int getDistanceUnit() {
        // 保存在首选项
        return getInstance().loadIntKey(KEY_UNIT_DISTANCE, 1);
    }

    // 设置保存经纬度
    public static void setLatAndLon(String value) {
        // Kept as one string; the format for latitude and longitude is set by callers, and an
        // empty string means none has been saved.
        getInstance().saveStringKey(KEY_SAVE_LAT_LON, value);
    }

    // 获取保存的经纬度
    public static String getLatAndLon() {
        return getInstance().loadStringKey(KEY_SAVE_LAT_LON, "");
    }

    // 保存动画效果
    public static void setWeatherBgAnim(boolean value) {
        getInstance().saveBooleanKey(KEY_WEATHER_BG_ANIM, value);
    }

    public static boolean getWeatherBgAnim() {
        // With nothing saved, the default is worked out on each call: true on a device with two or
        // more available processors, false on one with a single processor.
        return getInstance().loadBooleanKey(KEY_WEATHER_BG_ANIM, Runtime.getRuntime().availableProcessors() >= 2);
    }

    // 剪切板是否开启 默认开启
    public static void setClipEnable(boolean enabled) {
        getInstance().saveBooleanKey(KEY_SET_CLIP_ENABLE, enabled);
    }

    public static boolean getClipEnable() {
        // Defaults to true, so the clipboard feature reads as on until false is saved.
        return getInstance().loadBooleanKey(KEY_SET_CLIP_ENABLE, true);
    }

    // 说明：主题类型，支持跟随系统时默认-1，否则默认1
    public static int getNoteThemeType() {
        // With nothing saved, the default is -1 when AppUtils.isDarkThemeSupportFollowSystem()
        // returns true and 1 otherwise; a saved value is returned in either case.
        if (AppUtils.isDarkThemeSupportFollowSystem()) {
            return getInstance().loadIntKey(KEY_NOTE_THEME_TYPE, -1);
        } else {
            return getInstance().loadIntKey(KEY_NOTE_THEME_TYPE, 1);

        }
    }

    public static String getLanguageToServer() {
        // Reads the same KEY_LANGUAGE entry as getAppLanguage; the two differ only in their
        // fallback.
        String lang = getInstance().loadStringKey(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(lang)) {
            // A missing or empty saved language falls back to whatever
            // LanguageUtil.getLocalLanguage returns for the argument "en", not always the literal
            // "en".
            lang = LanguageUtil.getLocalLanguage("en");
        }
        return lang;
    }

    public static String getAppLanguage() {
        String lang = getInstance().loadStringKey(KEY_LANGUAGE, "");
        if (TextUtils.isEmpty(lang)) {
            // A missing or empty saved language becomes the literal "en", without checking the
            // device locale.
            lang = "en";
        }
        return lang;
    }

    public static void initLanguageConfig(Context context) {
        // The raw stored value is passed on, so an empty string reaches
        // LanguageUtil.initLanguageConfig when no language has been saved.
        String lang = ConfigMng.getInstance().loadStringKey(KEY_LANGUAGE, "");
        LanguageUtil.initLanguageConfig(context, lang);
    }

    public static void setWeatherAlarmTime(long id, long time) {
        // The long id is appended to the key, so each id keeps its own alarm time.
        getInstance().saveLongKey(KEY_WEATHER_ALARM_TIME + id, time);
    }

    public static long getWeatherAlarmTime(long id) {
        // Returns 0 when no alarm time has been saved for this id.
        return getInstance().loadLongKey(KEY_WEATHER_ALARM_TIME + id, 0);
    }

    public static ConfigMng getInstance() {
        // The unsynchronized check avoids locking once the instance exists, and the second check
        // inside the lock stops two threads from each building one.
        if (mInstance == null) {
            synchronized (ConfigMng.class) {
                if (mInstance == null) {
                    // Uses the core's application context, so the core has to be set up before the
                    // first call on this path.
                    mInstance = new ConfigMng(WeatherCore.getInstance().getAppContext());
                }
            }
        }
        return mInstance;
    }

    /**
     * Whichever getInstance overload runs first creates the instance; the context passed here is
     * ignored once one exists.
     */
    public static ConfigMng getInstance(Context context) {
        if (mInstance == null) {
            synchronized (ConfigMng.class) {
                if (mInstance == null) {
                    // Builds the instance from the given context, which then backs every later
                    // static accessor.
                    mInstance = new ConfigMng(context);
                }
            }
        }
        return mInstance;
    }

    /**
     * Private so instances come only from the getInstance overloads, and every accessor shares one
     * store.
     */
    private ConfigMng(Context context) {
        super(context, PREF_NAME);
    }
}
