package com.syvitia.libs.statistics.db;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.syvitia.common.FileUtil;
import com.syvitia.libs.core.net.UploadClient;
import com.syvitia.libs.core.util.AgentUtil;
import com.syvitia.libs.statistics.EventCache;
import com.syvitia.libs.statistics.StatisticsManager;
import com.syvitia.libs.statistics.model.EventBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * The upload queue of StatisticsManager (used on its thread): new events in memory, the stored
 * ones in the database, and the batch being sent.
 */
public class EventUploadManager {
    static final String CACHE_PREFIX = "eventcache";
    private static final int BATCH_LIMIT = 50;

    public EventBatch pendingBatch;
    public final List<JsonElement> elements = new ArrayList<>();
    public long lastTriggerTime;
    public EventDatabase database;
    public int mVersion = -1;
    public NetWorkChangedBroadcastReceiver networkReceiver;
    public NetWorkChangedCallback networkCallback;

    public void add(JsonElement element) {
        elements.add(element);
    }

    public int getPendingCount() {
        return pendingBatch == null ? 0 : pendingBatch.size();
    }

    public boolean hasDatabaseRecords() {
        return database != null && database.getCount() > 0;
    }

    /** The next batch to send: the queued events go to the database first, when there is one. */
    public EventBatch takeBatch() {
        if (database == null) {
            List<EventRecord> records = new ArrayList<>();
            for (JsonElement element : elements) {
                records.add(new EventRecord("", mVersion, element));
            }
            elements.clear();
            return new EventBatch(records, mVersion);
        }
        if (!elements.isEmpty()) {
            JsonArray array = new JsonArray();
            for (JsonElement element : elements) {
                array.add(element);
            }
            database.insertEvents(array, mVersion, true);
            elements.clear();
        }
        List<EventRecord> records = database.queryEvents(BATCH_LIMIT);
        return new EventBatch(records, records.isEmpty() ? mVersion : records.get(0).version);
    }

    /** The events buffered in preferences, or null. */
    public static JsonArray readPrefCache(Context context, EventCache cache) {
        return cache.read(context);
    }

    public static File getCacheFile(Context context, String version) {
        return new File(AgentUtil.getCacheDir(context), CACHE_PREFIX + version);
    }

    public static File getLegacyCacheFile(Context context, String version) {
        return new File(AgentUtil.getCacheDir(context), CACHE_PREFIX + version + ".temp");
    }

    /** The events of a cache file (a JSON array), or null when it can't be read. */
    public static JsonArray readCacheFile(String version, File file) {
        try {
            JsonElement element = JsonParser.parseString(FileUtil.readFileText(file));
            return element.isJsonArray() ? element.getAsJsonArray() : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Before Android 5: uploads what waits when the network comes back. */
    public static class NetWorkChangedBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (UploadClient.isNetworkAvailable(context)) {
                StatisticsManager.getInstance().scheduleUpload(context.getApplicationContext(), 500, -5);
            }
        }
    }
}
