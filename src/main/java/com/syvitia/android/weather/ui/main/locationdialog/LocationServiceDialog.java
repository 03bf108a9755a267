/*
 * Shows a centered dialog asking whether to turn on location service and reports the choice
 * through a public callback. showDialog declines to show for a finishing or destroyed activity;
 * otherwise it shows the dialog, then stretches it to full width with 20dp side padding. btnOpen
 * reports onClick, while btnSearch and a system cancel both report onCancel.
 */
package com.syvitia.android.weather.ui.main.locationdialog;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.appsinnova.android.weather.R;
import com.syvitia.common.DensityUtil;
import com.syvitia.widget.dialog.BaseDialog;

/**
 * 定位服务提示对话框
 */
public final class LocationServiceDialog extends BaseDialog implements DialogInterface.OnCancelListener, View.OnClickListener {

    /**
     * Assigned by the caller after showDialog returns; while null, buttons just dismiss.
     */
    public LocationDialogCallback callback;

    /**
     * Returns null when the activity is finishing or destroyed; other context types skip that
     * check.
     */
    public static LocationServiceDialog showDialog(Context context) {
        if (context instanceof Activity) {
            Activity mActivity = (Activity) context;
            if (mActivity.isFinishing() || mActivity.isDestroyed()) {
                return null;
            }
        }
        LocationServiceDialog dialog = new LocationServiceDialog(context);
        // show() runs onCreate, so the layout is in place before the window is resized below.
        dialog.show();
        Window window = dialog.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setGravity(Gravity.CENTER);
        View decorView = window.getDecorView();
        // With MATCH_PARENT width, this padding leaves a 20dp margin on each side.
        decorView.setPadding(DensityUtil.dp2px(20f), 0, DensityUtil.dp2px(20f), 0);
        window.setAttributes(params);
        return dialog;
    }

    private LocationServiceDialog(Context context) {
        super(context, R.style.CommonDialogStyle_center);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_loc_service);

        findViewById(R.id.btnSearch).setOnClickListener(LocationServiceDialog.this);
        findViewById(R.id.btnOpen).setOnClickListener(LocationServiceDialog.this);

        setOnCancelListener(LocationServiceDialog.this);
    }

    @Override
    public void onClick(View v) {
        // dismiss() does not fire the cancel listener, so each button reports exactly one
        // callback.
        if (v.getId() == R.id.btnSearch) {
            if (callback != null) {
                callback.onCancel();
            }
            dismiss();
        } else if (v.getId() == R.id.btnOpen) {
            if (callback != null) {
                callback.onClick();
            }
            dismiss();
        }
    }

    /**
     * Reached on a system cancel such as the back key, not on the button dismissals above.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        if (callback != null) {
            callback.onCancel();
        }
    }

    public interface LocationDialogCallback {
        /**
         * 要求开启地理位置定位服务
         */
        void onClick();

        /**
         * 取消开启地理位置定位服务
         */
        void onCancel();
    }

}
