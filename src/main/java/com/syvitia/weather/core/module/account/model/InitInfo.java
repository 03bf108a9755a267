package com.syvitia.weather.core.module.account.model;

/**
 * The start-up settings of /enter/init.
 */
public class InitInfo {
    /** The home screen's subscription popups: 1 the subscribe page then remove ads, 2 remove ads only. */
    public int popup_status;
    /** "open" lets the map page offer the rating card. */
    public String score_switch_type;
}
