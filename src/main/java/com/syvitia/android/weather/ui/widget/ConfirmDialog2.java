package com.syvitia.android.weather.ui.widget;

import android.app.Activity;
import android.os.Bundle;

import com.appsinnova.android.weather.R;
import com.syvitia.widget.dialog.BaseDialog;

/**
 * A message with confirm and cancel, its texts given in a Bundle ("bundle_title",
 * "bundle_content", "bundle_confirm_btn_text", "bundle_cancel_btn_text"); missing button texts
 * read OK and Cancel.
 */
public class ConfirmDialog2 extends BaseDialog {

    public OnConfirmListener listener;

    private ConfirmDialog2(Activity activity) {
        super(activity, R.style.CommonDialogStyle_center);
    }

    public static ConfirmDialog2 show(Activity activity, Bundle bundle) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return null;
        }
        final ConfirmDialog2 dialog = new ConfirmDialog2(activity);
        dialog.setContentView(R.layout.dialog_confirm);
        ConfirmDialog.setText(dialog.findViewById(R.id.confirm_title), bundle.getString("bundle_title"));
        ConfirmDialog.setText(dialog.findViewById(R.id.confirm_content), bundle.getString("bundle_content"));
        ConfirmDialog.setText(dialog.findViewById(R.id.confirm_ok),
                bundle.getString("bundle_confirm_btn_text", activity.getString(android.R.string.ok))).setOnClickListener(v -> {
            dialog.dismiss();
            if (dialog.listener != null) {
                dialog.listener.onConfirm();
            }
        });
        ConfirmDialog.setText(dialog.findViewById(R.id.confirm_cancel),
                bundle.getString("bundle_cancel_btn_text", activity.getString(android.R.string.cancel))).setOnClickListener(v -> dialog.dismiss());
        dialog.show();
        return dialog;
    }

    public interface OnConfirmListener {
        void onConfirm();
    }
}
