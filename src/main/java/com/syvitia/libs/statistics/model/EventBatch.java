package com.syvitia.libs.statistics.model;

import com.google.gson.JsonArray;
import com.syvitia.libs.statistics.db.EventRecord;

import java.util.List;

/**
 * Events of one app version uploaded together.
 */
public class EventBatch {
    public final List<EventRecord> events;
    public final int mVersionCode;

    public EventBatch(List<EventRecord> events, int versionCode) {
        this.events = events;
        this.mVersionCode = versionCode;
    }

    public int size() {
        return events.size();
    }

    public JsonArray toJsonArray() {
        JsonArray array = new JsonArray();
        for (EventRecord record : events) {
            array.add(record.event);
        }
        return array;
    }

    public static boolean isEmpty(EventBatch batch) {
        return batch == null || batch.events == null || batch.events.isEmpty();
    }
}
