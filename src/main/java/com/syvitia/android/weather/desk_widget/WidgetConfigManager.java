/*
 * Keeps each home-screen widget's chosen style and builds the list of styles to choose from. A
 * lazily created singleton loads a map from app-widget id, stored as a string, to
 * WeatherWidgetInfo out of the "WeatherWidgetConfig" preferences as one JSON string.
 * saveWidgetStyle adds an entry and rewrites the whole map, and getWidgetInfo turns a widget id
 * back into a WidgetInfo by matching its saved style id against getWidgetInfoList. That list is
 * parsed from the remote config JSON, with two built-in white styles (ids -1 and -2) placed in
 * front. Static helpers send update broadcasts to the widget providers and read per-widget option
 * ints from AppWidgetManager.
 */
package com.syvitia.android.weather.desk_widget;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;

import com.google.gson.reflect.TypeToken;
import com.syvitia.android.weather.desk_widget.bean.WeatherWidgetInfo;
import com.syvitia.android.weather.desk_widget.provider.DailyDetailTranWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.DailyDetailWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.DailyForecastTranWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.DailyForecastWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.DetailWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.DetailWidgetTranProvider;
import com.syvitia.android.weather.desk_widget.provider.FashionBigProvider;
import com.syvitia.android.weather.desk_widget.provider.FashionSmallProvider;
import com.syvitia.android.weather.desk_widget.provider.GoldenStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.IosStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.MoonProvider;
import com.syvitia.android.weather.desk_widget.provider.NeonLightStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.NormalTranWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.NormalWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.PictureProvider;
import com.syvitia.android.weather.desk_widget.provider.PinkPantherProvider;
import com.syvitia.android.weather.desk_widget.provider.RealityProvider;
import com.syvitia.android.weather.desk_widget.provider.RolexProvider;
import com.syvitia.android.weather.desk_widget.provider.StarProvider;
import com.syvitia.android.weather.desk_widget.provider.TimeDetailTranWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.TimeDetailWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.WatchProvider;
import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.app.framework.service.download.DownloadHelper;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.WidgetColor;
import com.syvitia.weather.core.module.account.model.WidgetInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class WidgetConfigManager {

    /**
     * volatile makes the double-checked lock in getInstance safe, so other threads never see a
     * partly constructed instance.
     */
    private static volatile WidgetConfigManager instance = null;

    /**
     * The whole widget-to-style map is stored under this single key as one JSON string.
     */
    public static final String KEY_WEATHER_WIDGET_STYLE_CONFIG = "weather_widget_style_config";

    private PreferenceHelper prefs;
    private DownloadHelper downloadService;

    /**
     * In-memory copy of the saved map, keyed by String.valueOf(appWidgetId); widget 37 is stored
     * under "37". saveWidgetStyle and getWidgetInfo must build the key the same way.
     */
    private HashMap<String, WeatherWidgetInfo> widgetInfos;

    /**
     * prefs must be created before loadWidgetInfoMap runs, because that method reads from it.
     */
    private WidgetConfigManager() {
        prefs = new PreferenceHelper(WeatherCore.getInstance().getAppContext(), "WeatherWidgetConfig");
        widgetInfos = loadWidgetInfoMap();
        downloadService = new DownloadHelper(WeatherCore.getInstance().getAppContext());
    }

    public static WidgetConfigManager getInstance() {
        // The first check skips locking once the instance exists; the second, inside the lock,
        // stops two threads that both saw null from each creating an instance.
        if (null == instance) {
            synchronized (WidgetConfigManager.class) {
                if (null == instance) {
                    instance = new WidgetConfigManager();
                }
            }
        }
        return instance;
    }

    /**
     * 获取所有样式
     */
    public static List<WidgetInfo> getWidgetInfoList() {
        // Re-read and re-parsed on every call, so the result follows the current config rather
        // than a cached copy.
        String jsonStr = ConfigMng.getWidgetInfoStyleList();
        // TypeToken.getParameterized builds the List<WidgetInfo> type at runtime so Gson creates
        // WidgetInfo elements rather than generic maps.
        List<WidgetInfo> widgetInfoList = GsonUtil.getInstance().fromJson(jsonStr, TypeToken.getParameterized(List.class, WidgetInfo.class).getType());
        // If parsing yields null, an empty list is used so the two built-in styles are still
        // returned.
        if (widgetInfoList == null) {
            widgetInfoList = new ArrayList<>();
        }

        // 添加默认样式
        WidgetInfo defaultWidgetInfo = createDefaultWidgetInfo();
        // Both built-ins are inserted at index 0, so the final order is white (-1), default (-2),
        // then the remote entries; three remote styles give a list of five.
        widgetInfoList.add(0, defaultWidgetInfo);

        // 白色样式
        WidgetInfo whiteWidgetInfo = new WidgetInfo();
        WidgetColor whiteColor = new WidgetColor();
        // Same four color strings and empty c1 as createDefaultWidgetInfo; only the id differs.
        whiteColor.t1 = "#f2ffffff";
        whiteColor.t2 = "#ccffffff";
        whiteColor.t3 = "#99ffffff";
        whiteColor.t4 = "#4dffffff";
        whiteColor.c1 = "";
        // id -1 tells this entry apart from the default's -2; getWidgetInfo matches by id, so a
        // widget saved with -1 resolves to this entry.
        whiteWidgetInfo.id = -1;
        whiteWidgetInfo.color = whiteColor;
        widgetInfoList.add(0, whiteWidgetInfo);

        return widgetInfoList;
    }

    /**
     * Sends one explicit broadcast to each of the 22 provider classes listed below. Each intent
     * carries the same custom action, the extra "time" set to 2 and the provider's class name
     * under "name".
     */
    public static void sendUpdateToAllProviders() {

        // 天气详情
        Intent updateIntentDailyDetail = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        // setComponent makes the intent explicit, so only this provider receives it even though
        // every intent shares the same action.
        updateIntentDailyDetail.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DailyDetailWidgetProvider.class));
        updateIntentDailyDetail.putExtra("time", 2);
        updateIntentDailyDetail.putExtra("name", DailyDetailWidgetProvider.class.getName());

        Intent updateIntentDailyForecast = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentDailyForecast.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DailyForecastWidgetProvider.class));
        updateIntentDailyForecast.putExtra("time", 2);
        updateIntentDailyForecast.putExtra("name", DailyForecastWidgetProvider.class.getName());

        Intent updateIntentDetail = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentDetail.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DetailWidgetProvider.class));
        updateIntentDetail.putExtra("time", 2);
        updateIntentDetail.putExtra("name", DetailWidgetProvider.class.getName());

        Intent updateIntentNormal = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentNormal.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), NormalWidgetProvider.class));
        updateIntentNormal.putExtra("time", 2);
        updateIntentNormal.putExtra("name", NormalWidgetProvider.class.getName());

        // 时刻
        Intent updateIntentTimeDetail = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentTimeDetail.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), TimeDetailWidgetProvider.class));
        updateIntentTimeDetail.putExtra("time", 2);
        updateIntentTimeDetail.putExtra("name", TimeDetailWidgetProvider.class.getName());

        // IOS风格
        Intent updateIntentIosStyle = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentIosStyle.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), IosStyleWidgetProvider.class));
        updateIntentIosStyle.putExtra("time", 2);
        updateIntentIosStyle.putExtra("name", IosStyleWidgetProvider.class.getName());

        // 金色风格
        Intent updateIntentGoldenStyle = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentGoldenStyle.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), GoldenStyleWidgetProvider.class));
        updateIntentGoldenStyle.putExtra("time", 2);
        updateIntentGoldenStyle.putExtra("name", GoldenStyleWidgetProvider.class.getName());

        // 霓光风格
        Intent updateIntentNeonLightStyle = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentNeonLightStyle.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), NeonLightStyleWidgetProvider.class));
        updateIntentNeonLightStyle.putExtra("time", 2);
        updateIntentNeonLightStyle.putExtra("name", NeonLightStyleWidgetProvider.class.getName());


        // 天气详情 半透明
        Intent updateIntentDailyDetailTran = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentDailyDetailTran.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DailyDetailTranWidgetProvider.class));
        updateIntentDailyDetailTran.putExtra("time", 2);
        updateIntentDailyDetailTran.putExtra("name", DailyDetailTranWidgetProvider.class.getName());

        Intent updateIntentDailyForecastTran = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentDailyForecastTran.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DailyForecastTranWidgetProvider.class));
        updateIntentDailyForecastTran.putExtra("time", 2);
        updateIntentDailyForecastTran.putExtra("name", DailyForecastTranWidgetProvider.class.getName());

        Intent updateIntentDetailTran = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentDetailTran.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), DetailWidgetTranProvider.class));
        updateIntentDetailTran.putExtra("time", 2);
        updateIntentDetailTran.putExtra("name", DetailWidgetTranProvider.class.getName());

        Intent updateIntentNormalTran = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentNormalTran.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), NormalTranWidgetProvider.class));
        updateIntentNormalTran.putExtra("time", 2);
        updateIntentNormalTran.putExtra("name", NormalTranWidgetProvider.class.getName());

        // 时刻 半透明
        Intent updateIntentTimeDetailTran = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentTimeDetailTran.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), TimeDetailTranWidgetProvider.class));
        updateIntentTimeDetailTran.putExtra("time", 2);
        updateIntentTimeDetailTran.putExtra("name", TimeDetailTranWidgetProvider.class.getName());

        Intent updateIntentStar = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentStar.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), StarProvider.class));
        updateIntentStar.putExtra("time", 2);
        updateIntentStar.putExtra("name", StarProvider.class.getName());

        Intent updateIntentFashionSmall = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentFashionSmall.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), FashionSmallProvider.class));
        updateIntentFashionSmall.putExtra("time", 2);
        updateIntentFashionSmall.putExtra("name", FashionSmallProvider.class.getName());

        Intent updateIntentFashionBig = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentFashionBig.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), FashionBigProvider.class));
        updateIntentFashionBig.putExtra("time", 2);
        updateIntentFashionBig.putExtra("name", FashionBigProvider.class.getName());

        // 手表
        Intent updateIntentWatch = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentWatch.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), WatchProvider.class));
        updateIntentWatch.putExtra("time", 2);
        updateIntentWatch.putExtra("name", WatchProvider.class.getName());

        // 劳力士
        Intent updateIntentRolex = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentRolex.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), RolexProvider.class));
        updateIntentRolex.putExtra("time", 2);
        updateIntentRolex.putExtra("name", RolexProvider.class.getName());

        // 粉红豹
        Intent updateIntentPinkPanther = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentPinkPanther.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), PinkPantherProvider.class));
        updateIntentPinkPanther.putExtra("time", 2);
        updateIntentPinkPanther.putExtra("name", PinkPantherProvider.class.getName());

        Intent updateIntentMoon = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentMoon.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), MoonProvider.class));
        updateIntentMoon.putExtra("time", 2);
        updateIntentMoon.putExtra("name", MoonProvider.class.getName());

        // reality
        Intent updateIntentReality = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentReality.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), RealityProvider.class));
        updateIntentReality.putExtra("time", 2);
        updateIntentReality.putExtra("name", RealityProvider.class.getName());

        // picture
        Intent updateIntentPicture = new Intent("com.appsinnova.android.weather.APPWIDGET_UPDATE");
        updateIntentPicture.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), PictureProvider.class));
        updateIntentPicture.putExtra("time", 2);
        updateIntentPicture.putExtra("name", PictureProvider.class.getName());


        // Every intent is built before any is sent, and they are sent in the listed order. Adding
        // a provider means adding both an intent above and a send line here.
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDailyDetail);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDailyForecast);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDetail);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentNormal);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentTimeDetail);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentIosStyle);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentGoldenStyle);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentNeonLightStyle);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDailyDetailTran);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDailyForecastTran);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentDetailTran);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentNormalTran);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentTimeDetailTran);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentStar);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentFashionSmall);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentFashionBig);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentWatch);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentRolex);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentPinkPanther);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentMoon);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentReality);
        WeatherCore.getInstance().getAppContext().sendBroadcast(updateIntentPicture);
    }

    /**
     * Unlike sendUpdateToAllProviders, this sets no action and puts the class name under
     * "className" rather than "name", so only a receiver that reads these extras without an action
     * can use it.
     */
    public static void sendUpdateBroadcast(Class<?> providerClass) {
        Intent i = new Intent();
        i.setComponent(new ComponentName(WeatherCore.getInstance().getAppContext(), providerClass));
        i.putExtra("className", providerClass.getName());
        WeatherCore.getInstance().getAppContext().sendBroadcast(i);
    }

    public static int getWidgetOption(int appWidgetId, String key) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(WeatherCore.getInstance().getAppContext());
        Bundle bundle = appWidgetManager.getAppWidgetOptions(appWidgetId);
        // Reads one int from this widget's AppWidgetManager options, giving 0 when the key is
        // missing.
        return bundle.getInt(key, 0);
    }

    /**
     * 保存小部件对应的样式id
     */
    public final void saveWidgetStyle(int appWidgetId, int type, int widgetInfoId) {
        // A new entry is created on every call, replacing any earlier one for the same widget. Its
        // type is always set to 1, whatever the type argument.
        WeatherWidgetInfo widgetInfo = new WeatherWidgetInfo();
        widgetInfo.type = 1;
        widgetInfo.widgetInfoId = widgetInfoId;

        // After the put, the whole map, not just this entry, is serialised and written back, so
        // the stored JSON always holds every saved widget.
        widgetInfos.put(String.valueOf(appWidgetId), widgetInfo);
        String jsonStr = GsonUtil.getInstance().toJson(widgetInfos);
        prefs.saveStringKey(KEY_WEATHER_WIDGET_STYLE_CONFIG, jsonStr);
        prefs.commitSync();
    }

    /**
     * 根据id获取样式
     */
    public final WidgetInfo getWidgetInfo(int appWidgetId) {
        // The constructor always sets widgetInfos; this reloads it from preferences only if it is
        // ever null.
        if (widgetInfos == null) {
            widgetInfos = loadWidgetInfoMap();
        }
        // The lookup uses the same String.valueOf key form that saveWidgetStyle writes.
        WeatherWidgetInfo widgetInfo = widgetInfos.get(String.valueOf(appWidgetId));
        // A widget with no saved entry gets the default style (id -2).
        if (widgetInfo == null) {
            // 获取默认
            return createDefaultWidgetInfo();
        }

        int widgetInfoId = widgetInfo.widgetInfoId;
        // The first entry whose id matches wins. Because the built-ins sit in front, a remote
        // entry with id -1 or -2 is never returned.
        List<WidgetInfo> widgetInfoList = getWidgetInfoList();
        for (WidgetInfo info : widgetInfoList) {
            if (widgetInfoId == info.id) {
                return info;
            }
        }
        // A saved style id that is no longer in the current list also falls back to the default.
        return createDefaultWidgetInfo();
    }


    /**
     * 创建默认样式 (id 为 -2)
     */
    private static WidgetInfo createDefaultWidgetInfo() {
        // A new object is built on every call, so changing one result does not affect another.
        WidgetInfo defaultWidgetInfo = new WidgetInfo();
        WidgetColor color = new WidgetColor();
        color.t1 = "#f2ffffff";
        color.t2 = "#ccffffff";
        color.t3 = "#99ffffff";
        color.t4 = "#4dffffff";
        color.c1 = "";
        defaultWidgetInfo.id = -2;
        defaultWidgetInfo.color = color;
        return defaultWidgetInfo;
    }

    private HashMap<String, WeatherWidgetInfo> loadWidgetInfoMap() {
        // A missing key yields the empty-string default, which goes straight to Gson.
        String widgetStyleConfig = prefs.loadStringKey(KEY_WEATHER_WIDGET_STYLE_CONFIG, "");
        HashMap<String, WeatherWidgetInfo> widgetInfoMap = GsonUtil.getInstance().fromJson(widgetStyleConfig, TypeToken.getParameterized(HashMap.class, String.class, WeatherWidgetInfo.class).getType());
        // If parsing yields null, an empty map is used, so widgetInfos is non-null after
        // construction and saveWidgetStyle can put into it.
        if (widgetInfoMap == null) {
            widgetInfoMap = new HashMap<>();
        }
        return widgetInfoMap;
    }

}
