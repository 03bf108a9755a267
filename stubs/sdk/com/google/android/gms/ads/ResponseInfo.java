// Stand-in for Google Mobile Ads' ResponseInfo: test ads come from no mediation network, so none is ever given.
package com.google.android.gms.ads;

public interface ResponseInfo {
    String getMediationAdapterClassName();
}
