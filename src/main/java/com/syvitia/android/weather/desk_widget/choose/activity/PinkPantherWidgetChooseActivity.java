/*
 * Lets the user choose and apply a style for the Pink Panther desktop widget. launch writes a
 * watch flag, and isWatchMode reads it back; it is false when the activity is started without that
 * extra. isProRequired consults the widget resource list from WeatherCore. onWidgetSelected runs
 * the base handling, builds the remote views, saves the chosen style id for the inherited
 * appWidgetId and broadcasts an update to PinkPantherProvider.
 */
package com.syvitia.android.weather.desk_widget.choose.activity;

import android.content.Context;
import android.content.Intent;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.DesktopWidgetUtil;
import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.desk_widget.provider.PinkPantherProvider;
import com.syvitia.android.weather.utils.CollectionUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.AppWidgetResourceInfo;
import com.syvitia.weather.core.module.account.model.WidgetInfo;

import java.util.List;

/** 粉红豹桌面组件选择、设置界面 */
public class PinkPantherWidgetChooseActivity extends BaseWidgetChooseDialogActivity {
    public static void launch(Context context, boolean watchMode) {
        Intent intent = new Intent(context, PinkPantherWidgetChooseActivity.class);
        // Lets a non-Activity context start this screen, which Android otherwise refuses.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("watch", watchMode);
        context.startActivity(intent);
    }

    @Override
    protected final Class<?> getProviderClass() {
        return PinkPantherProvider.class;
    }

    @Override
    protected final int getThumbnailResId() {
        return R.drawable.bg_pink_panther_thumbnail;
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
        // Only the first entry with widget_id 8 counts: is_pro 1 gives true and any other value
        // gives false. With no match, pro is required.
        for (AppWidgetResourceInfo info : widgetInfoList) {
            if (info.widget_id == 8) {
                return info.is_pro == 1;
            }
        }
        return true;
    }

    @Override
    protected final void onWidgetSelected(WidgetInfo widgetInfo) {
        super.onWidgetSelected(widgetInfo);

        DesktopWidgetUtil.getPinkPantherRemoteViews(this, appWidgetId);
        // The style is saved before the broadcast, so the update is sent only after the new style
        // is stored.
        WidgetConfigManager.getInstance().saveWidgetStyle(appWidgetId, 1, widgetInfo.id);
        WidgetConfigManager.getInstance();
        WidgetConfigManager.sendUpdateBroadcast(PinkPantherProvider.class);
    }

    @Override
    protected final boolean isPreviewable() {
        return true;
    }
}
