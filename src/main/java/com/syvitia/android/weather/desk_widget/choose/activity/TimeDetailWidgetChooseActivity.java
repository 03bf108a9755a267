/*
 * Configures the time detail desktop widget. TimeDetailWidgetProvider is its provider, and it
 * offers no thumbnail or preview. Selecting a style saves it for the inherited appWidgetId and
 * broadcasts an update, but only when the time detail remote views can be built.
 */
package com.syvitia.android.weather.desk_widget.choose.activity;

import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;
import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.desk_widget.provider.TimeDetailWidgetProvider;
import com.syvitia.weather.core.module.account.model.WidgetInfo;

/** 时间详情桌面组件选择、设置界面 */
public class TimeDetailWidgetChooseActivity extends BaseWidgetChooseDialogActivity {
    @Override
    protected final Class<?> getProviderClass() {
        return TimeDetailWidgetProvider.class;
    }

    @Override
    protected final int getThumbnailResId() {
        // 0 is never a valid Android resource id, so no thumbnail drawable is supplied.
        return 0;
    }

    @Override
    protected final void onWidgetSelected(WidgetInfo widgetInfo) {
        super.onWidgetSelected(widgetInfo);

        // A null result returns before anything is saved or broadcast.
        if (DesktopWidgetUtil.getTimeDetailRemoteViews(this, appWidgetId, false) == null) {
            return;
        }
        WidgetConfigManager.getInstance().saveWidgetStyle(appWidgetId, 1, widgetInfo.id);
        WidgetConfigManager.getInstance();
        WidgetConfigManager.sendUpdateBroadcast(TimeDetailWidgetProvider.class);
    }

    @Override
    protected final boolean isPreviewable() {
        return false;
    }
}
