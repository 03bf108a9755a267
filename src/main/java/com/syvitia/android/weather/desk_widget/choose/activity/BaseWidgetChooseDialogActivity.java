package com.syvitia.android.weather.desk_widget.choose.activity;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.desk_widget.WidgetConfigManager;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.app.framework.wl.ui.BaseActivity;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.WidgetInfo;
import com.syvitia.weather.core.module.account.model.WidgetInfoRs;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.GsonUtil;

/**
 * The style screen of one kind of widget, shown as a dialog. The launcher opens it to configure a
 * widget just placed (its id in EXTRA_APPWIDGET_ID): the user picks a colour style from
 * /widget/list. In watch mode (from the widget manager, no widget yet) it previews the kind and
 * asks the launcher to place one. Paid kinds need an active pro subscription.
 */
public abstract class BaseWidgetChooseDialogActivity extends BaseActivity {

    protected int appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID;

    private ViewGroup styleList;

    protected abstract Class<?> getProviderClass();

    protected abstract int getThumbnailResId();

    protected abstract boolean isPreviewable();

    protected boolean isWatchMode() {
        return false;
    }

    protected boolean isProRequired() {
        return false;
    }

    /** The chosen style ends the configuration: the launcher keeps the widget. */
    protected void onWidgetSelected(WidgetInfo widgetInfo) {
        setResult(RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId));
        finish();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_widget_choose_dialog;
    }

    @Override
    protected void initView() {
        appWidgetId = getIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID);
        // leaving without a choice drops the widget the launcher is placing
        setResult(RESULT_CANCELED);
        ImageView thumbnail = findViewById(R.id.iv_thumbnail);
        if (isPreviewable()) {
            thumbnail.setImageResource(getThumbnailResId());
        } else {
            thumbnail.setVisibility(View.GONE);
        }
        styleList = findViewById(R.id.ll_styles);
        View addButton = findViewById(R.id.btn_add);
        if (isWatchMode()) {
            styleList.setVisibility(View.GONE);
            addButton.setOnClickListener(v -> addWidget());
        } else {
            addButton.setVisibility(View.GONE);
            showStyles();
        }
    }

    @Override
    protected void loadData() {
        if (isWatchMode()) {
            return;
        }
        WeatherCore.getInstance().getWeatherModule().getWidgetStyleList(0, 20, new HttpApiCallBack<WidgetInfoRs>(this) {
            @Override
            public void onResult(int errCode, String msg, WidgetInfoRs rs) {
                if (errCode == 0 && rs.list != null) {
                    ConfigMng.setWidgetInfoStyleList(GsonUtil.getInstance().toJson(rs.list));
                    showStyles();
                }
            }
        });
    }

    /** One row per style, in its own colours; a style without a background colour shows on a weather background. */
    private void showStyles() {
        styleList.removeAllViews();
        for (final WidgetInfo widgetInfo : WidgetConfigManager.getWidgetInfoList()) {
            TextView item = new TextView(this);
            int padding = getResources().getDimensionPixelSize(R.dimen.widgets_style_padding);
            item.setPadding(padding, padding, padding, padding);
            item.setText(getString(R.string.widgets_txt_style, styleList.getChildCount() + 1));
            item.setTextColor(Color.parseColor(widgetInfo.color.t1));
            if (TextUtils.isEmpty(widgetInfo.color.c1)) {
                item.setBackgroundResource(R.drawable.bg_common_weather_cloud);
            } else {
                item.setBackgroundColor(Color.parseColor(widgetInfo.color.c1));
            }
            item.setOnClickListener(v -> {
                if (checkPro()) {
                    onWidgetSelected(widgetInfo);
                }
            });
            styleList.addView(item);
        }
    }

    private boolean checkPro() {
        if (isProRequired() && !WeatherUtils.isProActive()) {
            ToastUtils.showToast(R.string.widgets_txt_pro_only);
            return false;
        }
        return true;
    }

    /** Asks the launcher to place this kind of widget; AppWidgetAutoAddReceiver hears when it is placed. */
    private void addWidget() {
        if (!checkPro()) {
            return;
        }
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && appWidgetManager.isRequestPinAppWidgetSupported()) {
            Intent callback = new Intent("com.syvitia.android.weather.desk_widget.receiver.AppWidgetAutoAddReceiver").setPackage(getPackageName());
            appWidgetManager.requestPinAppWidget(new ComponentName(this, getProviderClass()), null,
                    PendingIntent.getBroadcast(this, 0, callback, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        } else {
            ToastUtils.showToast(R.string.widgets_txt_add_by_hand);
        }
        finish();
    }
}
