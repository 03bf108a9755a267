/*
 * Highlights the password field's container while focused and, on displays at most 800 pixels
 * high, scrolls to y=230 when focus arrives, but only after EmailTextWatcher has marked the email
 * valid.
 */
package com.syvitia.android.weather.ui.login;

import android.view.View;

final class PasswordFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;
    PasswordFocusListener(LoginActivity activity){this.activity=activity;}

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        activity.pwdLayout.setSelected(hasFocus);
        if (hasFocus) {
            if (activity.screenHeight <= 800 && activity.emailValid) {
                activity.scrollToY(230);
            }
        }
    }
}
