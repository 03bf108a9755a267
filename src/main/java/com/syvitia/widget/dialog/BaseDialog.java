package com.syvitia.widget.dialog;

import android.app.Dialog;
import android.content.Context;

/**
 * Base of the app's dialogs, themed by their style.
 */
public class BaseDialog extends Dialog {

    public BaseDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
