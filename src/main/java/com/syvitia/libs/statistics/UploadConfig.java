/*
 * Holds one shared instance with a single public, mutable setting, threshold, which starts at 5.
 */
package com.syvitia.libs.statistics;

import androidx.annotation.RestrictTo;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class UploadConfig {
    public static final UploadConfig INSTANCE = new UploadConfig();
    public int threshold = 5;

    private UploadConfig() {
    }
}
