package com.syvitia.android.weather.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.widget.dialog.BaseDialog;

/**
 * A message with a confirm and a cancel button; an empty text hides its button or title.
 */
public class ConfirmDialog extends BaseDialog {

    public MessageDialogListener listener;

    private ConfirmDialog(Context context) {
        super(context, R.style.CommonDialogStyle_center);
    }

    /**
     * Shows the dialog, or returns null when the screen is closing. cancelOutside lets a tap
     * outside close it.
     */
    public static ConfirmDialog show(Context context, String title, String content, String confirmText,
                                     String cancelText, boolean cancelOutside) {
        if (context instanceof Activity && (((Activity) context).isFinishing() || ((Activity) context).isDestroyed())) {
            return null;
        }
        final ConfirmDialog dialog = new ConfirmDialog(context);
        dialog.setContentView(R.layout.dialog_confirm);
        setText(dialog.findViewById(R.id.confirm_title), title);
        setText(dialog.findViewById(R.id.confirm_content), content);
        setText(dialog.findViewById(R.id.confirm_ok), confirmText).setOnClickListener(v -> {
            dialog.dismiss();
            if (dialog.listener != null) {
                dialog.listener.onConfirm();
            }
        });
        setText(dialog.findViewById(R.id.confirm_cancel), cancelText).setOnClickListener(v -> dialog.cancel());
        dialog.setOnCancelListener(d -> {
            if (dialog.listener != null) {
                dialog.listener.onCancel();
            }
        });
        dialog.setCanceledOnTouchOutside(cancelOutside);
        dialog.show();
        return dialog;
    }

    static TextView setText(View view, String text) {
        TextView textView = (TextView) view;
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
        return textView;
    }

    /**
     * False keeps the dialog open on the back key and outside taps.
     */
    public void setCancelEnabled(boolean enabled) {
        setCancelable(enabled);
        setCanceledOnTouchOutside(enabled);
    }

    public interface MessageDialogListener {
        void onConfirm();

        void onCancel();
    }
}
