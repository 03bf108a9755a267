// Stand-in for Google Mobile Ads' AdError: the error code of a failed load or show.
package com.google.android.gms.ads;

public class AdError {
    private final int code;

    public AdError(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
