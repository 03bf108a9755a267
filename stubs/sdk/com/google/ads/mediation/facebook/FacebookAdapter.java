// Stand-in for the Mobile Ads mediation adapter for Facebook: named as the key of its network extras; no
// mediation network is reached here.
package com.google.ads.mediation.facebook;

public class FacebookAdapter {
}
