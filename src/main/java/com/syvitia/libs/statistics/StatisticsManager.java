/*
 * Process-wide singleton that queues statistics events in memory, moves cached events into a
 * database and uploads them one batch at a time. submitEvent, loadCacheAsync, batch results and
 * delayed uploads all run on one single-threaded scheduler. uploadPending claims the uploading
 * flag, picks a batch and hands it to an UploadReporter. A batch outcome passed to uploadBatch is
 * handled by onBatchUploaded, which deletes the sent records and schedules the next upload 500 ms
 * later, or retries a failed batch up to three times in a row. pendingTask holds the one delayed
 * upload.
 */
package com.syvitia.libs.statistics;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RestrictTo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.syvitia.common.AppInfo;
import com.syvitia.common.FileUtil;
import com.syvitia.libs.core.net.UploadClient;
import com.syvitia.libs.core.prefs.PrefStore;
import com.syvitia.libs.core.util.AgentUtil;
import com.syvitia.libs.statistics.db.CacheFileFilters;
import com.syvitia.libs.statistics.db.EventDatabase;
import com.syvitia.libs.statistics.db.EventRecord;
import com.syvitia.libs.statistics.db.EventUploadManager;
import com.syvitia.libs.statistics.db.NetWorkChangedCallback;
import com.syvitia.libs.statistics.model.EventBatch;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

@RestrictTo({RestrictTo.Scope.LIBRARY})
public final class StatisticsManager {
    private static final StatisticsManager INSTANCE = new StatisticsManager();
    static boolean uploadEnabled = false;
    // The latest delayed upload from scheduleUpload; finishPendingTask sets it back to null, and
    // resetFailureAndUpload starts an upload only while it is null.
    Future<?> pendingTask;
    // Has a single thread, so tasks run here never overlap one another.
    final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor();
    final EventUploadManager uploadManager = new EventUploadManager();
    // Count of batch uploads that failed in a row; onBatchUploaded retries while it is below 3,
    // and enqueueElement and resetFailureAndUpload set it back to 0.
    int failureCount = 0;
    // True while a batch is in flight. uploadPending claims it with compareAndSet, so only one
    // batch is sent at a time, and every path that ends or abandons an upload must set it back to
    // false, or uploadPending keeps returning false.
    final AtomicBoolean uploading = new AtomicBoolean(false);

    private StatisticsManager() {
    }

    public static StatisticsManager getInstance() {
        return INSTANCE;
    }

    final void buildAndEnqueue(String eventName, JsonObject jsonObject, Context context, int batchSize) {
        // buildEvent may return null, and then the event is dropped.
        JsonObject buildEvent = AgentUtil.buildEvent(eventName, jsonObject);
        if (buildEvent != null) {
            enqueueElement(context, buildEvent, batchSize, null);
        }
    }

    // Returns at once; the event is built and queued later on the scheduler thread, in order with
    // the other work there.
    public final void submitEvent(final Context context, final String eventName, final JsonObject jsonObject, final int batchSize) {
        this.scheduler.submit(new Runnable() {
            @Override
            public final void run() {
                StatisticsManager.this.buildAndEnqueue(eventName, jsonObject, context, batchSize);
            }
        });
    }

    final void enqueueElement(Context context, JsonElement jsonElement, int batchSize, SimpleEventReporter reporter) {
        EventUploadManager eventUploadManager = this.uploadManager;
        // Drops the reference to the remembered pending batch and resets the failure count before
        // the element is added.
        eventUploadManager.pendingBatch = null;
        this.failureCount = 0;
        eventUploadManager.add(jsonElement);
        Context appContext = AppInfo.getAppContext(context);
        // Batch sizes below 2 are raised to 2. Example: with batchSize 0, two queued elements
        // reach the threshold; with batchSize 10, the tenth does.
        int threshold = batchSize < 2 ? 2 : batchSize;
        boolean trigger = eventUploadManager.elements.size() >= threshold;
        if (trigger) {
            // Do not trigger uploads more often than every 5 seconds.
            long currentTimeMillis = System.currentTimeMillis();
            long elapsed = currentTimeMillis - eventUploadManager.lastTriggerTime;
            UploadConfig uploadConfig = UploadConfig.INSTANCE;
            if (elapsed < 5000L) {
                trigger = false;
            } else {
                // lastTriggerTime moves only when a trigger is accepted, so attempts that were
                // held back do not extend the 5 s window.
                eventUploadManager.lastTriggerTime = currentTimeMillis;
            }
        }
        if (trigger) {
            // A negative minSize turns off the size check in uploadPending, so whatever batch is
            // taken gets sent.
            uploadPending(appContext, -2);
        }
    }

