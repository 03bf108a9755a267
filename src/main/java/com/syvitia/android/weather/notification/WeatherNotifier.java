/*
 * Builds and posts the app's weather notifications from custom RemoteViews layouts: an ongoing
 * current-weather card, a weather-change card, rain-transition alerts, a today/tomorrow reminder,
 * severe-weather alerts and plain push messages. Weather data comes from WeatherCore's weather
 * module or from a forecast passed in, while ConfigMng supplies on/off settings and stores the
 * timestamps that limit how often rain alerts appear. Rain alerts follow a fixed path:
 * notifyRainChanges locates the current hour with findCurrentHourIndex, classifies the change to
 * the next hour, and calls showRainNotification, which asks tryMarkRainNotifiedToday before
 * posting. findRainEndIndex writes the shared static rainHourCount, and showRainNotification reads
 * it later for the heavy-rain text. Four methods post under id 999115, so each replaces whichever
 * of them was shown last.
 */
package com.syvitia.android.weather.notification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.receiver.NotificationReceiver;
import com.syvitia.android.weather.ui.alarm.WeatherAlarmActivity;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.ui.main.model.MainTitleTip;
import com.syvitia.android.weather.ui.main.model.WeatherAlarmEvent;
import com.syvitia.android.weather.ui.search.presenter.SearchPresenter;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.DrawableUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.util.permission.system.SystemPermission;
import com.syvitia.app.framework.util.permission.system.rom.RomChecker;
import com.syvitia.app.framework.util.permission.system.rom.RomPermission;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyItemInfo;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * 天气的通知
 */
public final class WeatherNotifier {

    /**
     * 音乐管理器
     **/
    private static final SoundPool soundPool = new SoundPool(10, AudioManager.STREAM_RING, 5);

    /**
     * Type tags stored with each place's last alert time by tryMarkRainNotifiedToday.
     * notifyRainChanges passes the four "later" keys to showRainNotification. todayRainKey is
     * written only as a side effect when the type is todayHeavyRainKey.
     */
    public static String todayRainKey = "today_rain";
    public static String todayHeavyRainKey = "today_heavy_rain";
    public static String laterRainKey = "later_rain";
    public static String laterHeavyRainKey = "later_heavy_rain";
    public static String laterChangeHeavyRainKey = "later_change_heavy_rain";
    public static String laterChangeLightRainKey = "later_change_light_rain";

    /**
     * Shared state between findRainEndIndex and showRainNotification: it holds the number of
     * consecutive rainy hours counted from the current hour. It is reset to 0 on every
     * findRainEndIndex call and stays 0 when the run is longer than 24 hours.
     */
    public static int rainHourCount = 0;

    /**
     * 关闭常驻通知栏
     * @param context
     */
    public static void cancelCurrentNotification(Context context) {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(999110);
    }

