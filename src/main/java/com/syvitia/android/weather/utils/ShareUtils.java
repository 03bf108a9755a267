package com.syvitia.android.weather.utils;

import android.content.Context;
import android.content.Intent;

public final class ShareUtils {

    /**
     * Offers the text, with the link as its subject, to the apps that share plain text.
     */
    public static void share(Context context, String text, String url) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, url);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        Intent chooser = Intent.createChooser(intent, null);
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
