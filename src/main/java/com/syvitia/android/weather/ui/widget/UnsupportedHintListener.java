package com.syvitia.android.weather.ui.widget;

import android.app.Activity;

import com.syvitia.android.weather.ui.feedback.FeedbackSettingActivity;

/**
 * Confirm of the "not supported on this device" hint: the user is sent to the feedback screen.
 */
public class UnsupportedHintListener implements ConfirmDialog2.OnConfirmListener {

    private final Activity activity;

    public UnsupportedHintListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onConfirm() {
        FeedbackSettingActivity.start(activity);
    }
}
