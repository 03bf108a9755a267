package com.syvitia.android.weather.ui.weatherview;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.app.framework.util.TimeUtils;
import com.syvitia.app.framework.util.ToastUtils;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.AlertDetailInfo;
import com.syvitia.widget.dialog.BaseDialog;

/**
 * One weather alert: its type and headline at once, its area, time and text once /alert/detail
 * answered (DetailCallback).
 */
public class AlertDetailDialog extends BaseDialog {

    public View detailView;
    public String key;
    public TextView titleText;
    public TextView typeText;
    public ImageView typeIcon;
    private TextView timeText;
    private TextView descText;

    private AlertDetailDialog(Context context) {
        super(context, R.style.CommonDialogStyle_center);
        setContentView(R.layout.dialog_alert_detail);
        detailView = findViewById(R.id.alertDetail);
        titleText = findViewById(R.id.alertTitle);
        typeText = findViewById(R.id.alertTypeText);
        typeIcon = findViewById(R.id.alertTypeIcon);
        timeText = findViewById(R.id.alertTime);
        descText = findViewById(R.id.alertDesc);
        findViewById(R.id.alertClose).setOnClickListener(v -> dismiss());
        setCanceledOnTouchOutside(true);
    }

    /**
     * Shows the dialog, or returns null when the screen is closing.
     */
    public static AlertDetailDialog showDialog(Context context) {
        if (context == null || context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        AlertDetailDialog dialog = new AlertDetailDialog(context);
        dialog.show();
        return dialog;
    }

    public static int getTypeIconRes(String type) {
        if ("flood".equals(type)) {
            return R.drawable.waterdroplets_100;
        } else if ("tornado".equals(type)) {
            return R.drawable.ic_thunderandlightning;
        } else if ("tropic".equals(type)) {
            return R.drawable.icon_typhoon;
        } else if ("winter".equals(type)) {
            return R.drawable.ic_frost;
        } else if ("sea".equals(type)) {
            return R.drawable.ic_drivewinds;
        }
        return R.drawable.icon_weather_detail_top_warn;
    }

    public static class DetailCallback extends HttpApiCallBack<AlertDetailInfo> {
        private final AlertDetailDialog dialog;

        public DetailCallback(AlertDetailDialog dialog, Object owner) {
            super(owner);
            this.dialog = dialog;
        }

        @Override
        public void onResult(int errCode, String msg, AlertDetailInfo info) {
            if (!dialog.isShowing()) {
                return;
            }
            if (errCode != 0 || info == null) {
                ToastUtils.showToast(R.string.we_toast_network);
                return;
            }
            String time = TimeUtils.formatDateTime(TimeUtils.parseTimeMillis(info.effective_time))
                    + " - " + TimeUtils.formatDateTime(TimeUtils.parseTimeMillis(info.expire_time));
            dialog.timeText.setText(info.area == null ? time : info.area + "\n" + time);
            dialog.descText.setText(info.description);
            dialog.detailView.setVisibility(View.VISIBLE);
        }
    }
}
