// Stand-in for Google Mobile Ads' AdValue: the type of a paid event, which test ads never report.
package com.google.android.gms.ads;

public interface AdValue {
    interface PrecisionType {
        int UNKNOWN = 0;
    }

    int getPrecisionType();

    long getValueMicros();

    String getCurrencyCode();
}
