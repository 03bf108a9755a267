// Stand-in for AppsFlyer's AppsFlyerLib: AppsFlyer's servers can't be reached here, so the logged events are kept
// in loggedEvents (name and values) for tests to read.
package com.appsflyer;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AppsFlyerLib {
    public static final List<Pair<String, Map<String, Object>>> loggedEvents = Collections.synchronizedList(new ArrayList<>());
    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public void logEvent(Context context, String eventName, Map<String, Object> eventValues) {
        loggedEvents.add(new Pair<>(eventName, new HashMap<>(eventValues)));
    }
}
