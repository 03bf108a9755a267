// Stand-in for Mobile Ads' Mediation Test Suite: a debugging screen for mediation networks, none of which can be
// reached here, so launching it opens nothing.
package com.google.android.ads.mediationtestsuite;

import android.content.Context;

public class MediationTestSuite {

    public static void launch(Context context, String appId) {
    }
}
