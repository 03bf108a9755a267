/*
 * Builds the RemoteViews trees for the home-screen weather widgets, with one public static builder
 * per widget style, plus two helpers: one checks whether a style's downloaded resource folder is
 * complete, the other maps a provider class to its numeric style id. Most builders follow the same
 * path. They pick a layout from the screen height and RomUtil flags, then read the current place,
 * current weather and forecast from the WeatherCore modules and the widget's colors and size
 * options from WidgetConfigManager. They then fill text and images and attach a refresh broadcast
 * and an open-app activity intent. Several styles load icon PNGs from numbered folders under
 * SdCardPaths root plus /appwidget/res and fall back to bundled drawables when a file is absent.
 * The builders share no state, so they can be called in any order. Some return null when data is
 * missing and others return a partly filled view, so callers must handle both.
 */
package com.syvitia.android.weather.desk_widget;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.RemoteViews;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.provider.GoldenStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.IosStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.MoonProvider;
import com.syvitia.android.weather.desk_widget.provider.NeonLightStyleWidgetProvider;
import com.syvitia.android.weather.desk_widget.provider.PictureProvider;
import com.syvitia.android.weather.desk_widget.provider.PinkPantherProvider;
import com.syvitia.android.weather.desk_widget.provider.RealityProvider;
import com.syvitia.android.weather.desk_widget.provider.RolexProvider;
import com.syvitia.android.weather.desk_widget.provider.StarProvider;
import com.syvitia.android.weather.desk_widget.provider.WatchProvider;
import com.syvitia.android.weather.ui.main.MainHomeActivity;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.android.weather.utils.DrawableUtils;
import com.syvitia.android.weather.utils.ImageUtils;
import com.syvitia.android.weather.utils.LunarUtils;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.common.storage.SdCardPaths;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.util.permission.rom.device.RomUtil;
import com.syvitia.common.DensityUtil;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.WidgetModule;
import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastDailyItemInfo;
import com.syvitia.weather.core.module.account.model.ForecastHourlyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.account.model.WidgetInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.ConfigMng;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A final class with only static methods and no fields, so nothing carries over between calls.
 * Each builder reads the place, weather and forecast held by the WeatherCore modules and the
 * system clock at the moment it runs. Calling a builder again after new data has been stored is
 * how a widget comes to show that data.
 */
public final class DesktopWidgetUtil {

