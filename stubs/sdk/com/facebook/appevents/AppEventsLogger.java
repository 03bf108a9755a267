// Stand-in for the Facebook SDK's AppEventsLogger: Facebook's servers can't be reached here, so the logged events
// are kept in loggedEvents (name and parameters, the value to sum under "_valueToSum") for tests to read.
package com.facebook.appevents;

import android.content.Context;
import android.os.Bundle;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppEventsLogger {
    public static final List<Pair<String, Bundle>> loggedEvents = Collections.synchronizedList(new ArrayList<>());

    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    public void logEvent(String eventName, Bundle parameters) {
        loggedEvents.add(new Pair<>(eventName, new Bundle(parameters)));
    }

    public void logEvent(String eventName, double valueToSum, Bundle parameters) {
        Bundle values = new Bundle(parameters);
        values.putDouble("_valueToSum", valueToSum);
        loggedEvents.add(new Pair<>(eventName, values));
    }
}
