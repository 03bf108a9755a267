package com.syvitia.libs.core.config;

/**
 * Debug switch of the in-house libraries.
 */
public final class DebugFlags {
    public static boolean debugMode = false;

    private DebugFlags() {
    }
}
