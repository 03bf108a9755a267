/*
 * Highlights the email field's container while the field has focus and, on displays at most 800
 * pixels high, scrolls the form to y=90 when focus arrives.
 */
package com.syvitia.android.weather.ui.login;

import android.view.View;

final class EmailFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    EmailFocusListener(LoginActivity activity){this.activity=activity;}

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        activity.accountLayout.setSelected(hasFocus);
        if (hasFocus) {
            if (activity.screenHeight <= 800) {
                activity.scrollToY(90);
            }
        }
    }
}
