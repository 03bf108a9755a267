/*
 * Hosts a confirmation dialog that tells a premium user about their rights, then closes itself.
 * launch passes an int type; only type 1 with a premium user shows anything, and every other path
 * finishes at once. Without an account the dialog invites binding one, and confirming opens
 * registration; with an account it is a plain congratulation. Dismissing, confirming or cancelling
 * a dialog finishes the activity.
 */
package com.syvitia.android.weather.ui.main;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import com.appsinnova.android.weather.R;
import com.syvitia.android.weather.ui.login.RegistActivity;
import com.syvitia.android.weather.ui.widget.ConfirmDialog;
import com.syvitia.android.weather.utils.WeatherUtils;
import com.syvitia.weather.core.WeatherCore;

public class SubsHintDialogActivity extends Activity {
/**
 * Read from the "type" extra, -1 when absent, which leads straight to finish.
 */
private int type;
    /**
     * Holds only the bind-account dialog and is cleared when that dialog closes; the signed-in
     * branch uses locals instead.
     */
    ConfirmDialog dialog;
    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers start it from a non-activity context.
     */
    public static void launch(Context context, int type) {
        Intent intent = new Intent(context, SubsHintDialogActivity.class);
        intent.putExtra("type", type);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subs_hint_dialog);
        type = getIntent().getIntExtra("type", -1);
        if (type == 1) {
            if (WeatherUtils.isPremiumUser()) {
                if (WeatherCore.getInstance().getCurrAccountInfo() == null) {

                    if (dialog == null) {
                        // Pro active takes priority over permanent ad removal; if neither holds,
                        // the message stays empty.
                        String message = "";
                        if (WeatherUtils.isProActive()) {
                            message = getString(R.string.premium_txt_rights);
                        } else if (WeatherUtils.isAdPermanent()){
                            message = getString(R.string.luck_txt_congra) + getString(R.string.remove_txt_rights1);
                        }
                        // Listeners are attached only when show returned a dialog.
                        dialog = ConfirmDialog.show(this, message, getString(R.string.account_txt_your), getString(R.string.account_txt_bind), getString(R.string.premium_txt_next), false);
                        if (dialog != null) {
                            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    SubsHintDialogActivity.this.dialog = null;
                                    SubsHintDialogActivity.this.finish();
                                }
                            });
                            // Confirm finishes this activity and starts registration from it;
                            // cancel only finishes.
                            dialog.listener = new ConfirmDialog.MessageDialogListener() {
                                @Override
                                public void onConfirm() {
                                    SubsHintDialogActivity.this.dialog = null;
                                    SubsHintDialogActivity.this.finish();
                                    RegistActivity.start(SubsHintDialogActivity.this);
                                }

                                @Override
                                public void onCancel() {
                                    SubsHintDialogActivity.this.dialog = null;
                                    SubsHintDialogActivity.this.finish();
                                }
                            };
                        }
                    }
                } else {
                    // Signed-in premium users see a congratulation; for example, not pro but with
                    // permanent ad removal gives remove_txt_rights1, and neither gives
                    // remove_txt_rights.
                    String message = "";
                    if (WeatherUtils.isProActive()) {
                        message = getString(R.string.premium_txt_rights1);
                        ConfirmDialog dialog = ConfirmDialog.show(this, getString(R.string.remove_txt_congratulations), message, getString(R.string.city_txt_got), "", true);

                        if (dialog != null) {
                            // Uses the shared dismissListener, which only finishes the activity.
                            dialog.setOnDismissListener(dismissListener);
                        }
                    } else {
                        message = getString(R.string.remove_txt_rights);
                        if (WeatherUtils.isAdPermanent()) {
                            message = getString(R.string.remove_txt_rights1);
                        }
                        ConfirmDialog dialog = ConfirmDialog.show(this, getString(R.string.remove_txt_congratulations), message, getString(R.string.city_txt_got), "", true);
                        if (dialog != null) {
                            dialog.setOnDismissListener(dismissListener);
                        }
                    }

                }
            } else {
                this.finish();
            }

        } else {
            this.finish();
        }
    }

    /**
     * Initialized with the instance, before onCreate runs, so it is already set when onCreate
     * passes it to the dialogs.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            SubsHintDialogActivity.this.finish();
        }
    };

}