    /**
     * 天气的当刻显示
     *
     */
    public static void showCurrentWeatherNotification(Context context, PlaceItem place) {
        // When the persistent-notification setting is off, the method returns without posting
        // anything and also cancels nothing, so an earlier card stays until
        // cancelCurrentNotification runs.
        if (!ConfigMng.getNotificationStatus()) {
            return;
        }
        // A null place posts nothing; the card needs place.nickname for the city text.
        if (place == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // On Android O and later, a notification needs its channel to exist before notify. The
        // channel's sound is cleared so that refreshing this ongoing card is silent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_daily_notification_msg_id", "weather", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }

        //降雨区域的点击事件
        Intent rainIntent = new Intent(context, MainHomeActivity.class);
        // The rain and temperature intents share request code 999110 but carry different actions.
        // Intent.filterEquals therefore treats them as distinct, and each PendingIntent keeps its
        // own extras, which FLAG_UPDATE_CURRENT refreshes on later calls.
        rainIntent.setAction("notification_action_rain");
        // The "action" extra tells the opened activity which area was tapped: "1" for the rain
        // area here and "2" for the temperature area below.
        rainIntent.putExtra("action", "1");
        rainIntent.putExtra("enter_app_from_type", "enter_app_from_notification");
        PendingIntent pendingIntentActionRain = PendingIntent.getActivity(context, 999110, rainIntent, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

        //温度区域的点击事件
        Intent weatherIntent = new Intent(context, MainHomeActivity.class);
        weatherIntent.setAction("notification_action_weather");
        weatherIntent.putExtra("action", "2");
        weatherIntent.putExtra("enter_app_from_type", "enter_app_from_notification");
        PendingIntent pendingIntentActionWeather = PendingIntent.getActivity(context,
                999110, weatherIntent, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

        //关闭按钮的点击事件
        Intent closeIntent = new Intent(context, NotificationReceiver.class);
        // The close button sends a broadcast instead of opening an activity. The
        // NotificationReceiver picks it up through the "cancel_notification" action.
        closeIntent.setAction("cancel_notification");
        PendingIntent pendingIntentActionClose = PendingIntent.getBroadcast(context,
                999110, closeIntent, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

        // Both a weather code and a temperature are required. If either is missing, the method
        // returns before building anything, and any card from an earlier call stays as it was.
        CurrWeatherRs currPlaceWeather = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
        if (currPlaceWeather == null || currPlaceWeather.weather_code == null || currPlaceWeather.weather_code.value == null || currPlaceWeather.temp == null || currPlaceWeather.temp.value == null) {
            return;
        }
        ForecastRs forecastRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_weather_notification);
        double currTemp = 0;
        // currTemp stays 0 when no reading exists, and the max correction below treats 0 as "no
        // reading". As a result, a real current temperature of exactly 0° never raises the
        // displayed maximum.
        if (currPlaceWeather.temp != null && currPlaceWeather.temp.value != null) {
            view.setTextViewText(R.id.currTemp, WeatherUtils.getTempWithUnit(currPlaceWeather.temp.value));
            currTemp = currPlaceWeather.temp.value;
        }
        // Any failure while reading the forecast's nested lists only leaves the tempRange text
        // unset; the rest of the card is still posted. Examples are an empty temp list or a null
        // max.
        try {
            if (forecastRs != null && forecastRs.daily != null && !CollectionUtils.isEmpty(forecastRs.daily.list)) {
                // Index 1 of the first day's temp list holds the daily maximum. Example: a
                // forecast max of 24 with a current reading of 26 gives maxTemp 26, so the range
                // never shows a maximum below the current temperature.
                double maxTemp = forecastRs.daily.list.get(0).temp.get(1).max.value;
                if (currTemp != 0 && maxTemp < currTemp) {
                    //取温度最大的,当前温度比最高温度高矫正
                    maxTemp = currTemp;
                }
                // The left side comes from the corrected forecast maximum. The right side is
                // element 1 of WeatherUtils.getMaxMinTemps(place), not the forecast's min entry.
                view.setTextViewText(R.id.tempRange, WeatherUtils.getTempWithUnit(maxTemp) + "/" +
                        WeatherUtils.getMaxMinTemps(place)[1]);
            }
        } catch (Exception e) {
            //forecast临时为null.等下次数据刷新
        }
        if (currPlaceWeather.weather_code != null && currPlaceWeather.weather_code.value != null) {
            view.setTextViewText(R.id.weatherStatus,
                    WeatherUtils.getWeatherDescription(context, currPlaceWeather.weather_code.value));
        }
        // This card shows place.nickname, while the other notifications in this class show
        // place.city.
        view.setTextViewText(R.id.city, place.nickname);

        if (currPlaceWeather.weather_code != null && currPlaceWeather.weather_code.value != null) {
            // The background and the icon both follow WeatherUtils.isNight(), so the same code can
            // produce day or night artwork depending on when the card is refreshed.
            view.setImageViewResource(R.id.weatherBg,
                    WeatherUtils.getCommonBackground(currPlaceWeather.weather_code.value, WeatherUtils.isNight()));
            view.setImageViewResource(R.id.weatherIcon,
                    WeatherUtils.getWeatherIconRes(currPlaceWeather.weather_code.value, WeatherUtils.isNight(), -1));
        }
        // The location icon is tinted at runtime and passed to the RemoteViews as a bitmap, with
        // the color read from resources on each call.
        view.setImageViewBitmap(R.id.locIcon, DrawableUtils.getTintedBitmap(R.drawable.ic_local_2, context.getResources().getColor(R.color.general_color_7_old)));

        // The three click targets route to the two activity intents and the close broadcast built
        // above.
        view.setOnClickPendingIntent(R.id.tempLayout, pendingIntentActionWeather);
        view.setOnClickPendingIntent(R.id.rainLayout, pendingIntentActionRain);
        view.setOnClickPendingIntent(R.id.close, pendingIntentActionClose);

        // The card is ongoing and not auto-cancelled, so the user cannot swipe it away and a tap
        // leaves it in place. Only the close broadcast or cancelCurrentNotification removes it.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_daily_notification_msg_id")
                .setSmallIcon(WeatherUtils.getNotificationIcon())
                .setAutoCancel(false)
                .setOngoing(true)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setCustomContentView(view)
                .setCustomBigContentView(view)
                .setCustomHeadsUpContentView(view);

        // Posting again with id 999110 replaces the existing card instead of adding a second one.
        // This is the same id cancelCurrentNotification removes.
        notificationManager.notify(999110, builder.build());
    }

    /**
     * 变天的通知信息
     *
     * @param context
     * @param placeItem
     */
    public static void showWeatherChangeNotification(Context context, PlaceItem placeItem) {
        // A null place posts nothing, because the forecast lookup below needs its coordinates.
        if (placeItem == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel gets high importance (banner) in two cases. The first is a ROM that
            // needs its own permission and whose RomPermission state is not 1. The second is API
            // level above P where SystemPermission is not granted. In every other case it gets
            // default importance.
            int level;
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1) ||
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                //高优先级,显示横幅
                level = NotificationManager.IMPORTANCE_HIGH;
            } else {
                //默认优先级,无横幅
                level = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_rain_notification_msg_id", "weather", level);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The forecast is looked up by the place's coordinates, x then y, rather than taken from
        // the current-place cache.
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getForecast(placeItem.geoPoint.x, placeItem.geoPoint.y);
        // Only hourly is checked here. A null list, or fewer than five entries, throws inside the
        // try below, and nothing is posted.
        if (forecast == null || forecast.hourly == null) {
            return;
        }

        try {
            // Reads the entry at fixed index 4 of the hourly list, not the entry that
            // findCurrentHourIndex would match to the current hour.
            ForecastHourlyData hourly = forecast.hourly.list.get(4);
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification_weather_change);

            view.setTextViewText(R.id.locName, placeItem.city);

            //显示的状态文字 被雨  被雪  被雾
            String status;
            // isBadWeather on that hour's code selects both the status suffix here and the hint
            // text below, so the two texts always come from the same branch.
            if (WeatherUtils.isBadWeather(hourly.weather_code.value)) {
                status = context.getString(R.string.notice_txt_gear2);
            } else {
                status = context.getString(R.string.notice_txt_out1);
            }
            //显示时间
            String time = TimeUtils.formatTime(TimeUtils.parseTimeMillis(hourly.observation_time.value)) + status;
            view.setTextViewText(R.id.time, time);

            //显示的提示信息
            String hint;
            if (WeatherUtils.isBadWeather(hourly.weather_code.value)) {
                hint = context.getString(R.string.notice_txt_gear4);
            } else {
                hint = context.getString(R.string.notice_txt_out2);
            }
            view.setTextViewText(R.id.hint, hint);

            view.setImageViewResource(R.id.weatherImg,
                    WeatherUtils.getWeatherIconRes(hourly.weather_code.value, false, -1));

            // The background is set through setInt with "setBackgroundResource" rather than
            // setImageViewResource, because here weatherBg is used as a view background.
            view.setInt(R.id.weatherBg, "setBackgroundResource",
                    WeatherUtils.getCommonBackground(hourly.weather_code.value, false));

            //天气跳
            Intent intent1 = new Intent(context, MainHomeActivity.class);
            intent1.setAction("notification_action_weather");
            intent1.putExtra("action", "4");
            intent1.putExtra("enter_app_from_type", "enter_app_from_notification");
            // showRemindNotification and showPushNotification build intents with the same target,
            // action and request code 999115. Whichever of them runs last therefore supplies the
            // extras for this PendingIntent as well, which fits with all of them sharing
            // notification id 999115.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 999115, intent1, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.ll_root, pendingIntent1);

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_rain_notification_msg_id")
                    .setSmallIcon(WeatherUtils.getNotificationIcon())
                    .setAutoCancel(false)
                    .setContentIntent(pendingIntent1)
                    .setOngoing(false)
                    .setCustomBigContentView(view)
                    .setCustomContentView(view)
                    .setCustomHeadsUpContentView(view);
            // This repeats the channel's banner condition for the builder. Priority max plus
            // default vibration and lights is what drives heads-up display on versions that ignore
            // channel importance.
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1)
                    || (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            Notification notification = builder.build();
            // Uses id 999115, so it replaces any rain, reminder or push notification still
            // showing.
            notificationManager.notify(999115, notification);
        } catch (Exception e) {
            //数据不完整时不显示
        }
    }

    /**
     * 天气的变化的通知
     *
     * @param context
     * @param placeItem
     * @param forecast
     */
    public static void notifyRainChanges(Context context, PlaceItem placeItem, ForecastRs forecast) {
        // Rain alerts are opt-in through ConfigMng; when disabled, the method returns before any
        // forecast work.
        if (!ConfigMng.getIsAlarmWeatherRain()) {
            return;
        }
        if (placeItem == null) {
            return;
        }
        //一分钟之内不再提示
        long lastNotificationRainTime = ConfigMng.getLastRainTime(placeItem.geoPoint.x + "," + placeItem.geoPoint.y);
        long currentMills = System.currentTimeMillis();
        if ((currentMills - lastNotificationRainTime) < (60 * 1000)) {
            return;
        }
        // hourly must be present. daily is not checked here, but reading its first entry below
        // throws when it is missing, and the catch then skips the alert.
        if (forecast == null || forecast.hourly == null) {
            return;
        }
        try {
            ForecastDailyData dailyData = forecast.daily.list.get(0);
            // If no hourly entry matches the current hour, index 0 is used. If the match is the
            // last entry, reading currentIndex + 1 throws and no alert is shown.
            int currentIndex = findCurrentHourIndex(forecast);
            ForecastHourlyData forecastHourlyData = forecast.hourly.list.get(currentIndex);
            ForecastHourlyData nextHour = forecast.hourly.list.get(currentIndex + 1);

            // The current condition comes from forecast.currently, not from the matched hourly
            // entry. Only the next hour is taken from the hourly list.
            String currentWeatherCode = forecast.currently.weather_code.value;
            String nextWeatherCode = nextHour.weather_code.value;

            // Branch order matters. The two rain-to-rain transitions are checked first, and the
            // jump to heavy rain is tested before the general change to rain so it gets its own
            // text. nextWeatherCode is the hour after the matched current hour.
            if (currentWeatherCode.equals("rain_light") && (nextWeatherCode.equals("rain") || nextWeatherCode.equals("rain_heavy"))) {
                //小雨变大雨,降雨持续时间过长时不提示
                int rainEnds = findRainEndIndex(currentIndex, forecast);
                if (rainEnds == 100) {
                    return;
                }
                // Called only after findRainEndIndex has refreshed rainHourCount for this
                // forecast, which the heavy-rain branch of showRainNotification relies on.
                showRainNotification(context, placeItem, laterChangeHeavyRainKey, forecast);
            } else if ((currentWeatherCode.equals("rain") || currentWeatherCode.equals("rain_heavy")) && nextWeatherCode.equals("rain_light")) {
                //大雨变小雨
                showRainNotification(context, placeItem, laterChangeLightRainKey, forecast);
            } else if (!MainTitleTip.isRainCode(currentWeatherCode) && nextWeatherCode.equals("rain_heavy")) {
                //不是雨天，变成大雨
                showRainNotification(context, placeItem, laterHeavyRainKey, forecast);
            } else if (!MainTitleTip.isRainCode(currentWeatherCode) && MainTitleTip.isRain(nextHour)) {
                //不是雨天，变成雨天
                showRainNotification(context, placeItem, laterRainKey, forecast);
            }
        } catch (Exception e) {
            //数据不完整时不提示
        }
    }

    /**
     * Scans the hourly entries in order and returns the first one whose observation time formats
     * to the same "dd/MM/yyyy HH" string as the current time, using the default time zone.
     * Example: at 14:37, an entry stamped 14:00 of the same day matches. The method returns 0 when
     * nothing matches or the list is empty.
     */
    public static int findCurrentHourIndex(ForecastRs forecast) {
        List<ForecastHourlyData> list = forecast.hourly.list;
        for (int i = 0; i < list.size(); i++) {
            ForecastHourlyData itemInfo = list.get(i);
            // Each entry's observation time is converted to epoch milliseconds and compared only
            // to the hour, so minutes and seconds never affect the match.
            long entryMillis = TimeUtils.parseTimeMillis(itemInfo.observation_time.value);
            SimpleDateFormat hourFormat = new SimpleDateFormat("dd/MM/yyyy HH");
            long nowMillis = System.currentTimeMillis();
            Date entryDate = new Date(entryMillis);
            Date nowDate = new Date(nowMillis);
            if (hourFormat.format(entryDate).equals(hourFormat.format(nowDate))) {
                //匹配到当前小时的数据
                return i;
            }
        }
        return 0;
    }

    /**
     * Walks forward from currentIndex while each hour's code is one of the listed rain,
     * freezing-rain, drizzle or thunderstorm values. The loop stops at the first other code, or at
     * the end of the list.
     */
    private static int findRainEndIndex(int currentIndex, ForecastRs forecast) {
        List<ForecastHourlyData> list = forecast.hourly.list;
        rainHourCount = 0;
        int index;
        for (index = currentIndex; index < list.size(); index++) {
            ForecastHourlyData itemInfo = list.get(index);
            // A null weather_code on any scanned entry throws. notifyRainChanges catches it, so no
            // alert is shown.
            String weatherCode = itemInfo.weather_code.value;
            if (weatherCode.equals("rain_heavy") ||
                    weatherCode.equals("rain") ||
                    weatherCode.equals("rain_light") ||
                    weatherCode.equals("freezing_rain_heavy") ||
                    weatherCode.equals("freezing_rain") ||
                    weatherCode.equals("freezing_rain_light") ||
                    weatherCode.equals("freezing_drizzle") ||
                    weatherCode.equals("drizzle") ||
                    weatherCode.equals("tstorm") ||
                    weatherCode.equals("Scattered Thunderstorms") ||
                    weatherCode.equals("Isolated Thunderstorms")) {
                continue;
            } else {
                break;
            }
        }
        //降雨持续不超过24小时时返回结束位置
        if ((index - currentIndex) <= 24) {
            rainHourCount = index - currentIndex;
            return index;
        }
        return 100;
    }

    /**
     * 显示降雨变化的通知
     *
     * @param context
     * @param placeItem
     */
    private static void showRainNotification(Context context, PlaceItem placeItem, String type, ForecastRs forecast) {
        // A null place posts nothing, because both the title and the throttle keys need its data.
        if (placeItem == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int level;
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1) ||
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                //高优先级,显示横幅
                level = NotificationManager.IMPORTANCE_HIGH;
            } else {
                //默认优先级,无横幅
                level = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_rain_notification_msg_id", "weather", level);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The forecast is only checked for presence here. Its contents are not read while building
        // this card; it is kept only to mirror the caller's guard.
        if (forecast == null || forecast.hourly == null) {
            return;
        }

        try {
            // Everything from here to notify is inside the try, so a failure while building the
            // card posts nothing and does not update either throttle timestamp.
            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification_weather_rain);
            ////根据类型.设置view
            String title = "";

            //头部 地点
            view.setTextViewText(R.id.tv_local, placeItem.city);
            //头部 通知时间
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm");
            // The header time is the moment of posting, formatted HH:mm in the default time zone,
            // not the forecast hour.
            view.setTextViewText(R.id.tv_time, timeFormat.format(new Date(System.currentTimeMillis())));
            //根据类型.展示不同 图
            if (type.equals(laterChangeHeavyRainKey)) {
                //找到大雨持续时间
                if (tryMarkRainNotifiedToday(placeItem, type)) {
                    //标示当前点位当天已提示过大雨天气，下一刻不再推送.
                    view.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.push_txt_stop1));
                    // The stop2 text gets rainHourCount from the findRainEndIndex call made just
                    // before in notifyRainChanges. Example: a count of 8 fills its %1$s with "8".
                    view.setTextViewText(R.id.tv_notice, context.getResources().getString(R.string.push_txt_stop2, String.valueOf(rainHourCount)));
                    view.setImageViewResource(R.id.weatherImg, WeatherUtils.getWeatherIconRes("rain_heavy", false, -1));
                    // title is never passed to the builder. It only records that a branch produced
                    // content, and the empty check below uses it to decide whether to post.
                    title = (context.getResources().getString(R.string.push_txt_stop1) + context.getResources().getString(R.string.push_txt_stop2)).replace("%1$s",String.valueOf(rainHourCount));
                }

            } else if (type.equals(laterChangeLightRainKey)) {
                //标示当前点位当天已提示过小雨天气，下一刻不再推送.
                if (tryMarkRainNotifiedToday(placeItem, type)) {
                    view.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.push_txt_lighter1));
                    // The light-rain and the two "later" branches fill their %1$s placeholder with
                    // the fixed value "1" instead of a computed hour count.
                    view.setTextViewText(R.id.tv_notice, context.getResources().getString(R.string.push_txt_lighter2, "1"));
                    view.setImageViewResource(R.id.weatherImg, WeatherUtils.getWeatherIconRes("rain_light", false, -1));
                    title = (context.getResources().getString(R.string.push_txt_lighter1) + context.getResources().getString(R.string.push_txt_lighter2)).replace("%1$s","1");
                }

            }
            // Each key matches at most one branch because the key strings differ.
            // tryMarkRainNotifiedToday both checks and records, so a type already shown for this
            // place on the current calendar day leaves title empty.
            if (type.equals(laterRainKey)) {
                //标示当前点位当天已提示过下雨天气，下一刻不再推送.
                if (tryMarkRainNotifiedToday(placeItem, type)) {
                    view.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.push_txt_about1));
                    view.setTextViewText(R.id.tv_notice, context.getResources().getString(R.string.push_txt_about2, "1"));
                    view.setImageViewResource(R.id.weatherImg, WeatherUtils.getWeatherIconRes("rain_light", false, -1));
                    title = (context.getResources().getString(R.string.push_txt_about1) + context.getResources().getString(R.string.push_txt_about2)).replace("%1$s","1");
                }

            }
            if (type.equals(laterHeavyRainKey)) {
                //标示当前点位当天已提示过下大雨天气，下一刻不再推送.
                if (tryMarkRainNotifiedToday(placeItem, type)) {
                    view.setTextViewText(R.id.tv_title, context.getResources().getString(R.string.push_txt_heavy1));
                    view.setTextViewText(R.id.tv_notice, context.getResources().getString(R.string.push_txt_heavy2, "1"));
                    view.setImageViewResource(R.id.weatherImg, WeatherUtils.getWeatherIconRes("rain_heavy", false, -1));
                    title = (context.getResources().getString(R.string.push_txt_heavy1) + context.getResources().getString(R.string.push_txt_heavy2)).replace("%1$s","1");
                }

            }
            // An empty title means either the type matched no branch or it was already shown
            // today. In both cases the method returns without touching the 60-second timestamp.
            if (title.equals("")) {
                return;
            }

            //设置上次通知时间
            ConfigMng.setLastRainTime(placeItem.geoPoint.x + "," + placeItem.geoPoint.y, System.currentTimeMillis());
            // Persists the new last-rain time right away, so the next notifyRainChanges call for
            // this place sees it in its one-minute check.
            ConfigMng.getInstance().commitSync();

            //进入主界面.
            Intent intent = new Intent(context, MainHomeActivity.class);
            intent.setAction("notification_action_rain");
            // Rain alerts send action "4" with their own entry-source value, which lets the opened
            // activity tell a rain tap apart from a weather-card tap.
            intent.putExtra("action", "4");
            intent.putExtra("enter_app_from_type", "enter_app_from_rain_notification");

            // This intent uses the rain action, so it does not share extras with the
            // weather-action intents that also use request code 999115.
            PendingIntent pendingIntent = PendingIntent.getActivity(context,
                    999115, intent, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

            // Unlike the current-weather card, this alert is auto-cancelled on tap and is not
            // ongoing.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_rain_notification_msg_id")
                    .setSmallIcon(WeatherUtils.getNotificationIcon())
                    .setAutoCancel(true)
                    .setCustomBigContentView(view)
                    .setCustomContentView(view)
                    .setCustomHeadsUpContentView(view)
                    .setContentIntent(pendingIntent);
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1)
                    || (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            Notification notification = builder.build();
            // Uses the same id, 999115, as the weather-change, reminder and push notifications, so
            // it replaces whichever of those is showing.
            notificationManager.notify(999115, notification);
        } catch (Exception e) {
            //数据不完整时不显示
        }
    }

    /**
     * Returns true and records the current time for this place and type only when the stored time
     * falls on a different "dd/MM/yyyy" day in the default time zone. Otherwise it returns false
     * and writes nothing. Example: 23:50 one day and 00:10 the next count as different days, even
     * though they are 20 minutes apart.
     */
    private static boolean tryMarkRainNotifiedToday(PlaceItem placeItem, String type) {
        long lastNotificationRainTime = ConfigMng.getLastNotificatioRainTimeGeo(placeItem.geoPoint.x + "," + placeItem.geoPoint.y, type);
        long currentMills = System.currentTimeMillis();
        SimpleDateFormat timeFormat = new SimpleDateFormat("dd/MM/yyyy");
        Date date1 = new Date(currentMills);
        Date date2 = new Date(lastNotificationRainTime);
        if (!timeFormat.format(date1).equals(timeFormat.format(date2))) {
            // Only when the type is todayHeavyRainKey does it also stamp todayRainKey. A later
            // plain today-rain check for the same place on that day then returns false.
            if (type.equals(todayHeavyRainKey)) {
                //防止当天提示过一次下雨的情况.
                ConfigMng.setLastNotificationRainTime(placeItem.geoPoint.x + "," + placeItem.geoPoint.y, todayRainKey, System.currentTimeMillis());
            }

            // The key is "x,y" of the place, so two places with identical coordinates share one
            // record per type.
            ConfigMng.setLastNotificationRainTime(placeItem.geoPoint.x + "," + placeItem.geoPoint.y, type, System.currentTimeMillis());

            //全局立即保存
            ConfigMng.getInstance().commitSync();
            return true;
        }
        return false;
    }

    /**
     * 显示坏天气预警
     *
     * @param context
     */
    public static void showBadWeatherNotification(Context context, WeatherAlarmEvent weatherAlarmEvent, PlaceItem place) {
        // There is no null check on place or the alert event. Both are required, and a null of
        // either throws out of this method.
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_bad_notification_msg_id", "weather", NotificationManager.IMPORTANCE_DEFAULT);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The id is the float sum of the first coordinate and 999116, truncated to int. Example: x
        // = 31.23 gives 999147. Places whose x values truncate to the same integer, such as 31.2
        // and 31.9, share an id and replace each other's alert.
        int notificationId = (int) (place.geoPoint.x + 999116.0F);

        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification_weather_bad);

        view.setTextViewText(R.id.locName, place.city);

        Intent intent1;
        // With more than one alert, the card shows a summary and a count badge, and "action" is
        // "4". With exactly one, that alert's detail_key is sent as "action". At least one alert
        // is required, since the else branch reads get(0).
        if (weatherAlarmEvent.alerts.list.size() > 1) {
            intent1 = new Intent(context, WeatherAlarmActivity.class);
            intent1.setAction("notification_action_badweather");
            intent1.putExtra("action", "4");
            intent1.putExtra("lat", place.geoPoint.x);
            intent1.putExtra("lon", place.geoPoint.y);
            intent1.putExtra("name", SearchPresenter.getDisplayName(place));

            view.setViewVisibility(R.id.rl_dot, View.VISIBLE);
            // The badge caps at "9+". Example: 12 alerts show "9+", while the hint text below
            // still receives "12".
            if (weatherAlarmEvent.alerts.list.size() > 9) {
                view.setTextViewText(R.id.tv_num, "9+");
            } else {
                view.setTextViewText(R.id.tv_num, String.valueOf(weatherAlarmEvent.alerts.list.size()));
            }


            view.setTextViewText(R.id.hint, context.getString(R.string.notice_txt_warnings, String.valueOf(weatherAlarmEvent.alerts.list.size())));
            view.setTextViewText(R.id.tv_title, context.getString(R.string.notice_txt_severe));

        } else {
            intent1 = new Intent(context, WeatherAlarmActivity.class);
            intent1.setAction("notification_action_badweather");
            intent1.putExtra("action", weatherAlarmEvent.alerts.list.get(0).detail_key);
            intent1.putExtra("lat", place.geoPoint.x);
            intent1.putExtra("lon", place.geoPoint.y);
            intent1.putExtra("name", SearchPresenter.getDisplayName(place));

            // INVISIBLE hides the badge but keeps its space in the layout, so the single-alert
            // card lines up the same way as the summary card.
            view.setViewVisibility(R.id.rl_dot, View.INVISIBLE);
            view.setTextViewText(R.id.hint, weatherAlarmEvent.alerts.list.get(0).headline_text);
            view.setTextViewText(R.id.tv_title, weatherAlarmEvent.alerts.list.get(0).event_description);
        }

        // The request code is the per-place id. Alerts for places with different ids therefore
        // keep separate PendingIntents and extras, even though they share an action.
        PendingIntent pendingIntent1 = PendingIntent.getActivity(context, notificationId, intent1, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_bad_notification_msg_id")
                .setSmallIcon(WeatherUtils.getNotificationIcon())
                .setAutoCancel(true)
                .setCustomBigContentView(view)
                .setCustomContentView(view)
                .setCustomHeadsUpContentView(view)
                .setContentIntent(pendingIntent1);
        // Posts under the per-place id, so a new alert for the same place replaces the old one,
        // while other places' alerts stay.
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Collapses the notification shade by calling collapsePanels through reflection on the
     * "statusbar" system service. The service class is not part of the public SDK. Any failure,
     * such as a missing method or a denied call, is printed and ignored.
     */
    public static void collapseStatusBar(final Context context) {
        try {
            Object statusBarService = context.getSystemService("statusbar");
            Class<?> statusbarManager = statusBarService.getClass();
            Method collapse = statusbarManager.getMethod("collapsePanels");
            collapse.invoke(statusBarService);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 提醒推送
     *
     * @param context
     * @param placeItem
     * @param isToday   今天还是明天
     */
    public static void showRemindNotification(Context context, PlaceItem placeItem, boolean isToday) {
        // A null place posts nothing, because the forecast lookup needs its coordinates.
        if (placeItem == null) {
            return;
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int level;
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1) ||
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                //高优先级,显示横幅
                level = NotificationManager.IMPORTANCE_HIGH;
            } else {
                //默认优先级,无横幅
                level = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_rain_notification_msg_id", "weather", level);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // The daily list must be present. A missing index 1 for tomorrow, or a missing temp entry,
        // throws inside the try and nothing is posted.
        ForecastRs forecast = WeatherCore.getInstance().getWeatherModule().getForecast(placeItem.geoPoint.x, placeItem.geoPoint.y);
        if (forecast == null || forecast.daily == null) {
            return;
        }
        try {
            // The current temperature comes from the current-place cache, whatever placeItem is.
            // It only takes part when isToday is true.
            CurrWeatherRs currPlaceWeather = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
            double currTemp = 0;
            if (currPlaceWeather != null && currPlaceWeather.temp != null && currPlaceWeather.temp.value != null) {
                currTemp = currPlaceWeather.temp.value;
            }

            ForecastDailyData day;
            String date;
            String dayLabel;
            String compareStr = null;
            // formatDate is given seconds, so tomorrow's date adds 86400 seconds (24 × 60 × 60) to
            // the current epoch seconds. Today uses daily index 0 and tomorrow index 1.
            if (isToday) {
                dayLabel = context.getString(R.string.we_txt_today);
                day = forecast.daily.list.get(0);
                date = TimeUtils.formatDate(System.currentTimeMillis() / 1000);
            } else {
                dayLabel = context.getString(R.string.we_txt_tomorrow);
                day = forecast.daily.list.get(1);
                date = TimeUtils.formatDate((System.currentTimeMillis() / 1000) + (24 * 60 * 60));
            }
            // Per the max_1,min_0 note below, index 0 of the day's temp list holds the minimum and
            // index 1 the maximum.
            ForecastDailyItemInfo minTemp = day.temp.get(0);
            ForecastDailyItemInfo maxTemp = day.temp.get(1);
            if (isToday) {
                // The correction assigns into the max item taken from the forecast rather than
                // into a local copy. Every later read in this method, including the comparison and
                // the displayed range, sees the raised value.
                if (currTemp != 0 && maxTemp.max.value < currTemp) {
                    //取温度最大的,当前温度比最高温度高矫正
                    maxTemp.max.value = currTemp;
                }
                ForecastDailyData yesterdayWeather = WeatherCore.getInstance().getWeatherModule().getCurrPlaceYesterdayWeather();
                // Comparing with yesterday needs a stored record whose observation time really is
                // yesterday. Otherwise compareStr stays null and the comparison line is hidden.
                if (yesterdayWeather != null && yesterdayWeather.observation_time != null && TimeUtils.isYesterday(yesterdayWeather.observation_time.value)) {
                    double todayMax = maxTemp.max.value;
                    double yesterdayMax = yesterdayWeather.temp.get(1).max.value;
                    //比较的高低
                    if ((int) todayMax > (int) yesterdayMax) {
                        compareStr = context.getString(R.string.notice_txt_higher, WeatherUtils.getTempDiff(todayMax, yesterdayMax));
                    } else if ((int) todayMax < (int) yesterdayMax) {
                        compareStr = context.getString(R.string.notice_txt_lower, WeatherUtils.getTempDiff(yesterdayMax, todayMax));
                    } else {
                        compareStr = context.getString(R.string.notice_txt_same);
                    }
                } else {
                    compareStr = null;
                }
            } else {
                // Tomorrow is compared with today's maximum from the current-place forecast, not
                // from this place's forecast. Any failure reading it leaves todayForecast null,
                // and the comparison is hidden.
                ForecastDailyData todayForecast = null;
                try {
                    todayForecast = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal().daily.list.get(0);
                } catch (Exception e) {
                    // 接口为空的时候
                }
                // isEmpty guards only a missing list. A temp list with a single entry still throws
                // at get(1), and the outer catch then skips the whole notification.
                if (todayForecast != null && !CollectionUtils.isEmpty(todayForecast.temp)) {
                    double todayMax = todayForecast.temp.get(1).max.value;
                    double tomorrowMax = maxTemp.max.value;
                    //对比的高低
                    if ((int) tomorrowMax > (int) todayMax) {
                        compareStr = context.getString(R.string.notice_txt_higher1, WeatherUtils.getTempDiff(tomorrowMax, todayMax));
                    } else if ((int) tomorrowMax < (int) todayMax) {
                        compareStr = context.getString(R.string.notice_txt_lower1, WeatherUtils.getTempDiff(todayMax, tomorrowMax));
                    } else {
                        compareStr = context.getString(R.string.notice_txt_same1);
                    }
                } else {
                    compareStr = null;
                }
            }

            RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.view_notification_weather_remind);
            view.setTextViewText(R.id.locName, placeItem.city);
            view.setTextViewText(R.id.status,
                    WeatherUtils.getWeatherDescription(context, day.weather_code.value));
            view.setTextViewText(R.id.remindDate, date);

            // A null or empty compareStr removes the comparison view with GONE so that it takes no
            // space; otherwise the view is shown with the text.
            if (TextUtils.isEmpty(compareStr)) {
                view.setViewVisibility(R.id.historyCompare, View.GONE);
            } else {
                view.setViewVisibility(R.id.historyCompare, View.VISIBLE);
                view.setTextViewText(R.id.historyCompare, compareStr);
            }
            //max_1,min_0
            view.setTextViewText(R.id.tempRange,
                    WeatherUtils.getTempWithUnit(maxTemp.max.value) + "/"+
                    WeatherUtils.getTempWithUnit(minTemp.min.value));

            // The large text combines the today/tomorrow label with the (possibly corrected)
            // maximum, which matches the left side of the range above.
            view.setTextViewText(R.id.temp,
                    dayLabel + " " + WeatherUtils.getTempWithUnit(maxTemp.max.value));
            view.setImageViewResource(R.id.weatherImg,
                    WeatherUtils.getWeatherIconRes(day.weather_code.value, false, -1));

            view.setInt(R.id.weatherBg, "setBackgroundResource",
                    WeatherUtils.getCommonBackground(day.weather_code.value, false));

            //天气跳
            Intent intent1 = new Intent(context, MainHomeActivity.class);
            intent1.setAction("notification_action_weather");
            intent1.putExtra("action", "3");
            intent1.putExtra("enter_app_from_type", "enter_app_from_notification");
            // Action "3" marks the reminder. The shared request code and action mean a later
            // weather-change or push notification rewrites these extras.
            PendingIntent pendingIntent1 = PendingIntent.getActivity(context, 999115, intent1, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);
            view.setOnClickPendingIntent(R.id.ll_root, pendingIntent1);

            // No content intent is set. Taps reach the activity only through the ll_root click set
            // on the RemoteViews.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_rain_notification_msg_id")
                    .setSmallIcon(WeatherUtils.getNotificationIcon())
                    .setAutoCancel(false)
                    .setCustomBigContentView(view)
                    .setCustomContentView(view)
                    .setCustomHeadsUpContentView(view);
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1)
                    || (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                builder.setPriority(NotificationCompat.PRIORITY_MAX);
                builder.setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_LIGHTS);
            }
            Notification notification = builder.build();
            // Shares id 999115 with the weather-change, rain and push notifications, so posting
            // one replaces another.
            notificationManager.notify(999115, notification);
        } catch (Exception e) {
            //数据不完整时不显示
        }
    }

    /**
     * Unlike the other methods, the push path uses a standard title and text layout rather than
     * RemoteViews. Every key read from data is forwarded as an intent extra.
     */
    public static void showPushNotification(Context context, String title, String msg, Map<String, String> data) {
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int level;
            if ((RomChecker.needsRomPermission()
                    && RomPermission.checkState(context) != 1) ||
                    (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && !SystemPermission.isGranted(context))) {
                //高优先级,显示横幅
                level = NotificationManager.IMPORTANCE_HIGH;
            } else {
                //默认优先级,无横幅
                level = NotificationManager.IMPORTANCE_DEFAULT;
            }
            NotificationChannel notificationChannel = new NotificationChannel("notification_weather_rain_notification_msg_id", "weather", level);
            notificationChannel.setSound(null, null);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        // This debug log marks the start of building a push notification.
        LogUtils.debug("创建推送");
        String order_status = null;
        String product_id = null;
        String type = null;
        String currency = null;
        String price = null;
        String push_type = null;
        String side = null;
        String before_price = null;
        String after_price = null;
        // With null data, every forwarded value stays null. With data present, keys missing from
        // the map are also forwarded as null extras.
        if (data != null) {
            LogUtils.debug("创建推送，data不为空");
            order_status = data.get("order_status");
            product_id = data.get("product_id");
            type = data.get("type");
            currency = data.get("currency");
            price = data.get("price");
            side = data.get("side");
            before_price = data.get("before_price");
            after_price = data.get("after_price");
            push_type = data.get("push_type");

            String newStatus = data.get("order_status");

            if (!TextUtils.isEmpty(newStatus)) {

                String currStatus = ConfigMng.getKeyUserOrderStatus();
                if (newStatus.equals("0")) {

                    if (currStatus.equals("1")) {

                    } else if (currStatus.equals("3")) {

                    } else if (currStatus.equals("4")) {

                    }

                } else if (newStatus.equals("1")) {

                } else if (newStatus.equals("2")) {

                } else if (newStatus.equals("3")) {

                } else if (newStatus.equals("4")) {
                    if (currStatus.equals("3")) {

                    }
                }

            }
        }

        // The activity receives the message body as "content", next to the data fields, and the
        // entry source is marked as a push.
        Intent intent = new Intent(context, MainHomeActivity.class);
        intent.setAction("notification_action_weather");
        intent.putExtra("enter_app_from_type", "enter_app_from_push");
        intent.putExtra("order_status", order_status);
        intent.putExtra("product_id", product_id);
        intent.putExtra("content", msg);
        intent.putExtra("type", type);
        intent.putExtra("currency", currency);
        intent.putExtra("price", price);
        intent.putExtra("push_type", push_type);
        intent.putExtra("side", side);
        intent.putExtra("before_price", before_price);
        intent.putExtra("after_price", after_price);

        // The same request code and action as the weather-change and reminder intents mean these
        // extras replace theirs in any still-shown notification.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,
                999115, intent, PendingIntent.FLAG_UPDATE_CURRENT | NotificationFlags.FLAG_IMMUTABLE);

        // The small icon is a fixed drawable here, while the other notifications take theirs from
        // WeatherUtils.getNotificationIcon().
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "notification_weather_rain_notification_msg_id")
                .setSmallIcon(R.drawable.ic_notice48)
                .setAutoCancel(true)
                .setOngoing(false)
                .setWhen(System.currentTimeMillis())
                .setShowWhen(true)
                .setContentTitle(title)
                .setContentText(msg)
                .setContentIntent(pendingIntent);
        Notification notification = builder.build();
        // Posts under 999115, which replaces any weather-change, rain or reminder notification
        // still showing.
        notificationManager.notify(999115, notification);
    }

}
