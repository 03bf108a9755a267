package com.syvitia.android.weather.ui.widget.guide;

/**
 * The reminder setting's guide; screens that ask for the reminder permissions hear of it here.
 */
public final class RemindSetView {

    public interface RequestPermissionCallback {
        void requestPermission();
    }
}
