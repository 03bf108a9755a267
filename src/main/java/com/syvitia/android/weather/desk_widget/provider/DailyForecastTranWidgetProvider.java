package com.syvitia.android.weather.desk_widget.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;

/** The five-day forecast widget without its weather background. */
public class DailyForecastTranWidgetProvider extends BaseWidgetProvider {

    @Override
    protected RemoteViews getRemoteViews(Context context, int appWidgetId) {
        return DesktopWidgetUtil.getDailyForecastRemoteViews(context, appWidgetId, true);
    }
}
