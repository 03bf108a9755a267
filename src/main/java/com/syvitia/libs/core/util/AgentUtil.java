package com.syvitia.libs.core.util;

import android.content.Context;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvitia.common.AppInfo;

import java.io.File;
import java.util.Map;

public final class AgentUtil {

    /** {"event": name, "timestamp": ms} with the properties of extra. */
    public static JsonObject buildEvent(String name, JsonObject extra) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        JsonObject event = new JsonObject();
        event.addProperty("event", name);
        event.addProperty("timestamp", System.currentTimeMillis());
        if (extra != null) {
            for (Map.Entry<String, JsonElement> entry : extra.entrySet()) {
                event.add(entry.getKey(), entry.getValue());
            }
        }
        return event;
    }

    /** Where older versions kept unsent events in files. */
    public static File getCacheDir(Context context) {
        return context.getFilesDir();
    }

    public static int getVersionCode(Context context) {
        return AppInfo.getVersionCode(context);
    }

    public static boolean isNotEmpty(JsonArray array) {
        return array != null && array.size() > 0;
    }

    private AgentUtil() {
    }
}
