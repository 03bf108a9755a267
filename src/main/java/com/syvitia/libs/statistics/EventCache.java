package com.syvitia.libs.statistics;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syvitia.libs.core.prefs.PrefStore;

/**
 * Events that the app buffers in preferences (BEHAVIOR_CONTENT_NEW, a JSON array) until the
 * statistics database takes them.
 */
public final class EventCache {
    static final String KEY = "BEHAVIOR_CONTENT_NEW";
    private static final EventCache INSTANCE = new EventCache();

    public static EventCache getInstance() {
        return INSTANCE;
    }

    /** The buffered events, or null when there are none. */
    public JsonArray read(Context context) {
        String json = PrefStore.getString(context, KEY, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private EventCache() {
    }
}
