package com.syvitia.android.weather.desk_widget.provider;

import android.content.Context;
import android.widget.RemoteViews;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;

/** The Rolex-style widget: five days and today's details. */
public class RolexProvider extends BaseWidgetProvider {

    @Override
    protected RemoteViews getRemoteViews(Context context, int appWidgetId) {
        return DesktopWidgetUtil.getRolexRemoteViews(context, appWidgetId);
    }
}
