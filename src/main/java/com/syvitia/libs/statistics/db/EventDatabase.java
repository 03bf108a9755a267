package com.syvitia.libs.statistics.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

/**
 * Events waiting for upload, kept across restarts.
 */
public class EventDatabase extends SQLiteOpenHelper {
    private static final String TABLE = "events";

    public EventDatabase(Context context) {
        super(context, "statistics_events.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, version INTEGER, event TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the events and returns them as records; fromQueue: they come from the memory queue. */
    public synchronized List<EventRecord> insertEvents(JsonArray events, int version, boolean fromQueue) {
        List<EventRecord> records = new ArrayList<>();
        if (events == null) {
            return records;
        }
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            for (JsonElement event : events) {
                ContentValues values = new ContentValues();
                values.put("version", version);
                values.put("event", event.toString());
                long id = db.insert(TABLE, null, values);
                if (id != -1) {
                    records.add(new EventRecord(String.valueOf(id), version, event));
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return records;
    }

    /** The oldest events, at most limit, all of the oldest event's app version. */
    public synchronized List<EventRecord> queryEvents(int limit) {
        List<EventRecord> records = new ArrayList<>();
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, version, event FROM " + TABLE
                + " WHERE version = (SELECT version FROM " + TABLE + " ORDER BY id LIMIT 1) ORDER BY id LIMIT ?",
                new String[]{String.valueOf(limit)})) {
            while (cursor.moveToNext()) {
                records.add(new EventRecord(cursor.getString(0), cursor.getInt(1),
                        JsonParser.parseString(cursor.getString(2))));
            }
        }
        return records;
    }

    public synchronized void deleteByIds(List<String> ids) {
        SQLiteDatabase db = getWritableDatabase();
        for (String id : ids) {
            db.delete(TABLE, "id = ?", new String[]{id});
        }
    }

    public synchronized int getCount() {
        return (int) DatabaseUtils.queryNumEntries(getReadableDatabase(), TABLE);
    }
}
