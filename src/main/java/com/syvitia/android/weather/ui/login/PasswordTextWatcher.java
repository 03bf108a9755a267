/*
 * Refreshes the login button only when the password text really changes, by comparing the text
 * after each edit with a copy taken just before it.
 */
package com.syvitia.android.weather.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

final class PasswordTextWatcher implements TextWatcher {
    String lastText;
    final LoginActivity activity;
    PasswordTextWatcher(LoginActivity activity){this.activity=activity;this.lastText = "";}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after) {
        lastText = s.toString();
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count) {

    }

    @Override
    public final void afterTextChanged(Editable s) {
        // An edit that leaves the text the same, such as replacing a selected "a" with "a", skips
        // the refresh.
        if (s.toString().equals(lastText)) {
            return;
        }

        activity.updateLoginButton();
    }
}
