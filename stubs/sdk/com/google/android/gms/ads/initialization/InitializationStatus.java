// Stand-in for Google Mobile Ads' InitializationStatus: no mediation adapter is started here, so it holds nothing.
package com.google.android.gms.ads.initialization;

public class InitializationStatus {
}
