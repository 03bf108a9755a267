package com.syvitia.android.weather.desk_widget.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;

/** The neon-light widget: current weather and four days. */
public class NeonLightStyleWidgetProvider extends BaseWidgetProvider {

    @Override
    protected RemoteViews getRemoteViews(Context context, int appWidgetId) {
        return DesktopWidgetUtil.getNeonLightRemoteViews(context, appWidgetId);
    }
}
