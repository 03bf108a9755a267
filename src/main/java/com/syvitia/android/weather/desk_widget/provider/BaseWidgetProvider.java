package com.syvitia.android.weather.desk_widget.provider;

import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

/**
 * A home-screen widget filled by its DesktopWidgetUtil builder, on the system's update and on the
 * app's own update requests (WidgetConfigManager), which name the provider under "name" or "className".
 */
public abstract class BaseWidgetProvider extends AppWidgetProvider {

    /** The widget's views, or null when there is nothing to show yet (no place or no weather). */
    protected abstract RemoteViews getRemoteViews(Context context, int appWidgetId);

    @Override
    public void onReceive(Context context, Intent intent) {
        String name = intent.getStringExtra("name");
        if (name == null) {
            name = intent.getStringExtra("className");
        }
        if (getClass().getName().equals(name)) {
            AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
            onUpdate(context, appWidgetManager, appWidgetManager.getAppWidgetIds(new ComponentName(context, getClass())));
        } else {
            super.onReceive(context, intent);
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        for (int appWidgetId : appWidgetIds) {
            RemoteViews remoteViews = getRemoteViews(context, appWidgetId);
            if (remoteViews != null) {
                appWidgetManager.updateAppWidget(appWidgetId, remoteViews);
            }
        }
    }
}
