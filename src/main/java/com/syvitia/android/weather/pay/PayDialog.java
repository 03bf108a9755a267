package com.syvitia.android.weather.pay;

import android.content.Context;

import com.syvitia.android.weather.ui.widget.ConfirmDialog;

/**
 * Offers to watch a rewarded ad instead of paying: a message with one button.
 */
public class PayDialog {

    public PayDialogListener listener;

    /**
     * Shows the offer, or returns null when the screen is closing.
     */
    public static PayDialog show(Context context, String title, String content, String watchAdText) {
        ConfirmDialog dialog = ConfirmDialog.show(context, title, content, watchAdText, null, true);
        if (dialog == null) {
            return null;
        }
        PayDialog payDialog = new PayDialog();
        dialog.listener = new ConfirmDialog.MessageDialogListener() {
            @Override
            public void onConfirm() {
                if (payDialog.listener != null) {
                    payDialog.listener.onWatchAd();
                }
            }

            @Override
            public void onCancel() {
            }
        };
        return payDialog;
    }

    public interface PayDialogListener {
        void onWatchAd();
    }
}
