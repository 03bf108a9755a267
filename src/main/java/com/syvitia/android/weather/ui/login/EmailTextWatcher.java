/*
 * Re-checks the login button and sets the activity's shared emailValid flag after every edit of
 * the email field; PasswordFocusListener later reads that flag to decide whether to scroll.
 */
package com.syvitia.android.weather.ui.login;

import android.text.Editable;
import android.text.TextWatcher;

import com.syvitia.app.framework.util.StringUtil;

final class EmailTextWatcher implements TextWatcher {
    final LoginActivity activity;
    EmailTextWatcher(LoginActivity activity){this.activity=activity;}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public final void afterTextChanged(Editable s) {
        activity.updateLoginButton();
        String email = s.toString().trim();
        // The trimmed text counts as valid only if StringUtil accepts it and it holds at most two
        // '@'; the button check above uses the untrimmed text instead.
        if(!StringUtil.isValidEmail(email) || StringUtil.countOccurrences(email, "@") > 2){
            activity.emailValid = false;
        } else {
            activity.emailValid = true;
        }
    }
}