    final void onBatchUploaded(boolean success, EventBatch eventBatch, Context context) {
        if (success) {
            try {
                try {
                    // On success the batch stops being pending and its records are deleted from
                    // the database by id. Records without an id are skipped, and an error while
                    // deleting is only printed.
                    this.uploadManager.pendingBatch = null;
                    EventUploadManager eventUploadManager = this.uploadManager;
                    List<EventRecord> events = eventBatch.events;
                    EventDatabase database = eventUploadManager.database;
                    if (database != null && events.size() > 0) {
                        List<String> ids = new ArrayList<>(events.size());
                        for (EventRecord record : events) {
                            if (!TextUtils.isEmpty(record.id)) {
                                ids.add(record.id);
                            }
                        }
                        database.deleteByIds(ids);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } finally {
                this.uploading.set(false);
            }
        }
        // Cleared for both outcomes; after a success the finally above has already done this, even
        // if the deletion threw.
        this.uploading.set(false);
        boolean hasMore = true;
        // After a success, another upload is scheduled unless nothing is pending, nothing is
        // queued in memory and the database is empty. Example: no pending batch, 0 queued elements
        // and 3 stored rows still schedule an upload.
        if (success) {
            EventUploadManager eventUploadManager = this.uploadManager;
            int pendingCount = eventUploadManager.getPendingCount();
            if (pendingCount <= 0) {
                int queued = eventUploadManager.elements.size() + pendingCount;
                EventDatabase database = eventUploadManager.database;
                int stored = database != null ? database.getCount() : 0;
                if (queued <= 0 && stored <= 0) {
                    hasMore = false;
                }
            }
            if (hasMore) {
                UploadConfig uploadConfig = UploadConfig.INSTANCE;
                // The negative minSize replaces any waiting pendingTask and allows a batch of any
                // size.
                scheduleUpload(context, 500, -5);
            }
        } else if (this.failureCount < 3) {
            this.failureCount++;
            UploadConfig uploadConfig = UploadConfig.INSTANCE;
            scheduleUpload(context, 500, -5);
        }
    }

    // Runs as the body of the scheduled pendingTask. pendingTask is cleared only after
    // uploadPending returns, and clearing it lets resetFailureAndUpload start uploads again.
    final void finishPendingTask(Context context, int minSize) {
        uploadPending(context, minSize);
        this.pendingTask = null;
    }

    // Starts an upload only when no delayed task is waiting and no batch is in flight; otherwise
    // it only resets the count, so later failures get their three retries again.
    final void resetFailureAndUpload(Context context) {
        this.failureCount = 0;
        if (this.pendingTask == null && !this.uploading.get()) {
            uploadPending(context, -3);
        }
    }

    // Receives a batch outcome. A non-empty batch with an app context goes to onBatchUploaded on
    // the scheduler, which clears the uploading flag; in every other case, including a submit that
    // throws, the flag is cleared here.
    public final void uploadBatch(Context context, final EventBatch eventBatch, final boolean success) {
        if (!EventBatch.isEmpty(eventBatch)) {
            final Context appContext = AppInfo.getAppContext(context);
            if (appContext != null) {
                try {
                    this.scheduler.submit(new Runnable() {
                        @Override
                        public final void run() {
                            StatisticsManager.this.onBatchUploaded(success, eventBatch, appContext);
                        }
                    });
                    return;
                } catch (Throwable e) {
                    // The task could not be queued; release the upload flag below.
                }
            }
        }
        this.uploading.set(false);
    }

    final boolean uploadPending(Context context, int minSize) {
        EventBatch batch;
        // Checked before the flag is claimed, so a call made offline leaves the flag as it was.
        if (!UploadClient.isNetworkAvailable(context)) {
            return false;
        }
        try {
            // A call made while another upload holds the flag returns false here. From this point,
            // every return of false clears the flag first.
            if (!this.uploading.compareAndSet(false, true)) {
                return false;
            }
            EventUploadManager eventUploadManager = this.uploadManager;
            // A batch that was taken earlier and is still pending is sent again before anything
            // new. Otherwise a fresh batch is taken from memory or the database, and it is
            // remembered as pending if it is not empty.
            if (eventUploadManager.getPendingCount() > 0) {
                batch = eventUploadManager.pendingBatch;
            } else if (eventUploadManager.elements.size() == 0 && !eventUploadManager.hasDatabaseRecords()) {
                batch = null;
            } else {
                batch = eventUploadManager.takeBatch();
                if (!EventBatch.isEmpty(batch)) {
                    eventUploadManager.pendingBatch = batch;
                }
            }
            if (batch == null) {
                this.uploading.set(false);
                return false;
            } else if (minSize >= 0 && batch.size() < minSize) {
                this.uploading.set(false);
                return false;
            } else if (EventBatch.isEmpty(batch)) {
                this.uploading.set(false);
                return false;
            } else {
                // The flag stays set after this returns true; it is cleared later by uploadBatch
                // or onBatchUploaded.
                UploadReporter uploadReporter = new UploadReporter();
                uploadReporter.setVersionCode(batch.mVersionCode);
                uploadReporter.eventBatch = batch;
                uploadReporter.report(context);
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            this.uploading.set(false);
        }
        return false;
    }

    private Future<?> scheduleDelayed(Runnable runnable, long delayMillis, Future<?> future) {
        // cancel(false) stops a task that has not started and lets a running one finish; the new
        // task is scheduled in either case.
        if (future != null && !future.isDone()) {
            future.cancel(false);
        }
        return this.scheduler.schedule(runnable, delayMillis, TimeUnit.MILLISECONDS);
    }

    public final void scheduleUpload(final Context context, int delayMillis, final int minSize) {
        // A nonnegative minSize never replaces a task that is still waiting; a negative one
        // cancels it and schedules it again. Example: with a task due in 200 ms,
        // scheduleUpload(ctx, 500, -5) moves it to 500 ms from now, while scheduleUpload(ctx, 500,
        // 3) changes nothing.
        if (this.pendingTask == null || this.pendingTask.isDone() || minSize < 0) {
            this.pendingTask = scheduleDelayed(new Runnable() {
                @Override
                public final void run() {
                    StatisticsManager.this.finishPendingTask(context, minSize);
                }
            }, (long) delayMillis, this.pendingTask);
        }
    }

    // Runs loadCache on the scheduler, which keeps its disk and database work off the caller's
    // thread and in order with other queued work.
    public final void loadCacheAsync(final Context context) {
        this.scheduler.execute(new Runnable() {
            @Override
            public final void run() {
                StatisticsManager.this.loadCache(context);
            }
        });
    }

    final void loadCache(Context context) {
        EventUploadManager eventUploadManager = this.uploadManager;
        // The database is created on the first load and reused on later ones.
        if (eventUploadManager.database == null) {
            eventUploadManager.database = new EventDatabase(context);
        }
        File cacheDir = AgentUtil.getCacheDir(context);
        EventDatabase database = eventUploadManager.database;
        if (database != null) {
            // Move events kept in preferences into the database.
            JsonArray prefEvents = EventUploadManager.readPrefCache(context, EventCache.getInstance());
            // Preference events are stored under the mVersion value that holds before it is
            // refreshed at the end of this method. The preference entry is removed only if every
            // event was inserted; after a partial insert it stays for the next load.
            List<EventRecord> inserted = database.insertEvents(prefEvents, eventUploadManager.mVersion, false);
            if (prefEvents != null && inserted.size() == prefEvents.size()) {
                PrefStore.removeKey(context, EventCache.KEY);
            }
        }
        EventDatabase fileDatabase = eventUploadManager.database;
        if (fileDatabase != null) {
            // Move events kept in per-version cache files into the database.
            File[] files = cacheDir.listFiles(CacheFileFilters.CACHE_FILES);
            // listFiles returns null when the directory cannot be listed, and then no files are
            // moved.
            if (files != null) {
                List<Integer> movedVersions = new ArrayList<>();
                for (File file : files) {
                    String name = file.getName();
                    int end = name.lastIndexOf(".temp");
                    boolean isTemp = end != -1;
                    if (!isTemp) {
                        end = name.length();
                    }
                    // The version is the part of the name after its first ten characters, up to a
                    // .temp suffix if there is one. Example: a ten-character prefix followed by
                    // 57.temp gives version 57 and marks the file as temporary.
                    String version = name.substring(10, end);
                    int versionCode;
                    try {
                        versionCode = Integer.parseInt(version);
                    } catch (Exception e) {
                        // A name whose version part is not a number is treated as belonging to the
                        // current app version.
                        versionCode = AgentUtil.getVersionCode(context);
                        version = String.valueOf(versionCode);
                        Log.e("oldDataTag", "loadCache: ".concat(String.valueOf(e)));
                    }
                    // Each listed file only selects a version; the data is read from that
                    // version's cache file. A temporary file whose version was already moved in
                    // this pass is skipped, while a non-temporary file is always processed.
                    if (!movedVersions.contains(versionCode) || !isTemp) {
                        File cacheFile = EventUploadManager.getCacheFile(context, version);
                        // When only the legacy file exists, it is renamed to the current cache
                        // file name.
                        if (!cacheFile.exists()) {
                            File legacyFile = EventUploadManager.getLegacyCacheFile(context, version);
                            if (legacyFile.exists()) {
                                Log.d("oldDataTag",
                                        "loadCacheV1: rename file result: "
                                        .concat(String.valueOf(legacyFile.renameTo(cacheFile))));
                            }
                        }
                        // An empty file is deleted without being read.
                        if (FileUtil.getFileSize(cacheFile) == 0L) {
                            cacheFile.delete();
                        } else {
                            JsonArray array = EventUploadManager.readCacheFile(version, cacheFile);
                            if (!AgentUtil.isNotEmpty(array)) {
                                Log.i("oldDataTag", "loadCache: " + name + " is empty delete: " + cacheFile.delete());
                            } else if (fileDatabase.insertEvents(array, versionCode, false).size() == array.size()) {
                                movedVersions.add(versionCode);
                                Log.i("oldDataTag",
                                        "loadCache: " + name + " data move to db done and delete: " + cacheFile.delete());
                            }
                        }
                    }
                }
            }
        }
        eventUploadManager.hasDatabaseRecords();
        try {
            // Registers a connectivity listener once per manager: a broadcast receiver on the
            // application context before API 21, and a NetworkCallback with a default request from
            // API 21 on. Any failure here is ignored, and then no listener is set.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                if (eventUploadManager.networkReceiver == null) {
                    eventUploadManager.networkReceiver = new EventUploadManager.NetWorkChangedBroadcastReceiver();
                    IntentFilter filter = new IntentFilter();
                    filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
                    context.getApplicationContext().registerReceiver(eventUploadManager.networkReceiver, filter);
                }
            } else if (eventUploadManager.networkCallback == null) {
                NetworkRequest request = new NetworkRequest.Builder().build();
                ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    eventUploadManager.networkCallback = new NetWorkChangedCallback(eventUploadManager, context);
                    connectivityManager.registerNetworkCallback(request, eventUploadManager.networkCallback);
                }
            }
        } catch (Throwable e) {
        }
        // The current version is read only after the move, so the preference events above keep the
        // earlier value. The final upload uses a negative minSize, so a non-empty batch of any
        // size is sent.
        eventUploadManager.mVersion = AgentUtil.getVersionCode(context);
        uploadPending(context, -10);
    }
}