	/**
	 * Builds the daily detail widget. A header shows the current temperature, icon, city, date,
	 * lunar date, weekday, status and day 0's range, and three rows show forecast days 1 to 3.
	 * Returns null when there is no current place, no current weather, fewer than four daily
	 * entries, or no WidgetInfo for widgetId. isRemoveBackground clears the weather picture, but
	 * only when no custom background color c1 is set.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getDailyDetailRemoteViews(Context context,int widgetId, boolean isRemoveBackground) {
		// The start and end log lines bracket the build. A start with no matching end points to
		// one of the early null returns, or to an exception thrown outside the try block.
		LogUtils.d("DesktopWidgetUtil","getDailyDetailRemoteViews: start");
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		// The big layout is used only when the screen is taller than 1920 pixels and
		// RomUtil.useBigLayout() also returns true. For example, 2400 pixels with the flag true
		// gives the big variant, while exactly 1920 pixels, or a false flag, gives the normal one.
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_daily_detail_widget_big;
		}else{
			layoutId = R.layout.view_weather_daily_detail_widget;
		}
		// The RemoteViews is created before the data checks, so an early null return below simply
		// drops it. A non-null result carries the layout picked above.
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		// Place, current weather and forecast come from WeatherCore singletons. Any one of them
		// missing ends the build with null, so the caller must treat null as nothing to draw.
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		// At least four daily entries are required because indexes 0 to 3 are read below, outside
		// the try block. With three entries the method returns null instead of throwing an index
		// exception.
		if(forecastRsGet == null || forecastRsGet.daily == null || forecastRsGet.daily.list == null || forecastRsGet.daily.list.size()<4){
			return null;
		}
		
		// WidgetInfo carries the color strings c1 and t1 to t4 used below. A widgetId for which
		// WidgetConfigManager holds no WidgetInfo ends the build with null.
		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}

		// Width is read under the min-width option key and height under the max-height key. The
		// pair is used only as the size of the custom color bitmap, and only when both values are
		// positive, so a zero from an unset option leaves that bitmap unset.
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		//背景图
		String weatherCode = "";
		// A missing code becomes an empty string rather than null, so the image, background, icon
		// and description lookups below always receive a non-null code.
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		// There are three background cases. With no custom color and isRemoveBackground set, the
		// weather picture is cleared. With no custom color otherwise, a picture and background are
		// chosen from the weather code and from day or night. With a custom c1, a solid rounded
		// rectangle in that color is drawn.
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			if (isRemoveBackground) {
				// Resource id 0 makes the ImageView show no image, which is how the background
				// picture is removed.
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				// 背景图
				remoteViews.setImageViewResource(R.id.weatherImg,
						WeatherUtils.getWeatherImage(weatherCode,
								WeatherUtils.isNight()));
				// Clears any bitmap that an earlier custom-color update left on weatherBg. If the
				// host reapplies these actions to the same layout, that bitmap would otherwise
				// keep covering the background resource set next.
				remoteViews.setImageViewBitmap(R.id.weatherBg,null);
				remoteViews.setInt(
						R.id.weatherBg,
						"setBackgroundResource",
						WeatherUtils.getCommonBackground(weatherCode,
								WeatherUtils.isNight()));
			}
		} else {
			// The transparent background leaves the generated bitmap as the only fill, so an
			// earlier weather background resource does not show around the rounded corners.
			remoteViews.setInt(R.id.weatherBg,
					"setBackgroundResource", R.drawable.bg_tranparent);
			// mutate() gives this call its own drawable state. setColor and setCornerRadius then
			// do not alter bg_common_weather_sunny_day wherever else it is drawn.
			GradientDrawable drawable = (GradientDrawable) context
					.getResources().getDrawable(
							R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color
					.parseColor(widgetInfos.color.c1));
			// GradientDrawable takes the corner radius in pixels, so the corner is 10 px whatever
			// the screen density.
			drawable.setCornerRadius(10f);

			// drawableToBitmap needs a real size. With either dimension 0, no bitmap is set and
			// weatherBg keeps only the transparent background.
			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}
		
		//定位icon
		int colorFilter = Color.parseColor(widgetInfos.color.t2);
		// t2 tints the location icon through ImageView.setColorFilter. Color.parseColor throws
		// IllegalArgumentException for a string it cannot read, and this line sits outside the try
		// block, so such a color leaves the method with that exception.
		remoteViews.setInt(R.id.locIcon, "setColorFilter", colorFilter);
		
		//天气数据信息
		ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
		// Day 0 feeds the header range and days 1 to 3 feed the three rows. All four indexes are
		// in range after the size check above.
		ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
		ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
		ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
		// Only the first two items of each day's temp list are used: index 0 for the minimum and
		// index 1 for the maximum. When the list is null or has fewer than two items, the freshly
		// built items stay in place. Any exception they cause while formatting is caught by the
		// try below.
		ForecastDailyItemInfo forecastDailyItemDay1 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight1 = new ForecastDailyItemInfo();
		if(forecastDaily0.temp != null && forecastDaily0.temp.size() > 1){
			forecastDailyItemDay1 = forecastDaily0.temp.get(0);
			forecastDailyItemNight1 = forecastDaily0.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay2 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight2 = new ForecastDailyItemInfo();
		if(forecastDaily1.temp != null && forecastDaily1.temp.size() > 1){
			forecastDailyItemDay2 = forecastDaily1.temp.get(0);
			forecastDailyItemNight2 = forecastDaily1.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay3 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight3 = new ForecastDailyItemInfo();
		if(forecastDaily2.temp != null && forecastDaily2.temp.size() > 1){
			forecastDailyItemDay3 = forecastDaily2.temp.get(0);
			forecastDailyItemNight3 = forecastDaily2.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay4 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight4 = new ForecastDailyItemInfo();
		if(forecastDaily3.temp != null && forecastDaily3.temp.size() > 1){
			forecastDailyItemDay4 = forecastDaily3.temp.get(0);
			forecastDailyItemNight4 = forecastDaily3.temp.get(1);
		}
		// Every setter from here to the catch shares one try, so the first exception skips all
		// later fields in the block. The refresh and open intents after the catch are still
		// attached.
		try {
			// Each range is min of temp[0] followed by max of temp[1]. For example, 18.0 and 26.0
			// give getTempWithUnit(18.0) + "/" + getTempWithUnit(26.0). Targets: range0
			// (day 0) goes to tempRange, range1 (day 1) to range1, range2 (day 2)
			// to range2, and range3 (day 3) to range3.
			String range0 = WeatherUtils.getTempWithUnit(forecastDailyItemDay1.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight1.max.value);
			String range1 = WeatherUtils.getTempWithUnit(forecastDailyItemDay2.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight2.max.value);
			String range2 = WeatherUtils.getTempWithUnit(forecastDailyItemDay3.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight3.max.value);
			String range3 = WeatherUtils.getTempWithUnit(forecastDailyItemDay4.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight4.max.value);
			// Forecast row icons always pass false for night, so the rows show day icons even
			// after dark, while the header icon further down follows isNight().
			remoteViews.setImageViewResource(R.id.icon1, WeatherUtils.getWeatherIconRes(forecastDaily1.weather_code.value, false, -1));
			remoteViews.setTextColor(R.id.day1, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range1, Color.parseColor(widgetInfos.color.t4));
			// Each row label is the day's observation_time, parsed to seconds by parseDateSeconds
			// and then formatted by formatDate. The same formatter renders today's date in the
			// header from the clock in seconds.
			remoteViews.setTextViewText(R.id.day1, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value)));
			remoteViews.setTextViewText(R.id.range1, range1);

			remoteViews.setTextColor(R.id.day2, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range2, Color.parseColor(widgetInfos.color.t4));
			remoteViews.setImageViewResource(R.id.icon2, WeatherUtils.getWeatherIconRes(forecastDaily2.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.day2, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value)));
			remoteViews.setTextViewText(R.id.range2, range2);

			remoteViews.setTextColor(R.id.day3, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range3, Color.parseColor(widgetInfos.color.t4));
			remoteViews.setImageViewResource(R.id.icon3, WeatherUtils.getWeatherIconRes(forecastDaily3.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.day3, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value)));
			remoteViews.setTextViewText(R.id.range3, range3);

			// The time view only receives its color here; this method never sets its text.
			remoteViews.setTextColor(R.id.time, Color.parseColor(widgetInfos.color.t1));
			
			remoteViews.setTextColor(R.id.temp, Color.parseColor(widgetInfos.color.t1));
			// currWeatherRs.temp is read here without a null check. A missing temperature
			// therefore throws inside the try and leaves the weather icon, city, dates and status
			// below unset.
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
			remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(), -1));

			remoteViews.setTextColor(R.id.locName, Color.parseColor(widgetInfos.color.t1));
			remoteViews.setTextViewText(R.id.locName, cityItem.city);

			remoteViews.setTextColor(R.id.date, Color.parseColor(widgetInfos.color.t1));
			// Today's date divides the millisecond clock by 1000, matching the seconds unit that
			// formatDate receives for forecast days.
			remoteViews.setTextViewText(R.id.date, TimeUtils.formatDate(System.currentTimeMillis()/1000));

			remoteViews.setTextColor(R.id.lunarDate, Color.parseColor(widgetInfos.color.t1));
			// The lunar date is shown only when ConfigMng reports zh_CN or zh_TW. Any other
			// language sets empty text, so a lunar date from an earlier update does not linger on
			// a reused view.
			boolean isLanguageChinese = isChineseLanguage();
			if(isLanguageChinese){
				// Calendar.MONTH counts from 0, so one is added. For example, a MONTH value of 2
				// becomes 3 before LunarUtils.getLunarDate receives year, month and day in the
				// default time zone.
				Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
				int year = calendar.get(Calendar.YEAR);
				int month = calendar.get(Calendar.MONTH) + 1;
				int day = calendar.get(Calendar.DAY_OF_MONTH);
				remoteViews.setTextViewText(R.id.lunarDate, LunarUtils.getLunarDate(year, month, day));
			}else{
				remoteViews.setTextViewText(R.id.lunarDate, "");
			}
			
			remoteViews.setTextColor(R.id.tempRange, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.tempRange, range0);

			remoteViews.setTextColor(R.id.week, Color.parseColor(widgetInfos.color.t1));
			// The weekday name comes from the current time in seconds and uses the context for
			// localized names.
			remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));

			remoteViews.setTextColor(R.id.weatherStatus, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.weatherStatus, WeatherUtils.getWeatherDescription(context, weatherCode));

		} catch (Exception e) {
			// Exceptions are only printed. The method then goes on to the refresh and open
			// intents, so a view with partly filled text is returned rather than null.
			e.printStackTrace();
		}
		
		//刷新图标	
		int colorRef = Color.parseColor(widgetInfos.color.t3);
		// t3 is baked into a tinted bitmap of ic_weather_refresh by DrawableUtils, and that bitmap
		// is set on the refresh ImageView.
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		// The refresh broadcast carries only the action widget_refresh_action and this app's
		// package name, so only receivers inside this package get it.
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Request code 1111 belongs to this builder alone. PendingIntent matching ignores extras,
		// so with FLAG_UPDATE_CURRENT, two builders that share a code and action would overwrite
		// each other's intent. FLAG_IMMUTABLE keeps the host from filling in or changing the
		// intent.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1111, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		// The refresh click is bound to fl_refresh rather than to the refresh image itself.
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);
		
		//跳转home
		Intent intenthome = new Intent(context,MainHomeActivity.class);
		// The enter_app_from_type extra marks the launch as coming from a widget. The action is
		// set to the same string, and since the action takes part in intent matching, these
		// PendingIntents stay apart from plain launches of MainHomeActivity.
		intenthome.putExtra("enter_app_from_type", "enter_app_from_widget");
		intenthome.setAction("enter_app_from_type");
		// Activity request codes start at 22221 here and rise by one in each later builder, so
		// each style keeps its own open-app PendingIntent.
		pendingIntent = PendingIntent.getActivity(context,22221, intenthome,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
		
		LogUtils.d("DesktopWidgetUtil","getDailyDetailRemoteViews: end");
		return remoteViews;
	}
	/**
	 * Builds the five-day forecast widget. Row one shows the city with day 0's icon and range, and
	 * rows two to five show formatted dates for days 1 to 4. Returns null without a current place,
	 * a forecast with a daily block, or WidgetInfo. It checks neither current weather nor the
	 * daily list size, so a short or null list surfaces as an exception caught inside the try
	 * block.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getDailyForecastRemoteViews(Context context, int widgetId,
			boolean isRemoveBackground) {
		LogUtils.d("DesktopWidgetUtil","getDailyForecastRemoteViews: start");
		RemoteViews remoteViews;
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_daily_forecast_widget_big;
		}else{
			layoutId = R.layout.view_weather_daily_forecast_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		if(forecastRsGet == null || forecastRsGet.daily == null){
			return null;
		}
		
		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		// These two option values size only the custom color bitmap below, and only when both are
		// positive.
		int widgetApperMinW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetApperMaxH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		
		// Background setup is inside the try here. A null or empty daily list throws from
		// list.get(0) and skips the background and every row, yet the refresh and open intents
		// after the catch are still set.
		try {
			//背景图
			if (TextUtils.isEmpty(widgetInfos.color.c1)) {
				if (isRemoveBackground) {
					// Clearing the weatherBg bitmap and the weatherImg picture leaves only what
					// the layout itself defines.
					remoteViews.setImageViewBitmap(R.id.weatherBg,null);
					remoteViews.setImageViewResource(R.id.weatherImg, 0);
				} else {
					// With no custom color, the picture and background follow day 0 of the
					// forecast rather than current weather, and use getWeatherImageAlt instead of
					// getWeatherImage.
					remoteViews.setImageViewResource(R.id.weatherImg,
							WeatherUtils.getWeatherImageAlt(forecastRsGet.daily.list.get(0).weather_code.value,WeatherUtils.isNight()));
					remoteViews.setInt(
							R.id.weatherBg, 
							"setBackgroundResource",
							WeatherUtils.getCommonBackground(forecastRsGet.daily.list.get(0).weather_code.value,WeatherUtils.isNight()));
				}
			} else {
				remoteViews.setInt(R.id.weatherBg,
						"setBackgroundResource", R.drawable.bg_tranparent);
				GradientDrawable drawable = (GradientDrawable) context
						.getResources().getDrawable(
								R.drawable.bg_common_weather_sunny_day).mutate();
				drawable.setColor(Color
						.parseColor(widgetInfos.color.c1));
				drawable.setCornerRadius(10f);
				if (widgetApperMinW > 0 && widgetApperMaxH > 0) {
					remoteViews.setImageViewBitmap(R.id.weatherBg,
							DrawableUtils.drawableToBitmap(drawable, widgetApperMinW,widgetApperMaxH));
				}
			}
			
			//定位icon
			int colorFilter = Color.parseColor(widgetInfos.color.t2);
			remoteViews.setInt(R.id.locIcon, "setColorFilter", colorFilter);
			
			//天气数据信息
			ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
			ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
			ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
			ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
			ForecastDailyData forecastDaily4 = forecastRsGet.daily.list.get(4);
			// temp.get(0) and get(1) are read without size checks, so a day with a shorter temp
			// list throws and stops the remaining rows. Indexes 0 to 4 of the daily list likewise
			// need five entries.
			ForecastDailyItemInfo forecastDailyItemDay1 = forecastDaily0.temp.get(0);
			ForecastDailyItemInfo forecastDailyItemNight1 = forecastDaily0.temp.get(1);
			ForecastDailyItemInfo forecastDailyItemDay2 = forecastDaily1.temp.get(0);
			ForecastDailyItemInfo forecastDailyItemNight2 = forecastDaily1.temp.get(1);
			ForecastDailyItemInfo forecastDailyItemDay3 = forecastDaily2.temp.get(0);
			ForecastDailyItemInfo forecastDailyItemNight3 = forecastDaily2.temp.get(1);
			ForecastDailyItemInfo forecastDailyItemDay4 = forecastDaily3.temp.get(0);
			ForecastDailyItemInfo forecastDailyItemNight4 = forecastDaily3.temp.get(1);
			ForecastDailyItemInfo forecastDailyItemDay5 = forecastDaily4.temp.get(0);
			ForecastDailyItemInfo forecastDailyItemNight5 =  forecastDaily4.temp.get(1);
			String forecastTemp1 = WeatherUtils.getTempWithUnit(forecastDailyItemDay1.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight1.max.value);
			String forecastTemp2 = WeatherUtils.getTempWithUnit(forecastDailyItemDay2.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight2.max.value);
			String forecastTemp3 = WeatherUtils.getTempWithUnit(forecastDailyItemDay3.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight3.max.value);
			String forecastTemp4 = WeatherUtils.getTempWithUnit(forecastDailyItemDay4.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight4.max.value);
			String forecastTemp5 = WeatherUtils.getTempWithUnit(forecastDailyItemDay5.min.value)+"/"+WeatherUtils.getTempWithUnit(forecastDailyItemNight5.max.value);
			// All names and ranges here use t2, whereas the daily detail builder colors its ranges
			// with t4.
			remoteViews.setTextColor(R.id.name1, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range1, Color.parseColor(widgetInfos.color.t2));
			// Row one is labeled with the city name, not a date, so the first slot stands for the
			// current place today.
			remoteViews.setTextViewText(R.id.name1, cityItem.city);
			// Every row passes false for night, so all five icons are day variants.
			remoteViews.setImageViewResource(R.id.icon1, WeatherUtils.getWeatherIconRes(forecastDaily0.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.range1, forecastTemp1);
			
			remoteViews.setTextColor(R.id.name2, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range2, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.name2, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value)));
			remoteViews.setImageViewResource(R.id.icon2, WeatherUtils.getWeatherIconRes(forecastDaily1.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.range2, forecastTemp2);
			
			remoteViews.setTextColor(R.id.name3, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range3, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.name3, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value)));
			remoteViews.setImageViewResource(R.id.icon3, WeatherUtils.getWeatherIconRes(forecastDaily2.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.range3, forecastTemp3);
			
			remoteViews.setTextColor(R.id.name4, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range4, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.name4, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value)));
			remoteViews.setImageViewResource(R.id.icon4, WeatherUtils.getWeatherIconRes(forecastDaily3.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.range4, forecastTemp4);
			
			remoteViews.setTextColor(R.id.name5, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.range5, Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextViewText(R.id.name5, TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily4.observation_time.value)));
			remoteViews.setImageViewResource(R.id.icon5, WeatherUtils.getWeatherIconRes(forecastDaily4.weather_code.value, false, -1));
			remoteViews.setTextViewText(R.id.range5, forecastTemp5);
		} catch (Exception e) {
			e.printStackTrace();
		} 

		//刷新图标
		int colorRef = Color.parseColor(widgetInfos.color.t3);
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Request code 1112 keeps this refresh PendingIntent apart from those of the other
		// builders.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
				1112, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);

		//跳转home
		Intent intenthome = new Intent(context, MainHomeActivity.class);
		intenthome.putExtra("enter_app_from_type", "enter_app_from_widget");
		intenthome.setAction("enter_app_from_type");
		// Request code 22222 is this builder's open-app code.
		pendingIntent = PendingIntent.getActivity(context,
				22222, intenthome,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
		LogUtils.d("DesktopWidgetUtil","getDailyForecastRemoteViews: end");
		return remoteViews;
	}
	/**
	 * Builds the current-conditions widget with no forecast: temperature, icon, city, date, lunar
	 * date and weekday, plus refresh and open intents. Returns null without a current place,
	 * current weather or WidgetInfo. No try block wraps the setters, so any exception from them
	 * leaves the method. The deprecation suppression covers Resources.getDrawable(int), used for
	 * the color background.
	 */
	@SuppressWarnings({ "deprecation", "static-access" })
	public static RemoteViews getDetailRemoteViews(Context context, int widgetId,
			boolean isRemoveBackground) {
		LogUtils.d("DesktopWidgetUtil","getDetailRemoteViews: start");
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_detail_widget_big;
		}else{
			layoutId = R.layout.view_weather_detail_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		
		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		//背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			if (isRemoveBackground) {
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				// 背景图
				remoteViews.setImageViewResource(R.id.weatherImg,
						WeatherUtils.getWeatherImage(weatherCode,
								WeatherUtils.isNight()));
				remoteViews.setImageViewBitmap(R.id.weatherBg,null);
				remoteViews.setInt(
						R.id.weatherBg, 
						"setBackgroundResource",
						WeatherUtils.getCommonBackground(weatherCode,
								WeatherUtils.isNight()));
			}
		} else {
			remoteViews.setInt(R.id.weatherBg,
					"setBackgroundResource", R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context
					.getResources().getDrawable(
							R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color
					.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);
			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}
		
		//定位icon
		int colorFilter = Color.parseColor(widgetInfos.color.t2);
		remoteViews.setInt(R.id.locIcon, "setColorFilter", colorFilter);
		
		//天气数据信息
		remoteViews.setTextColor(R.id.temp, Color.parseColor(widgetInfos.color.t1));
		// Temperature text is set only when both temp and its value are present. Otherwise the
		// view keeps whatever the layout or an earlier update put there.
		if(currWeatherRs.temp!=null && currWeatherRs.temp.value!=null){
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
		}
		// The main icon follows isNight(), and an empty code from the default above is still
		// passed to getWeatherIconRes.
		remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(), -1));

		// Temperature takes t1, while city, date, lunar date and weekday all take t2.
		remoteViews.setTextColor(R.id.locName, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.locName, cityItem.city);

		remoteViews.setTextColor(R.id.date, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.date, TimeUtils.formatDate(System.currentTimeMillis()/1000));

		remoteViews.setTextColor(R.id.lunarDate, Color.parseColor(widgetInfos.color.t2));
		boolean isLanguageChinese = isChineseLanguage();
		if(isLanguageChinese){
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			remoteViews.setTextViewText(R.id.lunarDate, LunarUtils.getLunarDate(year, month, day));
		}else{
			remoteViews.setTextViewText(R.id.lunarDate, "");
		}
		
		remoteViews.setTextColor(R.id.week, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));
		
		//刷新图标	
		int colorRef = Color.parseColor(widgetInfos.color.t3);
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Refresh code 1113 and open code 22223 give this builder its own pair of PendingIntents.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1113, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);
		
		//跳转home
		Intent intenthome = new Intent(context,MainHomeActivity.class);
		intenthome.putExtra("enter_app_from_type", "enter_app_from_widget");
		intenthome.setAction("enter_app_from_type");
		pendingIntent = PendingIntent.getActivity(context,22223, intenthome,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
		LogUtils.d("DesktopWidgetUtil","getDetailRemoteViews: end");
		return remoteViews;
	}
	/**
	 * Builds the plain current-conditions widget. It shows the same fields as the detail builder
	 * but takes its background picture from getWeatherImageAlt, and it also colors the time view
	 * with t1. Returns null without a current place, current weather or WidgetInfo. Like the
	 * detail builder, it has no try block around the setters.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getNormalRemoteViews(Context context, int widgetId,
			boolean isRemoveBackground) {
		LogUtils.d("DesktopWidgetUtil","getNormalRemoteViews: start");
		RemoteViews remoteViews;

		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_normal_widget_big;
		}else{
			layoutId = R.layout.view_weather_normal_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}

		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		// 背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			if (isRemoveBackground) {
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				// Clearing weatherBg first means a custom-color bitmap from an earlier update
				// cannot cover the background resource set two calls later.
				remoteViews.setImageViewBitmap(R.id.weatherBg,null);
				remoteViews.setImageViewResource(R.id.weatherImg,
						WeatherUtils.getWeatherImageAlt(weatherCode,WeatherUtils.isNight()));
				remoteViews.setInt(
						R.id.weatherBg, 
						"setBackgroundResource",
						WeatherUtils.getCommonBackground(weatherCode,WeatherUtils.isNight()));
			}
		} else {
			remoteViews.setInt(R.id.weatherBg, "setBackgroundResource",R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);
			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(R.id.weatherBg,DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}

		//定位icon
		int colorFilter = Color.parseColor(widgetInfos.color.t2);
		remoteViews.setInt(R.id.locIcon, "setColorFilter", colorFilter);

		//天气数据信息
		remoteViews.setTextColor(R.id.time, Color.parseColor(widgetInfos.color.t1));
		
		// The time view above only gets a color; its text is never set by this method.
		remoteViews.setTextColor(R.id.temp, Color.parseColor(widgetInfos.color.t1));
		if(currWeatherRs.temp!=null && currWeatherRs.temp.value!=null) {
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
		}
			
		remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(), -1));

		remoteViews.setTextColor(R.id.locName, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.locName, cityItem.city);

		remoteViews.setTextColor(R.id.date, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.date, TimeUtils.formatDate(System.currentTimeMillis()/1000));
		
		remoteViews.setTextColor(R.id.lunarDate, Color.parseColor(widgetInfos.color.t2));
		boolean isLanguageChinese = isChineseLanguage();
		if(isLanguageChinese){
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			remoteViews.setTextViewText(R.id.lunarDate, LunarUtils.getLunarDate(year, month, day));
		}else{
			remoteViews.setTextViewText(R.id.lunarDate, "");
		}

		remoteViews.setTextColor(R.id.week, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));

		//刷新图标
		int colorRef = Color.parseColor(widgetInfos.color.t3);
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Refresh code 1114 and open code 22224 belong to this builder.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1114, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);

		//跳转home
		Intent intenthome = new Intent(context,MainHomeActivity.class);
		intenthome.putExtra("enter_app_from_type", "enter_app_from_widget");
		intenthome.setAction("enter_app_from_type");
		pendingIntent = PendingIntent.getActivity(context,22224, intenthome,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
		LogUtils.d("DesktopWidgetUtil","getNormalRemoteViews: end");
		return remoteViews;
	}

	/**
	 * Builds the time and detail widget, choosing a transparent layout family when
	 * isRemoveBackground is set. Returns null without a current place, current weather or
	 * WidgetInfo. The weather status text is written only in the transparent case. The refresh
	 * icon color comes from the text_color_t3 resource rather than from the widget's configured
	 * t3.
	 */
	public static RemoteViews getTimeDetailRemoteViews(Context context, int widgetId,
			boolean isRemoveBackground) {
		LogUtils.d("DesktopWidgetUtil","getTimeDetailRemoteViews: start");
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		// There are four layouts. isRemoveBackground picks the _tran pair, otherwise the plain
		// pair is used, and within each pair the big variant replaces the default only above 1920
		// pixels with useBigLayout() true. For example, remove set on a 2400-pixel screen with the
		// flag false gives view_weather_time_detail_widget_tran.
		if(isRemoveBackground){
			layoutId = R.layout.view_weather_time_detail_widget_tran;
			if(screenHeight > 1920 && RomUtil.useBigLayout()){
				layoutId = R.layout.view_weather_time_detail_widget_tran_big;
			}
		}else{
			layoutId = R.layout.view_weather_time_detail_widget;
			if(screenHeight > 1920 && RomUtil.useBigLayout()){
				layoutId = R.layout.view_weather_time_detail_widget_big;
			}
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		
		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		
		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		int widgetApperMinW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetApperMaxH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		//背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			if (isRemoveBackground) {
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				remoteViews.setImageViewResource(R.id.weatherImg,
						WeatherUtils.getWeatherImage(weatherCode,
								WeatherUtils.isNight()));
				remoteViews.setImageViewBitmap(R.id.weatherBg,null);
				remoteViews.setInt(
						R.id.weatherBg, 
						"setBackgroundResource",
						WeatherUtils.getCommonBackground(weatherCode,
								WeatherUtils.isNight()));
			}
		} else {
			remoteViews.setInt(R.id.weatherBg,
					"setBackgroundResource", R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context
					.getResources().getDrawable(
							R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color
					.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);
			if (widgetApperMinW > 0 && widgetApperMaxH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetApperMinW,widgetApperMaxH));
			}
		}
		
		//定位icon
		int colorFilter = Color.parseColor(widgetInfos.color.t2);
		remoteViews.setInt(R.id.locIcon, "setColorFilter", colorFilter);
		
		//天气数据信息
		remoteViews.setTextColor(R.id.temp, Color.parseColor(widgetInfos.color.t1));
		if(currWeatherRs.temp!=null && currWeatherRs.temp.value!=null){
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
		}
		// Status text and icon are set only when a weather code exists. With no code, both keep
		// their previous content instead of getting an empty-code lookup as in the other builders.
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			// Only the transparent layout family receives the status description here.
			if (isRemoveBackground) {
				remoteViews.setTextViewText(R.id.weatherStatus, WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value));
			}
			remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(currWeatherRs.weather_code.value, WeatherUtils.isNight(), -1));
		}
		remoteViews.setTextColor(R.id.locName, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.locName, cityItem.city);

		remoteViews.setTextColor(R.id.date, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.date, TimeUtils.formatDate(System.currentTimeMillis()/1000));

		remoteViews.setTextColor(R.id.lunarDate, Color.parseColor(widgetInfos.color.t2));
		boolean isLanguageChinese = isChineseLanguage();
		if(isLanguageChinese){
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			remoteViews.setTextViewText(R.id.lunarDate, LunarUtils.getLunarDate(year, month, day));
		}else{
			remoteViews.setTextViewText(R.id.lunarDate, "");
		}

		remoteViews.setTextColor(R.id.week, Color.parseColor(widgetInfos.color.t2));
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));

		//刷新图标
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, context.getResources().getColor(R.color.text_color_t3)));
		// The refresh tint above comes from the app's text_color_t3 resource, so this builder
		// never reads the widget's t3 string.
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Request codes 1115 and 22225 are this builder's own.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1115, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);

		//跳转home
		Intent intenthome = new Intent(context,MainHomeActivity.class);
		intenthome.putExtra("enter_app_from_type", "enter_app_from_widget");
		intenthome.setAction("enter_app_from_type");
		pendingIntent = PendingIntent.getActivity(context,22225, intenthome,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, pendingIntent);
		
		LogUtils.d("DesktopWidgetUtil","getTimeDetailRemoteViews: end");
		return remoteViews;
	}
	/**
	 * Builds the style-1 hourly widget: city, temperature, status icon and text, a low and high
	 * line, and six upcoming hourly slots with time, icon and temperature. Returns null without a
	 * current place, current weather, at least six hourly entries, six entries later than now, or
	 * WidgetInfo. Icons come from downloaded PNG files when present and from bundled drawables
	 * otherwise. No configured text colors are applied.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getIosStyleRemoteViews(final Context context, final int widgetId) {
		LogUtils.d("DesktopWidgetUtil","getIosStyleRemoteViews: start");
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_ios_style_widget_big;
		}else{
			layoutId = R.layout.view_weather_ios_style_widget;
		}
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		// Six hourly entries are the minimum worth filtering. The filter below can still reject
		// the widget if fewer than six of them lie in the future.
		if(forecastRsGet == null || forecastRsGet.hourly == null || forecastRsGet.hourly.list == null || forecastRsGet.hourly.list.size()<6){
			return null;
		}

		// dataList collects the first six future hours in list order. The source list is not
		// sorted here, so it must already be in time order for these to be the next six hours.
		List<ForecastHourlyData> dataList = new ArrayList<ForecastHourlyData>();

		// 取当前时间之后的前6个小时预报
		for(ForecastHourlyData forecastHourlyData : forecastRsGet.hourly.list){
			// observation_time is converted to a string and parsed to milliseconds, then compared
			// with now in whole seconds. For example, an entry 1.5 seconds ahead falls in a later
			// second and is kept, while one in the current second compares equal and is skipped.
			long timeMillis = TimeUtils.parseTimeMillis(String.valueOf(forecastHourlyData.observation_time.value));
			long nowTime = System.currentTimeMillis()/1000;
			if(timeMillis/1000 > nowTime) {
                dataList.add(forecastHourlyData);
                // Stopping at six yields exactly the six slots that the time1 to time6, icon1 to
                // icon6 and temp1 to temp6 views expect.
                if (dataList.size() == 6) {
                    break;
                }
            }
		}
		// A list of six entries with any already in the past ends here with null, rather than
		// showing fewer slots.
		if(dataList.size() < 6){
			return null;
		}

		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);

		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		// 背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			// With no custom color, an id of -1 clears weatherImg. Any other id gives contentView
			// a bundled background resource instead.
			if (widgetInfos.id == -1) {
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				remoteViews.setInt(
						R.id.contentView, 
						"setBackgroundResource",
						R.drawable.bg_appwidget_ios_style);
			}
		} else {
			// A custom c1 draws the same rounded solid bitmap as the other builders, sized by the
			// widget's options.
			remoteViews.setInt(R.id.weatherBg,
					"setBackgroundResource", R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context
					.getResources().getDrawable(
							R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color
					.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);

			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}

		//天气数据信息
		remoteViews.setTextViewText(R.id.locName, cityItem.city);
		if(currWeatherRs.temp!=null && currWeatherRs.temp.value!=null) {
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
		}

		// The status icon is decoded from the style's downloaded PNG when that file exists.
		// Otherwise getWeatherIconRes with third argument 1 supplies a bundled drawable.
		String iosIcPath = WeatherUtils.getIosIconPath(weatherCode, WeatherUtils.isNight());
		File iosIcFile = new File(iosIcPath);

		if (iosIcFile.exists()) {
			remoteViews.setImageViewBitmap(R.id.weatherStatusIcon, BitmapFactory.decodeFile(WeatherUtils
					.getIosIconPath(weatherCode, WeatherUtils.isNight())));
		} else {
			remoteViews.setImageViewResource(R.id.weatherStatusIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(), 1));
		}
		remoteViews.setTextViewText(R.id.weatherStatus, WeatherUtils.getWeatherDescription(context, weatherCode));
		// getMaxMinTemps returns an array whose element 1 is shown after L: and element 0 after
		// H:. For example, {"26°","18°"} becomes L:18° H:26°.
		String[] highAndLow = WeatherUtils.getMaxMinTemps(cityItem);
		remoteViews.setTextViewText(R.id.weatherTempRange, "L:"+highAndLow[1] + " H:" + highAndLow[0]);

		ForecastHourlyData forecastHourlyData1 = dataList.get(0);
		ForecastHourlyData forecastHourlyData2 = dataList.get(1);
		ForecastHourlyData forecastHourlyData3 = dataList.get(2);
		ForecastHourlyData forecastHourlyData4 = dataList.get(3);
		ForecastHourlyData forecastHourlyData5 = dataList.get(4);
		ForecastHourlyData forecastHourlyData6 = dataList.get(5);

		// The click wiring, slot texts, icons and location icon share one try. An exception
		// anywhere skips the rest of the block, but the open-app intent after the catch is still
		// attached.
		try {
			int colorRef = Color.parseColor("#f2ffffff");
			remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
			Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
			// The widgetType extra "1" travels with the broadcast. Because PendingIntent matching
			// ignores extras, request code 1116 is what keeps this intent from being replaced by
			// another builder's refresh intent.
			intent.putExtra("widgetType","1");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,1116, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			// The same refresh intent is bound to the refresh icon, the status icon, the status
			// text and the range text, so a tap on any of them refreshes instead of opening the
			// app.
			remoteViews.setOnClickPendingIntent(R.id.refresh,pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weatherStatusIcon,pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weatherStatus,pendingIntent);
			remoteViews.setOnClickPendingIntent(R.id.weatherTempRange,pendingIntent);

			// Slot times use the same millisecond parse as the future-time filter above, and are
			// then rendered by formatTime.
			String time1 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData1.observation_time.value));
			String time2 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData2.observation_time.value));
			String time3 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData3.observation_time.value));
			String time4 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData4.observation_time.value));
			String time5 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData5.observation_time.value));
			String time6 = TimeUtils.formatTime(TimeUtils.parseTimeMillis(forecastHourlyData6.observation_time.value));
			remoteViews.setTextViewText(R.id.time1,time1);
			remoteViews.setTextViewText(R.id.time2,time2);
			remoteViews.setTextViewText(R.id.time3,time3);
			remoteViews.setTextViewText(R.id.time4,time4);
			remoteViews.setTextViewText(R.id.time5,time5);
			remoteViews.setTextViewText(R.id.time6,time6);

			// Each slot icon tries the downloaded PNG for its hour's code, then falls back to a
			// bundled drawable. The night flag is today's current state from isNight(), not the
			// slot's own hour.
			String icon1File = WeatherUtils.getIosIconPath(forecastHourlyData1.weather_code.value, WeatherUtils.isNight());
			String icon2File = WeatherUtils.getIosIconPath(forecastHourlyData2.weather_code.value, WeatherUtils.isNight());
			String icon3File = WeatherUtils.getIosIconPath(forecastHourlyData3.weather_code.value, WeatherUtils.isNight());
			String icon4File = WeatherUtils.getIosIconPath(forecastHourlyData4.weather_code.value, WeatherUtils.isNight());
			String icon5File = WeatherUtils.getIosIconPath(forecastHourlyData5.weather_code.value, WeatherUtils.isNight());
			String icon6File = WeatherUtils.getIosIconPath(forecastHourlyData6.weather_code.value, WeatherUtils.isNight());
			final File file1 = new File(icon1File);final File file2 = new File(icon2File);
			final File file3 = new File(icon3File);final File file4 = new File(icon4File);
			final File file5 = new File(icon5File);final File file6 = new File(icon6File);
			if (file1.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon1,BitmapFactory.decodeFile(file1.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon1,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData1.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			if (file2.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon2,BitmapFactory.decodeFile(file2.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon2,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData2.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			if (file3.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon3,BitmapFactory.decodeFile(file3.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon3,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData3.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			if (file4.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon4,BitmapFactory.decodeFile(file4.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon4,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData4.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			if (file5.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon5,BitmapFactory.decodeFile(file5.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon5,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData5.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			if (file6.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon6,BitmapFactory.decodeFile(file6.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon6,
						WeatherUtils.getWeatherIconRes(
								forecastHourlyData6.weather_code.value,
								WeatherUtils.isNight(),1));
			}
			
			// Hourly temperature values are cast to double before they are handed to
			// getTempWithUnit.
			String temp1 = WeatherUtils.getTempWithUnit((double) forecastHourlyData1.temp.value);String temp2 = WeatherUtils.getTempWithUnit((double) forecastHourlyData2.temp.value);
			String temp3 = WeatherUtils.getTempWithUnit((double) forecastHourlyData3.temp.value);String temp4 = WeatherUtils.getTempWithUnit((double) forecastHourlyData4.temp.value);
			String temp5 = WeatherUtils.getTempWithUnit((double) forecastHourlyData5.temp.value);String temp6 = WeatherUtils.getTempWithUnit((double) forecastHourlyData6.temp.value);
			remoteViews.setTextViewText(R.id.temp1,temp1);
			remoteViews.setTextViewText(R.id.temp2,temp2);
			remoteViews.setTextViewText(R.id.temp3,temp3);
			remoteViews.setTextViewText(R.id.temp4,temp4);
			remoteViews.setTextViewText(R.id.temp5,temp5);
			remoteViews.setTextViewText(R.id.temp6,temp6);
			//定位icon
			String locIconPath = WidgetModule.WIDGET_IOS_STYLE_FILE_PATH +"appwidget_loc_ios_ic.png";
			// The location icon is replaced only when the style folder's location icon file
			// exists. Otherwise the layout's own icon stays.
			File f = new File(locIconPath);
			if(f.exists()){
				remoteViews.setImageViewBitmap(R.id.locIcon,BitmapFactory.decodeFile(f.getPath()));
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		} 
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		// enter_app_from_widget_type "1" tells the main screen which style was tapped. It equals
		// the id getWidgetStyleId returns for this style's provider and the folder number
		// hasWidgetResources checks for it.
		openMainIntent.putExtra("enter_app_from_widget_type", "1");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		// Request code 22226 is this builder's open-app code.
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22226, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		LogUtils.d("DesktopWidgetUtil","getIosStyleRemoteViews: end");
		return remoteViews;

	}
	
	/**
	 * Builds the style-2 widget: temperature, a weather icon from downloaded style-2 PNGs, city,
	 * date, lunar date and weekday, plus refresh and open intents. Returns null without a current
	 * place, current weather or WidgetInfo. Text colors from WidgetInfo are applied only when a
	 * custom background color c1 is set; otherwise the layout's own colors stay.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getGoldenStyleRemoteViews(final Context context, final int widgetId) {
		LogUtils.d("DesktopWidgetUtil","getGoldenStyleRemoteViews: start");
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_golden_style_widget_big;
		}else{
			layoutId = R.layout.view_weather_golden_style_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		
		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}
		
		//背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			// With no custom color and an id other than -1, a downloaded PNG becomes the weatherBg
			// bitmap if the file exists. With id -1, or with no file, nothing is set and the
			// layout background shows.
			if (widgetInfos.id != -1) {
				String filePathName = WidgetModule.WIDGET_GOLDEN_STYLE_FILE_PATH + "weather_golden_ic_26.png";
				File f = new File(filePathName);
				if(f.exists()){
					 Bitmap defaultIconBm = BitmapFactory.decodeFile(filePathName);
					 remoteViews.setImageViewBitmap(R.id.weatherBg, defaultIconBm);
				}
				
			}
		} else {
			// Text colors are set only in this custom-color branch, so widgets in the default
			// style keep the layout's colors.
			remoteViews.setTextColor(R.id.temp,
					Color.parseColor(widgetInfos.color.t1));
			remoteViews.setTextColor(R.id.locName,
					Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.date,
					Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.lunarDate,
					Color.parseColor(widgetInfos.color.t2));
			remoteViews.setTextColor(R.id.week,
					Color.parseColor(widgetInfos.color.t2));
			remoteViews.setInt(R.id.weatherBg,
					"setBackgroundResource", R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context
					.getResources().getDrawable(
							R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color
					.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);
			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}
		
		//天气数据信息
		if(currWeatherRs.temp!=null && currWeatherRs.temp.value!=null){
			// Temperature is set outside the try block, and only when a value is present.
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithUnit(currWeatherRs.temp.value));
		}
		try {
			boolean isNight = WeatherUtils.isNight();
			String specialPath = "";
			if(!TextUtils.isEmpty(weatherCode)){
				// Icons live in root/appwidget/res/2/, the same folder that hasWidgetResources
				// counts for this style's provider.
				String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"2"+File.separator;
				// Codes are matched exactly and case-sensitively, lowercase ones and title-case
				// ones such as Hot alike. Only the clear, mostly_clear and cloudy families vary by
				// night. For example, cloudy at night picks weather_golden_ic_23.png and by day
				// weather_golden_ic_25.png.
				if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
					if(isNight){
						specialPath = iconPath + "weather_golden_ic_09.png";
					}else{
						specialPath = iconPath +"weather_golden_ic_01.png";
					}
				} else if (weatherCode.equals("mostly_clear")) {// 少云
					if(isNight){
						specialPath = iconPath + "weather_golden_ic_10.png";
					}else{
						specialPath = iconPath +"weather_golden_ic_02.png";
					}
				} else if (weatherCode.equals("rain_heavy")) {// 大雨
					specialPath = iconPath +"weather_golden_ic_05.png";
					
				} else if (weatherCode.equals("rain")) {// 下雨
					specialPath = iconPath +"weather_golden_ic_04.png";
				}
				else if (weatherCode.equals("rain_light")) {// 小雨
					specialPath = iconPath +"weather_golden_ic_03.png";
				}
				else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
					specialPath = iconPath +"weather_golden_ic_08.png";
					
				} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
					specialPath = iconPath +"weather_golden_ic_06.png";
				} else if (weatherCode.equals("freezing_rain")) { //冻雨
					specialPath = iconPath +"weather_golden_ic_07.png";
					
				} else if (weatherCode.equals("drizzle")) {// 细雨
					specialPath = iconPath +"weather_golden_ic_11.png";
				} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
					specialPath = iconPath +"weather_golden_ic_12.png";
					
				} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
					specialPath = iconPath +"weather_golden_ic_13.png";
				} else if (weatherCode.equals("ice_pellets")) {// 冰雹
					specialPath = iconPath +"weather_golden_ic_14.png";
				} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
					specialPath = iconPath +"weather_golden_ic_15.png";
				}
				else if (weatherCode.equals("snow_heavy")) {// 大雪
					specialPath = iconPath +"weather_golden_ic_19.png";
				} else if (weatherCode.equals("snow_light")) {// 小雪
					specialPath = iconPath +"weather_golden_ic_17.png";
				}
				else if (weatherCode.equals("snow")) {// 下雪
					specialPath = iconPath +"weather_golden_ic_18.png";
				} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
					// Wintry Mix shares the flurries icon. Further down, the two thunderstorm
					// descriptions share the tstorm icon.
					specialPath = iconPath +"weather_golden_ic_20.png";
				}else if (weatherCode.equals("tstorm")) {// 雷暴
					specialPath = iconPath +"weather_golden_ic_16.png";
				} else if (weatherCode.equals("fog_light")) {// 小雾
					specialPath = iconPath +"weather_golden_ic_21.png";
				}  else if (weatherCode.equals("fog")) {// 大雾
					specialPath = iconPath +"weather_golden_ic_22.png";
				}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
				{
					if (isNight) {// 夜
						specialPath = iconPath +"weather_golden_ic_23.png";
					} else {
						specialPath = iconPath +"weather_golden_ic_25.png";
					}
				} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
					if (isNight) {// 夜
						specialPath = iconPath +"weather_golden_ic_23.png";
					} else {
						specialPath = iconPath +"weather_golden_ic_25.png";
					}
				}  else if (weatherCode.equals("Tornado")) {// 龙卷风
					specialPath = iconPath +"weather_ic_27.png";
				} else if (weatherCode.equals("Hurricane")) {// 飓风
					specialPath = iconPath +"weather_ic_28.png";
				} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
					specialPath = iconPath +"weather_ic_29.png";
				} else if (weatherCode.equals("Isolated Thunderstorms") || 
						weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
					specialPath = iconPath +"weather_golden_ic_16.png";
				} 
			}
			
			// When no branch matched, or the code was empty, specialPath stays empty and the
			// existence check fails. A matched path whose file is absent fails too. Both cases
			// fall back to getWeatherIconRes with third argument 2.
			File f = new File(specialPath);
			if(f.exists()){
				remoteViews.setImageViewBitmap(R.id.weatherIcon, BitmapFactory.decodeFile(specialPath));
			}else{
				remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(),2));
			}
			
			//定位icon
			String locIconPath = WidgetModule.WIDGET_GOLDEN_STYLE_FILE_PATH + "weather_golden_ic29.png";
			// The location icon file is decoded from the style-2 file path only when it exists;
			// otherwise the layout's icon stays.
			File f1 = new File(locIconPath);
			if(f1.exists()){
				 Bitmap locIconBm = BitmapFactory.decodeFile(f1.getPath());
				 remoteViews.setImageViewBitmap(R.id.locIcon,locIconBm);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// City, date, lunar date and weekday are set after the try block, so they still appear if
		// icon loading throws.
		remoteViews.setTextViewText(R.id.locName, cityItem.city);
		remoteViews.setTextViewText(R.id.date, TimeUtils.formatDate(System.currentTimeMillis()/1000));
		boolean isLanguageChinese = isChineseLanguage();
		if(isLanguageChinese){
			Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
			int year = calendar.get(Calendar.YEAR);
			int month = calendar.get(Calendar.MONTH) + 1;
			int day = calendar.get(Calendar.DAY_OF_MONTH);
			remoteViews.setTextViewText(R.id.lunarDate, LunarUtils.getLunarDate(year, month, day));
		}else{
			remoteViews.setTextViewText(R.id.lunarDate, "");
		}
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));
		
		
		//图标
		int colorRef = context.getResources().getColor(R.color.text_color_t3);
		// The refresh tint comes from the text_color_t3 resource and the click goes on fl_refresh.
		// widgetType "2" and request code 11112 identify this style's broadcast.
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh,colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		intent.putExtra("widgetType","2");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11112, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		// Extra "2" equals getWidgetStyleId for this style's provider and the res/2 folder number.
		// 22227 is the matching request code.
		openMainIntent.putExtra("enter_app_from_widget_type", "2");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22227, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		LogUtils.d("DesktopWidgetUtil","getGoldenStyleRemoteViews: end");
		return remoteViews;
	}
	
	/**
	 * Builds the style-3 widget: current icon, temperature with a degree sign, wind speed, city, a
	 * dated header, and four daily slots with weekday, icon and min-max range. Returns null
	 * without a current place, current weather, four daily entries or WidgetInfo. The refresh and
	 * open intents sit inside the try block, so an exception earlier in that block leaves the
	 * widget with no click actions.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getNeonLightRemoteViews(final Context context, final int widgetId) {
		LogUtils.d("DesktopWidgetUtil","getNeonLightRemoteViews: start");
		RemoteViews remoteViews;

		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_weather_neon_light_widget_big;
		}else{
			layoutId = R.layout.view_weather_neon_light_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);

		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		if(forecastRsGet == null || forecastRsGet.daily == null || forecastRsGet.daily.list == null || forecastRsGet.daily.list.size()<4){
			return null;
		}

		WidgetInfo widgetInfos = WidgetConfigManager.getInstance().getWidgetInfo(widgetId);
		if(widgetInfos==null){
			return null;
		}
		int widgetImgW = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
		int widgetImgH = WidgetConfigManager.getInstance().getWidgetOption(widgetId,AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT);
		String weatherCode = "";
		if(currWeatherRs.weather_code!=null && currWeatherRs.weather_code.value!=null){
			weatherCode = currWeatherRs.weather_code.value;
		}

		//背景图
		if (TextUtils.isEmpty(widgetInfos.color.c1)) {
			// An id of -1 clears the picture. Any other id loads bg_appwidget_neon_light.png from
			// the style file path as the background bitmap when that file exists.
			if (widgetInfos.id == -1) {
				remoteViews.setImageViewResource(R.id.weatherImg, 0);
			} else {
				String filePathName = WidgetModule.WIDGET_NEON_LIGHT_STYLE_FILE_PATH + "bg_appwidget_neon_light.png";
				File f = new File(filePathName);
				if(f.exists()){
					remoteViews.setImageViewBitmap(R.id.weatherBg, DrawableUtils.decodeFile(filePathName));
				}
			}
		} else {
			remoteViews.setInt(R.id.weatherBg,"setBackgroundResource", R.drawable.bg_tranparent);
			GradientDrawable drawable = (GradientDrawable) context.getResources().getDrawable(R.drawable.bg_common_weather_sunny_day).mutate();
			drawable.setColor(Color.parseColor(widgetInfos.color.c1));
			drawable.setCornerRadius(10f);

			if (widgetImgW > 0 && widgetImgH > 0) {
				remoteViews.setImageViewBitmap(
						R.id.weatherBg,
						DrawableUtils.drawableToBitmap(drawable, widgetImgW, widgetImgH));
			}
		}
		
		// Indexes 0 to 3 are in range after the size check. A day whose temp list is null or
		// shorter than two items keeps the freshly built items.
		ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
		ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
		ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
		ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
		ForecastDailyItemInfo forecastDailyItemDay1 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight1 = new ForecastDailyItemInfo();
		if(forecastDaily0.temp != null && forecastDaily0.temp.size() > 1){
			forecastDailyItemDay1 = forecastDaily0.temp.get(0);
			forecastDailyItemNight1 = forecastDaily0.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay2 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight2 = new ForecastDailyItemInfo();
		if(forecastDaily1.temp != null && forecastDaily1.temp.size() > 1){
			forecastDailyItemDay2 = forecastDaily1.temp.get(0);
			forecastDailyItemNight2 = forecastDaily1.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay3 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight3 = new ForecastDailyItemInfo();
		if(forecastDaily2.temp != null && forecastDaily2.temp.size() > 1){
			forecastDailyItemDay3 = forecastDaily2.temp.get(0);
			forecastDailyItemNight3 = forecastDaily2.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay4 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight4 = new ForecastDailyItemInfo();
		if(forecastDaily3.temp != null && forecastDaily3.temp.size() > 1){
			forecastDailyItemDay4 = forecastDaily3.temp.get(0);
			forecastDailyItemNight4 = forecastDaily3.temp.get(1);
		}

		try {
			// These ranges join min and max with a hyphen instead of a slash. For example,
			// formatted texts A for the min and B for the max give A-B.
			String range0 = WeatherUtils.getTempWithUnit(forecastDailyItemDay1.min.value)+"-"+WeatherUtils.getTempWithUnit(forecastDailyItemNight1.max.value);
			String range1 = WeatherUtils.getTempWithUnit(forecastDailyItemDay2.min.value)+"-"+WeatherUtils.getTempWithUnit(forecastDailyItemNight2.max.value);
			String range2 = WeatherUtils.getTempWithUnit(forecastDailyItemDay3.min.value)+"-"+WeatherUtils.getTempWithUnit(forecastDailyItemNight3.max.value);
			String range3 = WeatherUtils.getTempWithUnit(forecastDailyItemDay4.min.value)+"-"+WeatherUtils.getTempWithUnit(forecastDailyItemNight4.max.value);

			// Slot labels are weekday names of each forecast day, day 0 included, rather than
			// formatted dates.
			String weekDay0 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily0.observation_time.value));
			String weekDay1 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value));
			String weekDay2 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value));
			String weekDay3 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value));
			// Icon paths come from getNeonIconPath with the current night state. Absent files fall
			// back to bundled drawables with third argument 3.
			String icon1File = WeatherUtils.getNeonIconPath(forecastDaily0.weather_code.value, WeatherUtils.isNight());
			String icon2File = WeatherUtils.getNeonIconPath(forecastDaily1.weather_code.value, WeatherUtils.isNight());
			String icon3File = WeatherUtils.getNeonIconPath(forecastDaily2.weather_code.value, WeatherUtils.isNight());
			String icon4File = WeatherUtils.getNeonIconPath(forecastDaily3.weather_code.value, WeatherUtils.isNight());
			final File file1 = new File(icon1File);final File file2 = new File(icon2File);final File file3 = new File(icon3File);final File file4 = new File(icon4File);
			if (file1.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon1,BitmapFactory.decodeFile(file1.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon1,
						WeatherUtils.getWeatherIconRes(
								forecastDaily0.weather_code.value,
								WeatherUtils.isNight(),3));
			}
			if (file2.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon2,BitmapFactory.decodeFile(file2.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon2,
						WeatherUtils.getWeatherIconRes(
								forecastDaily1.weather_code.value,
								WeatherUtils.isNight(),3));
			}
			if (file3.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon3,BitmapFactory.decodeFile(file3.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon3,
						WeatherUtils.getWeatherIconRes(
								forecastDaily2.weather_code.value,
								WeatherUtils.isNight(),3));
			}
			if (file4.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon4,BitmapFactory.decodeFile(file4.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon4,
						WeatherUtils.getWeatherIconRes(
								forecastDaily3.weather_code.value,
								WeatherUtils.isNight(),3));
			}
			
			remoteViews.setTextViewText(R.id.week1,weekDay0);
			remoteViews.setTextViewText(R.id.week2,weekDay1);
			remoteViews.setTextViewText(R.id.week3,weekDay2);
			remoteViews.setTextViewText(R.id.week4,weekDay3);
			remoteViews.setTextViewText(R.id.range1,range0);
			remoteViews.setTextViewText(R.id.range2,range1);
			remoteViews.setTextViewText(R.id.range3,range2);
			remoteViews.setTextViewText(R.id.range4,range3);
			remoteViews.setTextViewText(R.id.locName,cityItem.city);
			// The header is formatCurrentTime with pattern yyyy-MM-dd, a space, and today's
			// weekday name.
			String dateName = TimeUtils.formatCurrentTime("yyyy-MM-dd")+" "+TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000);
			remoteViews.setTextViewText(R.id.date,dateName);
			String iconFile = WeatherUtils.getNeonIconPath(weatherCode, WeatherUtils.isNight());
			File f1 = new File(iconFile);
			if(f1.exists()){
				remoteViews.setImageViewBitmap(R.id.weatherIcon,BitmapFactory.decodeFile(f1.getPath()));
			}else{
				remoteViews.setImageViewResource(R.id.weatherIcon,WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(),3));
			}
			
			// Only element 0 of getTempValues is shown, with a plain degree sign appended. The
			// style-11 builder further down puts element 1 in a separate tempUnit view.
			String[] tempValues = WeatherUtils.getTempValues(currWeatherRs.temp);
			remoteViews.setTextViewText(R.id.temp,tempValues[0]+"°");
			remoteViews.setTextViewText(R.id.windSpeed,WeatherUtils.getWindSpeedText(currWeatherRs.wind_speed));
			
			//刷新图标
			int colorRef = Color.parseColor(widgetInfos.color.t3);
			remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
			Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
			intent.putExtra("widgetType","3");
			// Request codes 11113 and 22228 belong here. Both the widgetType and
			// enter_app_from_widget_type extras carry "3", matching getWidgetStyleId.
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11113, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);

			Intent openMainIntent = new Intent(context,MainHomeActivity.class);
			openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
			openMainIntent.putExtra("enter_app_from_widget_type", "3");
			openMainIntent.setAction("enter_app_from_type");
			PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22228, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		LogUtils.d("DesktopWidgetUtil","getNeonLightRemoteViews: end");
		return remoteViews;
	}
	
	/**
	 * Builds a small fixed-layout widget with weekday, date, and one line made of weather
	 * description and temperature. It never returns null. Without current weather it returns after
	 * the date fields, with no refresh or open intents attached. widgetId is not read.
	 */
	public static RemoteViews getFashionSmallRemoteViews(Context context, int widgetId) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_fashion_small_widget);
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, TimeUtils.currentTimeMillis()/1000));
		
		// getDateText receives milliseconds, while getWeekName on the line above receives seconds.
		remoteViews.setTextViewText(R.id.date, TimeUtils.getDateText(context, TimeUtils.currentTimeMillis()));
		
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}
		
		// The line is the description, a comma, and getTempText of the temperature. For example,
		// descriptions Sunny and 26° give Sunny,26°.
		String weatherDesc = WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value);
		String desc = weatherDesc + "," + WeatherUtils.getTempText(currWeatherRs.temp);
		remoteViews.setTextViewText(R.id.desc, desc);
		// The refresh tint is a fixed color string rather than a WidgetInfo color. widgetType "5"
		// and codes 11114 and 22229 belong to this builder, and getWidgetStyleId has no entry that
		// returns 5.
		int colorRef = Color.parseColor("#fb5b5a");
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		intent.putExtra("widgetType","5");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11114, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.putExtra("enter_app_from_widget_type", "5");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22229, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		return remoteViews;
	}
	
	/**
	 * Builds a large fixed-layout widget. The first line is a sentence made of today, the
	 * is-string, the weekday and a long date. The second line is a weather label, the is-string
	 * and the description in upper case. Returns a non-null view on every path; without current
	 * weather it carries only the date line and no click intents. widgetId is not read.
	 */
	public static RemoteViews getFashionBigRemoteViews(Context context, int widgetId) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_fashion_big_widget);
		String today = context.getString(R.string.home_txt_today);
		String week = TimeUtils.getWeekName(context, TimeUtils.currentTimeMillis()/1000);
		String time = TimeUtils.getLongDateText(context, TimeUtils.currentTimeMillis());
		// The pieces are concatenated with a single added space, before the long date, so any
		// other spacing must come from the string resources themselves.
		String date = today + context.getString(R.string.desktop_txt_is) + week + " " + time;
		remoteViews.setTextViewText(R.id.date, date);

		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}
		String weatherDesc = WeatherUtils.getWeatherDescription(context,
				currWeatherRs.weather_code.value);
		// desktop_txt_weather is looked up with one format argument, an empty string.
		String weather = context.getString(R.string.desktop_txt_weather, "");
		// Upper-casing uses the default locale, so case rules follow the device language.
		String weatherDescCap = weather + context.getString(R.string.desktop_txt_is) + weatherDesc.toUpperCase(Locale.getDefault());
		remoteViews.setTextViewText(R.id.desc, weatherDescCap);
		int colorRef = Color.parseColor("#f2ffffff");
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// widgetType "6" with codes 11115 and 22230; getWidgetStyleId has no entry that returns 6.
		intent.putExtra("widgetType","6");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11115, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.putExtra("enter_app_from_widget_type", "6");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22230, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-4 widget: day of month, short date and weekday, then today's forecast icon
	 * and description, current temperature, and today's max and min. It never returns null. A
	 * missing forecast, an empty daily list or missing current weather each end the build early
	 * with whatever was set so far. Only an open-app intent is attached; this style has no refresh
	 * click.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getStarRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_star_widge_big;
		}else{
			layoutId = R.layout.view_star_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		// The clock is read once in milliseconds. getDayOfMonth receives seconds, getShortDateText
		// milliseconds, and the weekday a fresh reading in seconds.
		long locationTime = TimeUtils.currentTimeMillis();
		String dayOfMonth = TimeUtils.getDayOfMonth(locationTime/1000);
		// The day of month is followed by a comma and a space, for example 7 becomes "7, ".
		String date = dayOfMonth + ", ";
		remoteViews.setTextViewText(R.id.day, date);
		
		String nowDate = TimeUtils.getShortDateText(context,locationTime) + " " + TimeUtils.getWeekName(context, TimeUtils.currentTimeMillis()/1000);
		remoteViews.setTextViewText(R.id.date, nowDate);

		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		// A null forecast or daily block, and an empty daily list, each return the view with only
		// the date texts.
		if(forecastRsGet != null && forecastRsGet.daily != null){
			if(CollectionUtils.isEmpty(forecastRsGet.daily.list)){
				return remoteViews;
			}
			ForecastDailyData forecastDailyData = forecastRsGet.daily.list.get(0);
			// The icon and description here follow day 0 of the forecast, not current weather.
			String weatherCode = forecastDailyData.weather_code.value;
			
			boolean isNight = WeatherUtils.isNight();
			String specialPath = "";
			if(!TextUtils.isEmpty(weatherCode)){
				// Icons live in root/appwidget/res/4/, the folder hasWidgetResources counts for
				// this style.
				String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"4"+File.separator;
				if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
					if(isNight){
						specialPath = iconPath + "weather_ic_09.png";
					}else{
						specialPath = iconPath +"weather_ic_01.png";
					}
				} else if (weatherCode.equals("mostly_clear")) {// 少云
					if(isNight){
						specialPath = iconPath + "weather_ic_10.png";
					}else{
						specialPath = iconPath +"weather_ic_02.png";
					}
				} else if (weatherCode.equals("rain_heavy")) {// 大雨
					specialPath = iconPath +"weather_ic_05.png";
					
				} else if (weatherCode.equals("rain")) {// 下雨
					specialPath = iconPath +"weather_ic_04.png";
				}
				else if (weatherCode.equals("rain_light")) {// 小雨
					specialPath = iconPath +"weather_ic_03.png";
				}
				else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
					specialPath = iconPath +"weather_ic_08.png";
					
				} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
					specialPath = iconPath +"weather_ic_06.png";
				} else if (weatherCode.equals("freezing_rain")) { //冻雨
					specialPath = iconPath +"weather_ic_07.png";
					
				} else if (weatherCode.equals("drizzle")) {// 细雨
					specialPath = iconPath +"weather_ic_11.png";
				} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
					specialPath = iconPath +"weather_ic_12.png";
					
				} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
					specialPath = iconPath +"weather_ic_13.png";
				} else if (weatherCode.equals("ice_pellets")) {// 冰雹
					specialPath = iconPath +"weather_ic_14.png";
				} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
					specialPath = iconPath +"weather_ic_15.png";
				}
				else if (weatherCode.equals("snow_heavy")) {// 大雪
					specialPath = iconPath +"weather_ic_19.png";
				} else if (weatherCode.equals("snow_light")) {// 小雪
					specialPath = iconPath +"weather_ic_17.png";
				}
				else if (weatherCode.equals("snow")) {// 下雪
					specialPath = iconPath +"weather_ic_18.png";
				} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
					specialPath = iconPath +"weather_ic_20.png";
				}else if (weatherCode.equals("tstorm")) {// 雷暴
					specialPath = iconPath +"weather_ic_16.png";
				} else if (weatherCode.equals("fog_light")) {// 小雾
					specialPath = iconPath +"weather_ic_21.png";
				}  else if (weatherCode.equals("fog")) {// 大雾
					specialPath = iconPath +"weather_ic_22.png";
				}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
				{
					if (isNight) {// 夜
						specialPath = iconPath +"weather_ic_23.png";
					} else {
						specialPath = iconPath +"weather_ic_25.png";
					}
				} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
					if (isNight) {// 夜
						specialPath = iconPath +"weather_ic_23.png";
					} else {
						specialPath = iconPath +"weather_ic_25.png";
					}
				}  else if (weatherCode.equals("Tornado")) {// 龙卷风
					specialPath = iconPath +"weather_ic_27.png";
				} else if (weatherCode.equals("Hurricane")) {// 飓风
					specialPath = iconPath +"weather_ic_28.png";
				} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
					specialPath = iconPath +"weather_ic_29.png";
				} else if (weatherCode.equals("Isolated Thunderstorms") || 
						weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
					specialPath = iconPath +"weather_ic_16.png";
				} 
			}
			
			File f = new File(specialPath);
			if(f.exists()){
				remoteViews.setImageViewBitmap(R.id.weatherIcon, BitmapFactory.decodeFile(specialPath));
			}else{
				// The fallback uses getWeatherIconRes with third argument 2, the same value the
				// style-2 builder passes.
				remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(),2));
			}
		}else{
			return remoteViews;
		}
		
		
		ForecastDailyData data = forecastRsGet.daily.list.get(0);
		remoteViews.setTextViewText(R.id.weatherDesc, WeatherUtils.getWeatherDescription(context, data.weather_code.value));
		// Current weather is checked after the icon and description are set. Without it, the
		// widget keeps those but gets no temperature, max, min or click intent.
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}

		remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempWithDegree(currWeatherRs.temp));
		
		// Max comes from temp item 1 and min from item 0 of day 0. Both are read without size
		// checks and outside any try.
		remoteViews.setTextViewText(R.id.tempMax, WeatherUtils.getTempWithDegree(data.temp.get(1).max));
		remoteViews.setTextViewText(R.id.tempMin, WeatherUtils.getTempWithDegree(data.temp.get(0).min));
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		// Type "4" equals getWidgetStyleId for this style's provider, and 22231 is the request
		// code.
		openMainIntent.putExtra("enter_app_from_widget_type", "4");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22231, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-7 widget: only the current weather icon, plus refresh and open intents. It
	 * never returns null; without current weather the fixed layout is returned untouched.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getWatchRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.view_watch_widget);
		
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}
		
		String weatherCode = currWeatherRs.weather_code.value;
		
		boolean isNight = WeatherUtils.isNight();
		String specialPath = "";
		if(!TextUtils.isEmpty(weatherCode)){
			// Folder res/7 uses the style-4 file names, except that Hurricane and Blowing Dust /
			// Sandstorm have their own file names. The fallback passes -1 as the third argument.
			String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"7"+File.separator;
			if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
				if(isNight){
					specialPath = iconPath + "weather_ic_09.png";
				}else{
					specialPath = iconPath +"weather_ic_01.png";
				}
			} else if (weatherCode.equals("mostly_clear")) {// 少云
				if(isNight){
					specialPath = iconPath + "weather_ic_10.png";
				}else{
					specialPath = iconPath +"weather_ic_02.png";
				}
			} else if (weatherCode.equals("rain_heavy")) {// 大雨
				specialPath = iconPath +"weather_ic_05.png";
				
			} else if (weatherCode.equals("rain")) {// 下雨
				specialPath = iconPath +"weather_ic_04.png";
			}
			else if (weatherCode.equals("rain_light")) {// 小雨
				specialPath = iconPath +"weather_ic_03.png";
			}
			else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
				specialPath = iconPath +"weather_ic_08.png";
				
			} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
				specialPath = iconPath +"weather_ic_06.png";
			} else if (weatherCode.equals("freezing_rain")) { //冻雨
				specialPath = iconPath +"weather_ic_07.png";
				
			} else if (weatherCode.equals("drizzle")) {// 细雨
				specialPath = iconPath +"weather_ic_11.png";
			} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
				specialPath = iconPath +"weather_ic_12.png";
				
			} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
				specialPath = iconPath +"weather_ic_13.png";
			} else if (weatherCode.equals("ice_pellets")) {// 冰雹
				specialPath = iconPath +"weather_ic_14.png";
			} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
				specialPath = iconPath +"weather_ic_15.png";
			}
			else if (weatherCode.equals("snow_heavy")) {// 大雪
				specialPath = iconPath +"weather_ic_19.png";
			} else if (weatherCode.equals("snow_light")) {// 小雪
				specialPath = iconPath +"weather_ic_17.png";
			}
			else if (weatherCode.equals("snow")) {// 下雪
				specialPath = iconPath +"weather_ic_18.png";
			} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
				specialPath = iconPath +"weather_ic_20.png";
			}else if (weatherCode.equals("tstorm")) {// 雷暴
				specialPath = iconPath +"weather_ic_16.png";
			} else if (weatherCode.equals("fog_light")) {// 小雾
				specialPath = iconPath +"weather_ic_21.png";
			}  else if (weatherCode.equals("fog")) {// 大雾
				specialPath = iconPath +"weather_ic_22.png";
			}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
			{
				if (isNight) {// 夜
					specialPath = iconPath +"weather_ic_23.png";
				} else {
					specialPath = iconPath +"weather_ic_25.png";
				}
			} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
				if (isNight) {// 夜
					specialPath = iconPath +"weather_ic_23.png";
				} else {
					specialPath = iconPath +"weather_ic_25.png";
				}
			}  else if (weatherCode.equals("Tornado")) {// 龙卷风
				specialPath = iconPath +"weather_ic_27.png";
			} else if (weatherCode.equals("Hurricane")) {// 飓风
				specialPath = iconPath +"weather_ic_hurecan.png";
			} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
				specialPath = iconPath +"weather_ic_dyststorm.png";
			} else if (weatherCode.equals("Isolated Thunderstorms") || 
					weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
				specialPath = iconPath +"weather_ic_16.png";
			} 
		}
		
		File f = new File(specialPath);
		if(f.exists()){
			remoteViews.setImageViewBitmap(R.id.weatherIcon, BitmapFactory.decodeFile(specialPath));
		}else{
			remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(),-1));
		}
		int colorRef = Color.parseColor("#f2ffffff");
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		intent.putExtra("widgetType","7");
		// Codes 11116 and 22232 with type "7", which equals getWidgetStyleId for this provider.
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11116, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.fl_refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		openMainIntent.putExtra("enter_app_from_widget_type", "7");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22232, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-8 widget: current weather icon and description, a clock string with AM or
	 * PM in 12-hour mode, the place nickname and a low/high line. It never returns null. It
	 * returns early, partly filled, without current weather, a forecast with daily entries, or a
	 * current place.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getPinkPantherRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		// Big wins over small: above 1920 pixels with useBigLayout() true, the big variant is used
		// even if useSmallLayout() is also true. For example, a 1600-pixel screen with
		// useSmallLayout() true gives the small variant.
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_pink_panther_widget_big;
		}else if(RomUtil.useSmallLayout()){
			layoutId = R.layout.view_pink_panther_widget_small;
		}else{
			layoutId = R.layout.view_pink_panther_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}
		
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		if(forecastRsGet == null || forecastRsGet.daily == null){
			return remoteViews;
		}
		
		if(CollectionUtils.isEmpty(forecastRsGet.daily.list)){
			return remoteViews;
		}
		// Day 0 is used only for the fallback icon code; the downloaded icon path is chosen from
		// current weather.
		ForecastDailyData forecastDailyData = forecastRsGet.daily.list.get(0);
		
		String weatherCode = currWeatherRs.weather_code.value;
		
		boolean isNight = WeatherUtils.isNight();
		String specialPath = "";
		if(!TextUtils.isEmpty(weatherCode)){
			// Folder res/8 uses the same file names as res/7.
			String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"8"+File.separator;
			if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
				if(isNight){
					specialPath = iconPath + "weather_ic_09.png";
				}else{
					specialPath = iconPath +"weather_ic_01.png";
				}
			} else if (weatherCode.equals("mostly_clear")) {// 少云
				if(isNight){
					specialPath = iconPath + "weather_ic_10.png";
				}else{
					specialPath = iconPath +"weather_ic_02.png";
				}
			} else if (weatherCode.equals("rain_heavy")) {// 大雨
				specialPath = iconPath +"weather_ic_05.png";
				
			} else if (weatherCode.equals("rain")) {// 下雨
				specialPath = iconPath +"weather_ic_04.png";
			}
			else if (weatherCode.equals("rain_light")) {// 小雨
				specialPath = iconPath +"weather_ic_03.png";
			}
			else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
				specialPath = iconPath +"weather_ic_08.png";
				
			} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
				specialPath = iconPath +"weather_ic_06.png";
			} else if (weatherCode.equals("freezing_rain")) { //冻雨
				specialPath = iconPath +"weather_ic_07.png";
				
			} else if (weatherCode.equals("drizzle")) {// 细雨
				specialPath = iconPath +"weather_ic_11.png";
			} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
				specialPath = iconPath +"weather_ic_12.png";
				
			} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
				specialPath = iconPath +"weather_ic_13.png";
			} else if (weatherCode.equals("ice_pellets")) {// 冰雹
				specialPath = iconPath +"weather_ic_14.png";
			} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
				specialPath = iconPath +"weather_ic_15.png";
			}
			else if (weatherCode.equals("snow_heavy")) {// 大雪
				specialPath = iconPath +"weather_ic_19.png";
			} else if (weatherCode.equals("snow_light")) {// 小雪
				specialPath = iconPath +"weather_ic_17.png";
			}
			else if (weatherCode.equals("snow")) {// 下雪
				specialPath = iconPath +"weather_ic_18.png";
			} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
				specialPath = iconPath +"weather_ic_20.png";
			}else if (weatherCode.equals("tstorm")) {// 雷暴
				specialPath = iconPath +"weather_ic_16.png";
			} else if (weatherCode.equals("fog_light")) {// 小雾
				specialPath = iconPath +"weather_ic_21.png";
			}  else if (weatherCode.equals("fog")) {// 大雾
				specialPath = iconPath +"weather_ic_22.png";
			}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
			{
				if (isNight) {// 夜
					specialPath = iconPath +"weather_ic_23.png";
				} else {
					specialPath = iconPath +"weather_ic_25.png";
				}
			} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
				if (isNight) {// 夜
					specialPath = iconPath +"weather_ic_23.png";
				} else {
					specialPath = iconPath +"weather_ic_25.png";
				}
			}  else if (weatherCode.equals("Tornado")) {// 龙卷风
				specialPath = iconPath +"weather_ic_27.png";
			} else if (weatherCode.equals("Hurricane")) {// 飓风
				specialPath = iconPath +"weather_ic_hurecan.png";
			} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
				specialPath = iconPath +"weather_ic_dyststorm.png";
			} else if (weatherCode.equals("Isolated Thunderstorms") || 
					weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
				specialPath = iconPath +"weather_ic_16.png";
			} 
		}
		
		File f = new File(specialPath);
		if(f.exists()){
			remoteViews.setImageViewBitmap(R.id.weatherIcon, BitmapFactory.decodeFile(specialPath));
		}else{
			remoteViews.setImageViewResource(R.id.weatherIcon, WeatherUtils.getWeatherIconRes(forecastDailyData.weather_code.value, WeatherUtils.isNight(),-1));
		}
		
		remoteViews.setTextViewText(R.id.weatherDesc, WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value));
		// Without a current place, the clock, nickname, range and both click intents are all left
		// unset.
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return remoteViews;
		}
		// formatClock gives the time, and in 12-hour mode a space and getAmPm are appended; for
		// example 7:05 becomes 7:05 PM.
		String nowDate = TimeUtils.formatClock(System.currentTimeMillis() / 1000);
		if(!DateFormat.is24HourFormat(context)){
			nowDate = nowDate + " " + TimeUtils.getAmPm(System.currentTimeMillis() / 1000);
		}
		remoteViews.setTextViewText(R.id.date, nowDate);
		// This builder shows the place's nickname, while most others show its city field.
		remoteViews.setTextViewText(R.id.city, cityItem.nickname);
		String[] highAndLow = WeatherUtils.getMaxMinTemps(cityItem);
		// Low comes first: element 1, a slash, then element 0 of getMaxMinTemps.
		remoteViews.setTextViewText(R.id.tempRange, highAndLow[1] + "/" + highAndLow[0]);
		int colorRef = context.getResources().getColor(R.color.text_color_t3);
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Type "8" with codes 11117 and 22233; the refresh click is bound to the icon itself.
		intent.putExtra("widgetType","8");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11117, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		openMainIntent.putExtra("enter_app_from_widget_type", "8");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22233, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-9 widget: a rounded weather picture, an AM or PM marker, the weekday in
	 * upper case, a short date, description, temperature and place nickname. It never returns
	 * null. Without current weather the chosen layout is returned bare, and without a current
	 * place the nickname and both click intents are skipped.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getPictureRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		// The layout follows screen height. Above 1920 with useBigLayout() gives big; above 1920
		// otherwise gives 2k; 960 or less gives tiny; 961 to 1919 gives small; exactly 1920 gives
		// the default. For example, 1280 gives view_picture_widget_small and 1920 gives
		// view_picture_widget.
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_picture_widget_big;
		}else if(screenHeight > 1920){
			layoutId = R.layout.view_picture_widget_2k;
		}else if(screenHeight <= 960){
			layoutId = R.layout.view_picture_widget_tiny;
		}else if(screenHeight < 1920){
			layoutId = R.layout.view_picture_widget_small;
		}else{
			layoutId = R.layout.view_picture_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return remoteViews;
		}
		
		String weatherCode = currWeatherRs.weather_code.value;
		
		boolean isNight = WeatherUtils.isNight();
		String specialPath = "";
		if(!TextUtils.isEmpty(weatherCode)){
			// Folder res/9 holds one picture per weather family rather than per code. All rain,
			// freezing and ice codes share rain.png and the snow codes share snow.png, and only
			// clear and mostly_clear vary by night.
			String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"9"+File.separator;
			if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
				if(isNight){
					specialPath = iconPath + "night.png";
				}else{
					specialPath = iconPath +"sun.png";
				}
			} else if (weatherCode.equals("mostly_clear")) {// 少云
				if(isNight){
					specialPath = iconPath + "night.png";
				}else{
					specialPath = iconPath +"sun.png";
				}
			} else if (weatherCode.equals("rain_heavy")) {// 大雨
				specialPath = iconPath +"rain.png";
				
			} else if (weatherCode.equals("rain")) {// 下雨
				specialPath = iconPath +"rain.png";
			}
			else if (weatherCode.equals("rain_light")) {// 小雨
				specialPath = iconPath +"rain.png";
			}
			else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
				specialPath = iconPath +"rain.png";
				
			} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
				specialPath = iconPath +"rain.png";
			} else if (weatherCode.equals("freezing_rain")) { //冻雨
				specialPath = iconPath +"rain.png";
				
			} else if (weatherCode.equals("drizzle")) {// 细雨
				specialPath = iconPath +"rain.png";
			} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
				specialPath = iconPath +"rain.png";
				
			} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
				specialPath = iconPath +"rain.png";
			} else if (weatherCode.equals("ice_pellets")) {// 冰雹
				specialPath = iconPath +"rain.png";
			} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
				specialPath = iconPath +"rain.png";
			}
			else if (weatherCode.equals("snow_heavy")) {// 大雪
				specialPath = iconPath +"snow.png";
			} else if (weatherCode.equals("snow_light")) {// 小雪
				specialPath = iconPath +"snow.png";
			}
			else if (weatherCode.equals("snow")) {// 下雪
				specialPath = iconPath +"snow.png";
			} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
				specialPath = iconPath +"snow.png";
			}else if (weatherCode.equals("tstorm")) {// 雷暴
				specialPath = iconPath +"thunder.png";
			} else if (weatherCode.equals("fog_light")) {// 小雾
				specialPath = iconPath +"foggy.png";
			}  else if (weatherCode.equals("fog")) {// 大雾
				specialPath = iconPath +"foggy.png";
			}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
			{
				if (isNight) {// 夜
					specialPath = iconPath +"cloudy.png";
				} else {
					specialPath = iconPath +"cloudy.png";
				}
			} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
				if (isNight) {// 夜
					specialPath = iconPath +"cloudy.png";
				} else {
					specialPath = iconPath +"cloudy.png";
				}
			}  else if (weatherCode.equals("Tornado")) {// 龙卷风
				specialPath = iconPath +"wind.png";
			} else if (weatherCode.equals("Hurricane")) {// 飓风
				specialPath = iconPath +"hurricane.png";
			} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
				specialPath = iconPath +"sandstorm.png";
			} else if (weatherCode.equals("Isolated Thunderstorms") || 
					weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
				specialPath = iconPath +"thunder.png";
			} 
		}
		
		File f = new File(specialPath);
		if(f.exists()){
			// The decoded picture gets 20 dp rounded corners with a transparent fill before it is
			// set.
			Bitmap imgbitmap = BitmapFactory.decodeFile(specialPath);
			imgbitmap = ImageUtils.getRoundedCornerBitmap(imgbitmap, DensityUtil.dp2px(20), Color.TRANSPARENT);
			remoteViews.setImageViewBitmap(R.id.weatherImg, imgbitmap);
		}else{
			// Without the downloaded file, a bundled picture drawable is shown in its place.
			remoteViews.setImageViewResource(R.id.weatherImg, R.drawable.bg_picture_widget_right);
		}
		
		// In 12-hour mode the noon view gets getAmPm with a leading space. In 24-hour mode it is
		// set to empty text, which clears a marker from an earlier update.
		String nowDate = "";
		if(!DateFormat.is24HourFormat(context)){
			nowDate = nowDate + " " + TimeUtils.getAmPm(System.currentTimeMillis() / 1000);
		}
		remoteViews.setTextViewText(R.id.noon, nowDate);
		
		// toUpperCase() with no argument uses the default locale.
		remoteViews.setTextViewText(R.id.week, TimeUtils.getWeekName(context, System.currentTimeMillis()/1000).toUpperCase());
		
		// formatShortDate receives milliseconds here.
		remoteViews.setTextViewText(R.id.date, TimeUtils.formatShortDate(System.currentTimeMillis()));
		remoteViews.setTextViewText(R.id.weatherDesc, WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value));
		remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempText(currWeatherRs.temp));
		// The place is read only after the weather fields, so a missing place still shows them but
		// leaves out the nickname and both click intents.
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return remoteViews;
		}
		remoteViews.setTextViewText(R.id.city, cityItem.nickname);
		int colorRef = Color.parseColor("#f2ffffff");
		remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
		Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
		// Type "9" with codes 11118 and 22234.
		intent.putExtra("widgetType","9");
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11118, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
		
		Intent openMainIntent = new Intent(context,MainHomeActivity.class);
		openMainIntent.putExtra("enter_app_from_widget_type", "9");
		openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
		openMainIntent.setAction("enter_app_from_type");
		PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22234, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-10 widget: five daily slots with date, icon and range, current temperature,
	 * today's high and low, humidity, sunrise, weekday, day of month and an AM/PM marker. Returns
	 * null without a current place, current weather or five daily entries; it does not read
	 * WidgetInfo. All setters and both click intents share one try, so an early exception leaves
	 * the rest unset.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getRolexRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_rolex_widget_big;
		}else if(RomUtil.useSmallLayout()){
			layoutId = R.layout.view_rolex_widget_small;
		}else{
			layoutId = R.layout.view_rolex_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		// Five daily entries are required because indexes 0 to 4 are read right below, outside the
		// try block.
		if(forecastRsGet == null || forecastRsGet.daily == null || forecastRsGet.daily.list == null || forecastRsGet.daily.list.size()<5){
			return null;
		}
		
		ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
		ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
		ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
		ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
		ForecastDailyData forecastDaily4 = forecastRsGet.daily.list.get(4);
		ForecastDailyItemInfo forecastDailyItemDay1 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight1 = new ForecastDailyItemInfo();
		if(forecastDaily0.temp != null && forecastDaily0.temp.size() > 1){
			forecastDailyItemDay1 = forecastDaily0.temp.get(0);
			forecastDailyItemNight1 = forecastDaily0.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay2 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight2 = new ForecastDailyItemInfo();
		if(forecastDaily1.temp != null && forecastDaily1.temp.size() > 1){
			forecastDailyItemDay2 = forecastDaily1.temp.get(0);
			forecastDailyItemNight2 = forecastDaily1.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay3 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight3 = new ForecastDailyItemInfo();
		if(forecastDaily2.temp != null && forecastDaily2.temp.size() > 1){
			forecastDailyItemDay3 = forecastDaily2.temp.get(0);
			forecastDailyItemNight3 = forecastDaily2.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay4 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight4 = new ForecastDailyItemInfo();
		if(forecastDaily3.temp != null && forecastDaily3.temp.size() > 1){
			forecastDailyItemDay4 = forecastDaily3.temp.get(0);
			forecastDailyItemNight4 = forecastDaily3.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay5 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight5 = new ForecastDailyItemInfo();
		if(forecastDaily4.temp != null && forecastDaily4.temp.size() > 1){
			forecastDailyItemDay5 = forecastDaily4.temp.get(0);
			forecastDailyItemNight5 = forecastDaily4.temp.get(1);
		}
		
		try {
			// Ranges here pass the whole min and max objects to getTempWithDegree, rather than
			// passing their values to getTempWithUnit.
			String range0 = WeatherUtils.getTempWithDegree(forecastDailyItemDay1.min)+"/"+WeatherUtils.getTempWithDegree(forecastDailyItemNight1.max);
			String range1 = WeatherUtils.getTempWithDegree(forecastDailyItemDay2.min)+"/"+WeatherUtils.getTempWithDegree(forecastDailyItemNight2.max);
			String range2 = WeatherUtils.getTempWithDegree(forecastDailyItemDay3.min)+"/"+WeatherUtils.getTempWithDegree(forecastDailyItemNight3.max);
			String range3 = WeatherUtils.getTempWithDegree(forecastDailyItemDay4.min)+"/"+WeatherUtils.getTempWithDegree(forecastDailyItemNight4.max);
			String range4 = WeatherUtils.getTempWithDegree(forecastDailyItemDay5.min)+"/"+WeatherUtils.getTempWithDegree(forecastDailyItemNight5.max);
			
			String weekDate0 = TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily0.observation_time.value));
			String weekDate1 = TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value));
			String weekDate2 = TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value));
			String weekDate3 = TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value));
			String weekDate4 = TimeUtils.formatDate(TimeUtils.parseDateSeconds(forecastDaily4.observation_time.value));
			// Slot icons come from getCommonIconPath, with a fallback to bundled drawables using
			// third argument -1.
			String icon1File = WeatherUtils.getCommonIconPath(forecastDaily0.weather_code.value, WeatherUtils.isNight());
			String icon2File = WeatherUtils.getCommonIconPath(forecastDaily1.weather_code.value, WeatherUtils.isNight());
			String icon3File = WeatherUtils.getCommonIconPath(forecastDaily2.weather_code.value, WeatherUtils.isNight());
			String icon4File = WeatherUtils.getCommonIconPath(forecastDaily3.weather_code.value, WeatherUtils.isNight());
			String icon5File = WeatherUtils.getCommonIconPath(forecastDaily4.weather_code.value, WeatherUtils.isNight());
			final File file1 = new File(icon1File);final File file2 = new File(icon2File);final File file3 = new File(icon3File);
			final File file4 = new File(icon4File);final File file5 = new File(icon5File);
			if (file1.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon1,BitmapFactory.decodeFile(file1.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon1,
						WeatherUtils.getWeatherIconRes(
								forecastDaily0.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			if (file2.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon2,BitmapFactory.decodeFile(file2.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon2,
						WeatherUtils.getWeatherIconRes(
								forecastDaily1.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			if (file3.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon3,BitmapFactory.decodeFile(file3.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon3,
						WeatherUtils.getWeatherIconRes(
								forecastDaily2.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			if (file4.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon4,BitmapFactory.decodeFile(file4.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon4,
						WeatherUtils.getWeatherIconRes(
								forecastDaily3.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			if (file5.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon5,BitmapFactory.decodeFile(file5.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon5,
						WeatherUtils.getWeatherIconRes(
								forecastDaily4.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			remoteViews.setTextViewText(R.id.week1,weekDate0);
			remoteViews.setTextViewText(R.id.week2,weekDate1);
			remoteViews.setTextViewText(R.id.week3,weekDate2);
			remoteViews.setTextViewText(R.id.week4,weekDate3);
			remoteViews.setTextViewText(R.id.week5,weekDate4);
			
			remoteViews.setTextViewText(R.id.tempRange1,range0);
			remoteViews.setTextViewText(R.id.tempRange2,range1);
			remoteViews.setTextViewText(R.id.tempRange3,range2);
			remoteViews.setTextViewText(R.id.tempRange4,range3);
			remoteViews.setTextViewText(R.id.tempRange5,range4);
			
			remoteViews.setTextViewText(R.id.city,cityItem.city);
			remoteViews.setTextViewText(R.id.week,TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));
			// Humidity is the localized label, a colon, getTempInt of the humidity and a percent
			// sign; for example a label Humidity and a value 63 give Humidity:63%.
			remoteViews.setTextViewText(R.id.humidity, context.getString(R.string.home_txt_humidity)+":"+WeatherUtils.getTempInt(currWeatherRs.humidity)+"%");
			
			String[] tempValues = WeatherUtils.getTempValues(currWeatherRs.temp);
			remoteViews.setTextViewText(R.id.temp,tempValues[0]+"°");
			// High and low read day 0's temp items 1 and 0 directly. A day with fewer than two
			// items throws here and skips the rest of the block, even though the range above used
			// the fallback items.
			remoteViews.setTextViewText(R.id.tempHigh,WeatherUtils.getTempWithDegree(forecastDaily0.temp.get(1).max));
			remoteViews.setTextViewText(R.id.tempLow,WeatherUtils.getTempWithDegree(forecastDaily0.temp.get(0).min));
			
			// sunrise_local is parsed to milliseconds for formatTime.
			long sunrise = TimeUtils.parseLocalTimeMillis(forecastDaily0.sunrise_local.value);
			remoteViews.setTextViewText(R.id.sunrise,context.getString(R.string.sun_txt_rise)+":"+TimeUtils.formatTime(sunrise));
			// The day of month comes from the current clock in seconds.
			remoteViews.setTextViewText(R.id.dayIndex,TimeUtils.getDayOfMonth(System.currentTimeMillis() / 1000));
			
			String nowDate = "";
			if(!DateFormat.is24HourFormat(context)){
				// nowDate stays empty in 24-hour mode. In 12-hour mode it is a space followed by
				// getAmPm.
				nowDate = nowDate + " " + TimeUtils.getAmPm(System.currentTimeMillis() / 1000);
			}
			
			remoteViews.setTextViewText(R.id.noon,nowDate);
			
			// Refresh tint text_color_t6, type "10", codes 11119 and 22235; the refresh click sits
			// on the icon.
			int colorRef = context.getResources().getColor(R.color.text_color_t6);
			remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
			Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
			intent.putExtra("widgetType","10");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11119, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
			
			Intent openMainIntent = new Intent(context,MainHomeActivity.class);
			openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
			openMainIntent.putExtra("enter_app_from_widget_type", "10");
			openMainIntent.setAction("enter_app_from_type");
			PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22235, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return remoteViews;
	}
	
	/**
	 * Builds the style-11 widget. It shows five daily slots with short date, icon and bare-number
	 * range, plus the current icon, description, city, weekday, wind, temperature split from its
	 * unit, today's max and min, precipitation chance and an AM/PM marker. Returns null without a
	 * current place, current weather or five daily entries. All setters after the title share one
	 * try.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getRealityRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_reality_widget_big;
		}else if(RomUtil.useSmallLayout()){
			layoutId = R.layout.view_reality_widget_small;
		}else{
			layoutId = R.layout.view_reality_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		if(forecastRsGet == null || forecastRsGet.daily == null || forecastRsGet.daily.list == null || forecastRsGet.daily.list.size()<5){
			return null;
		}
		
		ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
		ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
		ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
		ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
		ForecastDailyData forecastDaily4 = forecastRsGet.daily.list.get(4);
		ForecastDailyItemInfo forecastDailyItemDay1 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight1 = new ForecastDailyItemInfo();
		if(forecastDaily0.temp != null && forecastDaily0.temp.size() > 1){
			forecastDailyItemDay1 = forecastDaily0.temp.get(0);
			forecastDailyItemNight1 = forecastDaily0.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay2 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight2 = new ForecastDailyItemInfo();
		if(forecastDaily1.temp != null && forecastDaily1.temp.size() > 1){
			forecastDailyItemDay2 = forecastDaily1.temp.get(0);
			forecastDailyItemNight2 = forecastDaily1.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay3 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight3 = new ForecastDailyItemInfo();
		if(forecastDaily2.temp != null && forecastDaily2.temp.size() > 1){
			forecastDailyItemDay3 = forecastDaily2.temp.get(0);
			forecastDailyItemNight3 = forecastDaily2.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay4 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight4 = new ForecastDailyItemInfo();
		if(forecastDaily3.temp != null && forecastDaily3.temp.size() > 1){
			forecastDailyItemDay4 = forecastDaily3.temp.get(0);
			forecastDailyItemNight4 = forecastDaily3.temp.get(1);
		}
		ForecastDailyItemInfo forecastDailyItemDay5 = new ForecastDailyItemInfo();
		ForecastDailyItemInfo forecastDailyItemNight5 = new ForecastDailyItemInfo();
		if(forecastDaily4.temp != null && forecastDaily4.temp.size() > 1){
			forecastDailyItemDay5 = forecastDaily4.temp.get(0);
			forecastDailyItemNight5 = forecastDaily4.temp.get(1);
		}
		
		// The precipitation title is set before the try block, so it appears even when filling the
		// rest throws.
		remoteViews.setTextViewText(R.id.rainPrepTitle, context.getResources().getString(R.string.notice_txt_rate));
		try {
			String[] min0 = WeatherUtils.getTempValues(forecastDailyItemDay1.min);String[] max0 = WeatherUtils.getTempValues(forecastDailyItemNight1.max);
			String[] min1 = WeatherUtils.getTempValues(forecastDailyItemDay2.min);String[] max1 = WeatherUtils.getTempValues(forecastDailyItemNight2.max);
			String[] min2 = WeatherUtils.getTempValues(forecastDailyItemDay3.min);String[] max2 = WeatherUtils.getTempValues(forecastDailyItemNight3.max);
			String[] min3 = WeatherUtils.getTempValues(forecastDailyItemDay4.min);String[] max3 = WeatherUtils.getTempValues(forecastDailyItemNight4.max);
			String[] min4 = WeatherUtils.getTempValues(forecastDailyItemDay5.min);String[] max4 = WeatherUtils.getTempValues(forecastDailyItemNight5.max);
			// Ranges use only element 0 of getTempValues for min and max, joined by a slash with
			// no degree sign or unit.
			String range0 = min0[0]+"/"+max0[0];
			String range1 = min1[0]+"/"+max1[0];
			String range2 = min2[0]+"/"+max2[0];
			String range3 = min3[0]+"/"+max3[0];
			String range4 = min4[0]+"/"+max4[0];
			
			// Slot dates go through parseDateMillis and formatShortDate, unlike the seconds-based
			// formatDate used by the daily detail builder.
			String weekDate0 = TimeUtils.formatShortDate(TimeUtils.parseDateMillis(forecastDaily0.observation_time.value));
			String weekDate1 = TimeUtils.formatShortDate(TimeUtils.parseDateMillis(forecastDaily1.observation_time.value));
			String weekDate2 = TimeUtils.formatShortDate(TimeUtils.parseDateMillis(forecastDaily2.observation_time.value));
			String weekDate3 = TimeUtils.formatShortDate(TimeUtils.parseDateMillis(forecastDaily3.observation_time.value));
			String weekDate4 = TimeUtils.formatShortDate(TimeUtils.parseDateMillis(forecastDaily4.observation_time.value));
			// Icons come via getAltIconPath, falling back to bundled drawables with third argument
			// -1.
			String icon1File = WeatherUtils.getAltIconPath(forecastDaily0.weather_code.value, WeatherUtils.isNight());
			String icon2File = WeatherUtils.getAltIconPath(forecastDaily1.weather_code.value, WeatherUtils.isNight());
			String icon3File = WeatherUtils.getAltIconPath(forecastDaily2.weather_code.value, WeatherUtils.isNight());
			String icon4File = WeatherUtils.getAltIconPath(forecastDaily3.weather_code.value, WeatherUtils.isNight());
			String icon5File = WeatherUtils.getAltIconPath(forecastDaily4.weather_code.value, WeatherUtils.isNight());
			final File file1 = new File(icon1File);final File file2 = new File(icon2File);final File file3 = new File(icon3File);
			final File file4 = new File(icon4File);final File file5 = new File(icon5File);
			if (file1.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon1,BitmapFactory.decodeFile(file1.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon1,
						WeatherUtils.getWeatherIconRes(
								forecastDaily0.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			if (file2.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon2,BitmapFactory.decodeFile(file2.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon2,
						WeatherUtils.getWeatherIconRes(
								forecastDaily1.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			if (file3.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon3,BitmapFactory.decodeFile(file3.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon3,
						WeatherUtils.getWeatherIconRes(
								forecastDaily2.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			if (file4.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon4,BitmapFactory.decodeFile(file4.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon4,
						WeatherUtils.getWeatherIconRes(
								forecastDaily3.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			if (file5.exists()) {
				remoteViews.setImageViewBitmap(R.id.icon5,BitmapFactory.decodeFile(file5.getPath()));
			} else {
				remoteViews.setImageViewResource(R.id.icon5,
						WeatherUtils.getWeatherIconRes(
								forecastDaily4.weather_code.value,
								WeatherUtils.isNight(),-1));
			}
			
			remoteViews.setTextViewText(R.id.day1,weekDate0);
			remoteViews.setTextViewText(R.id.day2,weekDate1);
			remoteViews.setTextViewText(R.id.day3,weekDate2);
			remoteViews.setTextViewText(R.id.day4,weekDate3);
			remoteViews.setTextViewText(R.id.day5,weekDate4);
			
			remoteViews.setTextViewText(R.id.tempRange1,range0);
			remoteViews.setTextViewText(R.id.tempRange2,range1);
			remoteViews.setTextViewText(R.id.tempRange3,range2);
			remoteViews.setTextViewText(R.id.tempRange4,range3);
			remoteViews.setTextViewText(R.id.tempRange5,range4);
			
			String weatherCode = currWeatherRs.weather_code.value;
			String iconFile = WeatherUtils.getAltIconPath(weatherCode, WeatherUtils.isNight());
			File f1 = new File(iconFile);
			if(f1.exists()){
				remoteViews.setImageViewBitmap(R.id.weatherIcon,BitmapFactory.decodeFile(f1.getPath()));
			}else{
				remoteViews.setImageViewResource(R.id.weatherIcon,WeatherUtils.getWeatherIconRes(weatherCode, WeatherUtils.isNight(),-1));
			}
			
			remoteViews.setTextViewText(R.id.weatherDesc, WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value));
			remoteViews.setTextViewText(R.id.city,cityItem.city);
			remoteViews.setTextViewText(R.id.week,TimeUtils.getWeekName(context, System.currentTimeMillis()/ 1000));
			remoteViews.setTextViewText(R.id.wind, context.getString(R.string.home_txt_wind)+" "+WeatherUtils.getWindSpeedText(currWeatherRs.wind_speed));
			
			// Element 0 goes to temp and element 1 to tempUnit, so the number and its unit sit in
			// separate views.
			String[] tempValues = WeatherUtils.getTempValues(currWeatherRs.temp);
			remoteViews.setTextViewText(R.id.temp,tempValues[0]);
			remoteViews.setTextViewText(R.id.tempUnit,tempValues[1]);
			
			// The MAX and MIN prefixes are joined directly to the degree text, with no space.
			remoteViews.setTextViewText(R.id.tempMax,"MAX"+WeatherUtils.getTempWithDegree(forecastDaily0.temp.get(1).max));
			remoteViews.setTextViewText(R.id.tempMin,"MIN"+WeatherUtils.getTempWithDegree(forecastDaily0.temp.get(0).min));
			// Day 0's precipitation_probability is turned into percent text by getPercentText.
			remoteViews.setTextViewText(R.id.rainPrep,WeatherUtils.getPercentText(forecastDaily0.precipitation_probability));
			
			String nowDate = "";
			if(!DateFormat.is24HourFormat(context)){
				nowDate = nowDate + " " + TimeUtils.getAmPm(System.currentTimeMillis() / 1000);
			}
			
			remoteViews.setTextViewText(R.id.noon,nowDate);
			
			int colorRef = Color.parseColor("#f2ffffff");
			remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
			Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
			// Type "11" with codes 11120 and 22236.
			intent.putExtra("widgetType","11");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11120, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
			
			Intent openMainIntent = new Intent(context,MainHomeActivity.class);
			openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
			openMainIntent.putExtra("enter_app_from_widget_type", "11");
			openMainIntent.setAction("enter_app_from_type");
			PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22236, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return remoteViews;
	}
	
	/**
	 * Builds the style-12 widget: a seven-day strip of weekday names, days of month and moon phase
	 * images, with weekend names in a second color, plus the current description, city,
	 * temperature and weather icon. Returns null without a current place, current weather or seven
	 * daily entries. Everything after the day lookups, the click intents included, runs in one
	 * try.
	 */
	@SuppressWarnings({ "static-access" })
	public static RemoteViews getMoonRemoteViews(final Context context, final int widgetId) {
		RemoteViews remoteViews;
		
		//加载
		int screenHeight = DensityUtil.getScreenHeight();
		int layoutId;
		if(screenHeight > 1920 && RomUtil.useBigLayout()){
			layoutId = R.layout.view_moon_widget_big;
		}else{
			layoutId = R.layout.view_moon_widget;
		}
		remoteViews = new RemoteViews(context.getPackageName(), layoutId);
		
		PlaceItem cityItem = WeatherCore.getInstance().getPlaceModule().getCurrItem();
		if(cityItem == null){
			return null;
		}
		CurrWeatherRs currWeatherRs = WeatherCore.getInstance().getWeatherModule().getCurrPlaceWeatherLocal();
		if(currWeatherRs == null){
			return null;
		}
		ForecastRs forecastRsGet = WeatherCore.getInstance().getWeatherModule().getCurrPlaceForecastLocal();
		if(forecastRsGet == null || forecastRsGet.daily == null || forecastRsGet.daily.list == null || forecastRsGet.daily.list.size()<7){
			return null;
		}
		
		ForecastDailyData forecastDaily0 = forecastRsGet.daily.list.get(0);
		ForecastDailyData forecastDaily1 = forecastRsGet.daily.list.get(1);
		ForecastDailyData forecastDaily2 = forecastRsGet.daily.list.get(2);
		ForecastDailyData forecastDaily3 = forecastRsGet.daily.list.get(3);
		ForecastDailyData forecastDaily4 = forecastRsGet.daily.list.get(4);
		ForecastDailyData forecastDaily5 = forecastRsGet.daily.list.get(5);
		ForecastDailyData forecastDaily6 = forecastRsGet.daily.list.get(6);
		
		try {
			// Weekday names and days of month both derive from each day's observation_time in
			// seconds.
			String weekDate0 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily0.observation_time.value));
			String weekDate1 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value));
			String weekDate2 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value));
			String weekDate3 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value));
			String weekDate4 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily4.observation_time.value));
			String weekDate5 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily5.observation_time.value));
			String weekDate6 = TimeUtils.getWeekName(context, TimeUtils.parseDateSeconds(forecastDaily6.observation_time.value));
			String dayOfMonth0 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily0.observation_time.value));
			String dayOfMonth1 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily1.observation_time.value));
			String dayOfMonth2 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily2.observation_time.value));
			String dayOfMonth3 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily3.observation_time.value));
			String dayOfMonth4 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily4.observation_time.value));
			String dayOfMonth5 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily5.observation_time.value));
			String dayOfMonth6 = TimeUtils.getDayOfMonth(TimeUtils.parseDateSeconds(forecastDaily6.observation_time.value));
			
			// Each moon image path comes from that day's moon_phase value. A day whose file is
			// absent leaves its moon view as the layout sets it.
			String moonPhase1File = WeatherUtils.getMoonPhaseIconPath(forecastDaily0.moon_phase.value);
			final File moonPhase1FileIcon = new File(moonPhase1File);
			String moonPhase2File = WeatherUtils.getMoonPhaseIconPath(forecastDaily1.moon_phase.value);
			final File moonPhase2FileIcon = new File(moonPhase2File);
			String moonPhase3File = WeatherUtils.getMoonPhaseIconPath(forecastDaily2.moon_phase.value);
			final File moonPhase3FileIcon = new File(moonPhase3File);
			String moonPhase4File = WeatherUtils.getMoonPhaseIconPath(forecastDaily3.moon_phase.value);
			final File moonPhase4FileIcon = new File(moonPhase4File);
			String moonPhase5File = WeatherUtils.getMoonPhaseIconPath(forecastDaily4.moon_phase.value);
			final File moonPhase5FileIcon = new File(moonPhase5File);
			String moonPhase6File = WeatherUtils.getMoonPhaseIconPath(forecastDaily5.moon_phase.value);
			final File moonPhase6FileIcon = new File(moonPhase6File);
			String moonPhase7File = WeatherUtils.getMoonPhaseIconPath(forecastDaily6.moon_phase.value);
			final File moonPhase7FileIcon = new File(moonPhase7File);
			
			// 相同月相图片只解码一次
			HashMap<String,Bitmap> iconMaps = new HashMap<String,Bitmap>();
			// The map is local to this call, so the cache lasts for one build only. Repeated paths
			// put the same Bitmap object into several views.
			if (moonPhase1FileIcon.exists()) {
				if(iconMaps.get(moonPhase1FileIcon.getPath())==null){
					iconMaps.put(moonPhase1FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase1FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon1,iconMaps.get(moonPhase1FileIcon.getPath()));
			} 
			if (moonPhase2FileIcon.exists()) {
				if(iconMaps.get(moonPhase2FileIcon.getPath())==null){
					iconMaps.put(moonPhase2FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase2FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon2,iconMaps.get(moonPhase2FileIcon.getPath()));
			} 
			if (moonPhase3FileIcon.exists()) {
				if(iconMaps.get(moonPhase3FileIcon.getPath())==null){
					iconMaps.put(moonPhase3FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase3FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon3,iconMaps.get(moonPhase3FileIcon.getPath()));
			} 
			if (moonPhase4FileIcon.exists()) {
				if(iconMaps.get(moonPhase4FileIcon.getPath())==null){
					iconMaps.put(moonPhase4FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase4FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon4,iconMaps.get(moonPhase4FileIcon.getPath()));
			} 
			if (moonPhase5FileIcon.exists()) {
				if(iconMaps.get(moonPhase5FileIcon.getPath())==null){
					iconMaps.put(moonPhase5FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase5FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon5,iconMaps.get(moonPhase5FileIcon.getPath()));
			} 
			if (moonPhase6FileIcon.exists()) {
				
				if(iconMaps.get(moonPhase6FileIcon.getPath())==null){
					iconMaps.put(moonPhase6FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase6FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon6,iconMaps.get(moonPhase6FileIcon.getPath()));
			} 
			if (moonPhase7FileIcon.exists()) {
				if(iconMaps.get(moonPhase7FileIcon.getPath())==null){
					iconMaps.put(moonPhase7FileIcon.getPath(), BitmapFactory.decodeFile(moonPhase7FileIcon.getPath()));
				}
				remoteViews.setImageViewBitmap(R.id.moon7,iconMaps.get(moonPhase7FileIcon.getPath()));
			} 
			
			remoteViews.setTextViewText(R.id.week1,weekDate0);
			remoteViews.setTextViewText(R.id.week2,weekDate1);
			remoteViews.setTextViewText(R.id.week3,weekDate2);
			remoteViews.setTextViewText(R.id.week4,weekDate3);
			remoteViews.setTextViewText(R.id.week5,weekDate4);
			remoteViews.setTextViewText(R.id.week6,weekDate5);
			remoteViews.setTextViewText(R.id.week7,weekDate6);
			
			// 周末使用不同颜色
			if(weekDate0.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate0.equals(context.getString(R.string.home_txt_saturday))){
				// Weekend detection compares the weekday text exactly with the localized Sunday
				// and Saturday strings, so it depends on getWeekName producing that same wording.
				// Matches get text_color_t3 and other days text_color_t1.
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week1, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week1, colorValue);
			}
			if(weekDate1.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate1.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week2, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week2, colorValue);
			}
			if(weekDate2.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate2.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week3, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week3, colorValue);
			}
			if(weekDate3.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate3.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week4, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week4, colorValue);
			}
			if(weekDate4.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate4.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week5, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week5, colorValue);
			}
			if(weekDate5.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate5.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week6, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week6, colorValue);
			}
			if(weekDate6.equals(context.getString(R.string.home_txt_sunday)) ||
					weekDate6.equals(context.getString(R.string.home_txt_saturday))){
				int colorValue = context.getResources().getColor(R.color.text_color_t3);
				remoteViews.setTextColor(R.id.week7, colorValue);
			}else{
				int colorValue = context.getResources().getColor(R.color.text_color_t1);
				remoteViews.setTextColor(R.id.week7, colorValue);
			}
			
			remoteViews.setTextViewText(R.id.date1,dayOfMonth0);
			remoteViews.setTextViewText(R.id.date2,dayOfMonth1);
			remoteViews.setTextViewText(R.id.date3,dayOfMonth2);
			remoteViews.setTextViewText(R.id.date4,dayOfMonth3);
			remoteViews.setTextViewText(R.id.date5,dayOfMonth4);
			remoteViews.setTextViewText(R.id.date6,dayOfMonth5);
			remoteViews.setTextViewText(R.id.date7,dayOfMonth6);
			
			remoteViews.setTextViewText(R.id.weatherDesc, WeatherUtils.getWeatherDescription(context, currWeatherRs.weather_code.value));
			remoteViews.setTextViewText(R.id.city,cityItem.city);
			remoteViews.setTextViewText(R.id.temp, WeatherUtils.getTempText(currWeatherRs.temp));
			
			String weatherCode = currWeatherRs.weather_code.value;
			
			boolean isNight = WeatherUtils.isNight();
			String specialPath = "";
			if(!TextUtils.isEmpty(weatherCode)){
				// The current weather icon comes from folder res/12, the folder hasWidgetResources
				// counts for this style, which has its own Tornado, Hurricane and sandstorm file
				// names.
				String iconPath = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator+"12"+File.separator;
				if (weatherCode.equals("clear")||weatherCode.equals("Hot")) {// 晴天
					if(isNight){
						specialPath = iconPath + "weather_ic_09.png";
					}else{
						specialPath = iconPath +"weather_ic_01.png";
					}
				} else if (weatherCode.equals("mostly_clear")) {// 少云
					if(isNight){
						specialPath = iconPath + "weather_ic_10.png";
					}else{
						specialPath = iconPath +"weather_ic_02.png";
					}
				} else if (weatherCode.equals("rain_heavy")) {// 大雨
					specialPath = iconPath +"weather_ic_05.png";
					
				} else if (weatherCode.equals("rain")) {// 下雨
					specialPath = iconPath +"weather_ic_04.png";
				}
				else if (weatherCode.equals("rain_light")) {// 小雨
					specialPath = iconPath +"weather_ic_03.png";
				}
				else if (weatherCode.equals("freezing_rain_heavy")) { //大冻雨
					specialPath = iconPath +"weather_ic_08.png";
					
				} else if (weatherCode.equals("freezing_rain_light")) { //小冻雨
					specialPath = iconPath +"weather_ic_06.png";
				} else if (weatherCode.equals("freezing_rain")) { //冻雨
					specialPath = iconPath +"weather_ic_07.png";
					
				} else if (weatherCode.equals("drizzle")) {// 细雨
					specialPath = iconPath +"weather_ic_11.png";
				} else if (weatherCode.equals("freezing_drizzle")) {// 冻毛毛雨
					specialPath = iconPath +"weather_ic_12.png";
					
				} else if (weatherCode.equals("ice_pellets_light")) {// 小冰雹
					specialPath = iconPath +"weather_ic_13.png";
				} else if (weatherCode.equals("ice_pellets")) {// 冰雹
					specialPath = iconPath +"weather_ic_14.png";
				} else if (weatherCode.equals("ice_pellets_heavy")) {// 大冰雹
					specialPath = iconPath +"weather_ic_15.png";
				}
				else if (weatherCode.equals("snow_heavy")) {// 大雪
					specialPath = iconPath +"weather_ic_19.png";
				} else if (weatherCode.equals("snow_light")) {// 小雪
					specialPath = iconPath +"weather_ic_17.png";
				}
				else if (weatherCode.equals("snow")) {// 下雪
					specialPath = iconPath +"weather_ic_18.png";
				} else if (weatherCode.equals("flurries") || weatherCode.equals("Wintry Mix")) {// 阵雪
					specialPath = iconPath +"weather_ic_20.png";
				}else if (weatherCode.equals("tstorm")) {// 雷暴
					specialPath = iconPath +"weather_ic_16.png";
				} else if (weatherCode.equals("fog_light")) {// 小雾
					specialPath = iconPath +"weather_ic_21.png";
				}  else if (weatherCode.equals("fog")) {// 大雾
					specialPath = iconPath +"weather_ic_22.png";
				}  else if (weatherCode.equals("cloudy") || weatherCode.equals("mostly_cloudy"))// 多云
				{
					if (isNight) {// 夜
						specialPath = iconPath +"weather_ic_23.png";
					} else {
						specialPath = iconPath +"weather_ic_25.png";
					}
				} else if (weatherCode.equals("partly_cloudy")) {// 局部多云
					if (isNight) {// 夜
						specialPath = iconPath +"weather_ic_23.png";
					} else {
						specialPath = iconPath +"weather_ic_25.png";
					}
				}  else if (weatherCode.equals("Tornado")) {// 龙卷风
					specialPath = iconPath +"weather_ic_26.png";
				} else if (weatherCode.equals("Hurricane")) {// 飓风
					specialPath = iconPath +"weather_ic_hurrican.png";
				} else if (weatherCode.equals("Blowing Dust / Sandstorm")) {// 沙尘暴
					specialPath = iconPath +"weather_ic_duststorm.png";
				} else if (weatherCode.equals("Isolated Thunderstorms") || 
						weatherCode.equals("Scattered Thunderstorms")) {// 雷阵雨
					specialPath = iconPath +"weather_ic_16.png";
				} 
			}
			
			// When no mapped file exists, getWeatherIconRes with third argument -1 supplies the
			// icon.
			final File f = new File(specialPath);
			if(f.exists()){
				remoteViews.setImageViewBitmap(R.id.weatherIcon, BitmapFactory.decodeFile(specialPath));
			}else{
				remoteViews.setImageViewResource(R.id.weatherIcon, 
						WeatherUtils.getWeatherIconRes(currWeatherRs.weather_code.value, WeatherUtils.isNight(),-1));
			}
			int colorRef = Color.parseColor("#f2ffffff");
			remoteViews.setImageViewBitmap(R.id.refresh, DrawableUtils.getTintedBitmap(R.drawable.ic_weather_refresh, colorRef));
			Intent intent = new Intent("widget_refresh_action").setPackage(context.getPackageName());
			// Type "12" with codes 11121 and 22237.
			intent.putExtra("widgetType","12");
			PendingIntent pendingIntent = PendingIntent.getBroadcast(context,11121, intent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.refresh, pendingIntent);
			
			Intent openMainIntent = new Intent(context,MainHomeActivity.class);
			openMainIntent.putExtra("enter_app_from_type", "enter_app_from_widget");
			openMainIntent.putExtra("enter_app_from_widget_type", "12");
			openMainIntent.setAction("enter_app_from_type");
			PendingIntent openMainPendingIntent = PendingIntent.getActivity(context,22237, openMainIntent,PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
			remoteViews.setOnClickPendingIntent(R.id.rootView, openMainPendingIntent);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return remoteViews;
	}
	
	
	/**
	 * True only when the language ConfigMng sends to the server equals zh_CN or zh_TW, ignoring
	 * case; for example ZH_cn counts and zh_HK does not. The builders use it to decide whether a
	 * lunar date is shown.
	 */
	private static boolean isChineseLanguage(){
		return ConfigMng.getLanguageToServer().equalsIgnoreCase("zh_CN") || ConfigMng.getLanguageToServer().equalsIgnoreCase("zh_TW");
	}

    // 判断对应样式的资源文件是否已下载完整
    public static boolean hasWidgetResources(Class<?> clazz) {

        // Maps a provider class to its numbered folder under root/appwidget/res and returns true
        // only if that folder exists and holds at least a set count of entries, counting files and
        // subfolders alike. For example, folder 4 with 27 entries gives false and with 28 gives
        // true. A missing folder, or any class not listed, gives false. The folder numbers equal
        // the ids getWidgetStyleId returns for the same classes.
        if(clazz == GoldenStyleWidgetProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "2";
            File file = new File(path);
            if(file.exists()) {
                // The thresholds differ by style: 26 here, 25 for folders 1 and 3, 28 for folders
                // 4 and 11, 29 for folders 7, 8 and 10, 10 for folder 9, and 36 for folder 12.
                return file.listFiles().length>=26;
            }
        }else if(clazz == IosStyleWidgetProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "1";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=25;
            }
        }else if(clazz == NeonLightStyleWidgetProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "3";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=25;
            }
        }else if(clazz == StarProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "4";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=28;
            }
        }else if(clazz == WatchProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "7";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=29;
            }
        }else if(clazz == PinkPantherProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "8";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=29;
            }
        }else if(clazz == PictureProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "9";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=10;
            }
        }else if(clazz == RolexProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "10";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=29;
            }
        }else if(clazz == RealityProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "11";
            File file = new File(path);
            if(file.exists()) {
                return file.listFiles().length>=28;
            }
        }else if(clazz == MoonProvider.class) {
            String path = SdCardPaths.getRootPath(WeatherCore.getInstance().getAppContext()) + "/appwidget/res"+File.separator + "12";
            File file = new File(path);
            // Folder 12 folds the existence and count checks into one condition, which gives the
            // same result as the other branches' nested form.
            if(file.exists() && file.listFiles().length>=36) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the numeric style id for a provider class. The same number names its resource folder
     * and is sent as enter_app_from_widget_type, and as widgetType where a builder sets one; for
     * example, the star provider gives 4. No class maps to 5 or 6, and any unlisted class, null
     * included, gives -1.
     */
    public static int getWidgetStyleId(Class<?> clazz){

        if(clazz == IosStyleWidgetProvider.class) {
            return 1;

        }else if(clazz == GoldenStyleWidgetProvider.class) {
            return 2;

        }else if(clazz == NeonLightStyleWidgetProvider.class) {
            return 3;

        }else if(clazz == StarProvider.class) {
            return 4;

        }else if(clazz == WatchProvider.class) {
            return 7;

        }else if(clazz == PinkPantherProvider.class) {
            return 8;

        }else if(clazz == PictureProvider.class) {
            return 9;

        }else if(clazz == RolexProvider.class) {
            return 10;

        }else if(clazz == RealityProvider.class) {
            return 11;

        }else if(clazz == MoonProvider.class) {
            return 12;

        }
        return -1;
    }
}
