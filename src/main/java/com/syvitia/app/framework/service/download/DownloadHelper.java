package com.syvitia.app.framework.service.download;

import android.content.Context;

/**
 * The app's file download service; the widget style store keeps one.
 */
public class DownloadHelper {

    public DownloadHelper(Context context) {
    }
}
