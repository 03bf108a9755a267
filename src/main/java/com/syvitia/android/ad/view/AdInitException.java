package com.syvitia.android.ad.view;

/**
 * An ad position that can't load: -10001 library not initialised, -10002 no config, -10003 config of another type,
 * -10004 no config at load time.
 */
public class AdInitException extends Exception {
    public int errorCode;

    public AdInitException(String message) {
        super(message);
    }
}
