package com.syvitia.libs.statistics.db;

import com.google.gson.JsonElement;

/**
 * One stored event: its row id ("" while only in memory), app version and body.
 */
public class EventRecord {
    public final String id;
    public final int version;
    public final JsonElement event;

    public EventRecord(String id, int version, JsonElement event) {
        this.id = id;
        this.version = version;
        this.event = event;
    }
}
