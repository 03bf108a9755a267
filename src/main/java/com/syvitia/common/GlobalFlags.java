/*
 * Global static switches for logging and analytics, both off by default.
 */
package com.syvitia.common;

final public class GlobalFlags {

    public static boolean logEnabled = false;

    public static boolean analyticsEnabled = false;
}
