package com.syvitia.common;

/**
 * Build-wide configuration of the common helpers.
 */
final public class CommonConfig {

    public static boolean debug = false;
}
