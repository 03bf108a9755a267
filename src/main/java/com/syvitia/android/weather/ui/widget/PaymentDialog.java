package com.syvitia.android.weather.ui.widget;

import android.content.Context;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.main.model.PurchaseEvent;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

/**
 * Offers the perpetual remove-ads item at its price; buying asks the screen on top for it with a
 * PurchaseEvent.
 */
public class PaymentDialog {

    /** Set when the offer comes from the remove-ads popup: the purchase is reported as such (47). */
    public static boolean fromRemoveAds;

    /**
     * side 1 puts the currency after the price, any other value before it.
     */
    public static void show(Context context, String currency, String price, int side, String from) {
        int eventType = fromRemoveAds ? 47 : 0;
        fromRemoveAds = false;
        String amount = side == 1 ? price + currency : currency + price;
        ConfirmDialog dialog = ConfirmDialog.show(context, context.getString(R.string.pay_txt_remove_ads),
                context.getString(R.string.limited_txt_only, amount), context.getString(R.string.pay_btn_buy),
                context.getString(R.string.we_txt_cancel), false);
        if (dialog != null) {
            dialog.listener = new ConfirmDialog.MessageDialogListener() {
                @Override
                public void onConfirm() {
                    EventBus.getDefault().post(new PurchaseEvent(0, "removeads.perpetual.license", eventType));
                }

                @Override
                public void onCancel() {
                }
            };
        }
    }

    /**
     * Seconds as "hh:mm:ss".
     */
    public static String formatTime(int seconds) {
        return String.format(Locale.US, "%02d:%02d:%02d", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }
}
