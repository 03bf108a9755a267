package com.syvitia.android.weather.desk_widget.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;

/** The iOS-style widget: current weather and the next six hours. */
public class IosStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    protected RemoteViews getRemoteViews(Context context, int appWidgetId) {
        return DesktopWidgetUtil.getIosStyleRemoteViews(context, appWidgetId);
    }
}
