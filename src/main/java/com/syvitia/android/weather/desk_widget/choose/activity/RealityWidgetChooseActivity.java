/*
 * Lets the user choose and apply a style for the reality desktop widget. launch passes a watch
 * flag, and isWatchMode reads it back. isProRequired consults the widget resource list from
 * WeatherCore. onWidgetSelected runs the base handling and then tries to build the reality remote
 * views. Only when that succeeds does it save the chosen style id for the inherited appWidgetId
 * and broadcast an update to RealityProvider.
 */
package com.syvitia.android.weather.desk_widget.choose.activity;

import android.content.Context;
import android.content.Intent;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;
import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.desk_widget.provider.RealityProvider;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceInfo;
import com.syvitia.weather.core.module.account.model.WidgetInfo;

import java.util.List;

/** 实景桌面组件选择、设置界面 */
public class RealityWidgetChooseActivity extends BaseWidgetChooseDialogActivity {

    public static void launch(Context context, boolean watchMode) {
        Intent intent = new Intent(context, RealityWidgetChooseActivity.class);
        // Needed when the context is not an Activity, since Android will not start an activity
        // from one without a new task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("watch", watchMode);
        context.startActivity(intent);
    }

    @Override
    protected final Class<?> getProviderClass() {
        return RealityProvider.class;
    }

    @Override
    protected final int getThumbnailResId() {
        return R.drawable.bg_reality_widget_thumbnail;
    }

    @Override
    protected final boolean isWatchMode() {
        return getIntent().getBooleanExtra("watch", false);
    }

    @Override
    protected final boolean isProRequired() {
        List<AppWidgetResourceInfo> widgetInfoList = WeatherCore.getInstance().getWidgetModule().getWidgetResourceList();
        if (CollectionUtils.isEmpty(widgetInfoList)) {
            return true;
        }
        // The first entry with widget_id 11 decides: is_pro 1 returns true and is_pro 0 returns
        // false. An empty list or no match requires pro.
        for (AppWidgetResourceInfo info : widgetInfoList) {
            if (info.widget_id == 11) {
                return info.is_pro == 1;
            }
        }
        return true;
    }

    @Override
    protected final void onWidgetSelected(WidgetInfo widgetInfo) {
        super.onWidgetSelected(widgetInfo);

        // A null result ends selection early, so nothing is saved and no update broadcast goes
        // out.
        if (DesktopWidgetUtil.getRealityRemoteViews(this, appWidgetId) == null) {
            return;
        }
        WidgetConfigManager.getInstance().saveWidgetStyle(appWidgetId, 1, widgetInfo.id);
        WidgetConfigManager.getInstance();
        WidgetConfigManager.sendUpdateBroadcast(RealityProvider.class);
    }

    @Override
    protected final boolean isPreviewable() {
        return true;
    }
}
