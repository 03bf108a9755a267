package com.syvitia.android.weather.desk_widget.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;

/** The basic widget without its weather background. */
public class NormalTranWidgetProvider extends BaseWidgetProvider {

    @Override
    protected RemoteViews getRemoteViews(Context context, int appWidgetId) {
        return DesktopWidgetUtil.getNormalRemoteViews(context, appWidgetId, true);
    }
}
