package com.syvitia.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.appsinnova.android.weather.R;

/**
 * A dialog built on a given content view that holds a title, a message and a positive button.
 */
public class CustomDialog extends BaseDialog {

    public CustomDialog(Context context) {
        super(context, R.style.CommonDialogStyle_center);
    }

    public static class Builder {
        public Context context;
        public View contentView;
        public String title;
        public String message;
        public String positiveButtonText;
        public DialogInterface.OnClickListener positiveButtonListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Dialog create() {
            final CustomDialog dialog = new CustomDialog(context);
            TextView titleView = contentView.findViewById(R.id.dialog_title);
            titleView.setText(title);
            titleView.setVisibility(TextUtils.isEmpty(title) ? View.GONE : View.VISIBLE);
            ((TextView) contentView.findViewById(R.id.dialog_message)).setText(message);
            TextView positiveButton = contentView.findViewById(R.id.dialog_positive);
            positiveButton.setText(positiveButtonText);
            positiveButton.setOnClickListener(v -> {
                if (positiveButtonListener != null) {
                    positiveButtonListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                } else {
                    dialog.dismiss();
                }
            });
            dialog.setContentView(contentView);
            return dialog;
        }
    }
}
