// Stand-in for Google Mobile Ads' NativeAdOptions: the test native ad takes no options.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {

    public static final class Builder {
        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
