package com.syvitia.android.ad.config;

/**
 * Settings of the ad library.
 */
public class ADSharedPrefConfig {
    /** Which build of the app talks to the ad server: it picks the app id sent in the headers. */
    public enum BuildConfigAd {
        DEBUG, RELEASE
    }
}
