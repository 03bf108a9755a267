/*
 * Switches the password field between hidden and visible input when the user toggles the
 * show-password box.
 */
package com.syvitia.android.weather.ui.login;

import android.graphics.Typeface;
import android.text.InputType;
import android.widget.CompoundButton;

final class ShowPasswordCheckListener implements CompoundButton.OnCheckedChangeListener {
    final LoginActivity activity;
    ShowPasswordCheckListener(LoginActivity activity){this.activity=activity;}

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The isPressed check filters out programmatic changes such as setChecked(false) in
        // LoginActivity.onCreate, so those leave the input type alone.
        if (buttonView.isPressed()) {
            if (isChecked) {
                activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                activity.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }

            // The typeface is set again after each input type change, as in onCreate, and the
            // cursor is put back at the end of the text.
            activity.passwordEdit.setTypeface(Typeface.SANS_SERIF);
            activity.passwordEdit.setSelection(activity.passwordEdit.getText().toString().length());
        }
    }
}
