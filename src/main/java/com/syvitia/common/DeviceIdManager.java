/*
 * Resolves a device id and an advertising id and hands them to every queued InitCallback. init
 * first tries ids saved in two SharedPreferences files; when a stored advertising id exists and a
 * device id can be loaded or computed, callbacks run at once on the calling thread. Otherwise a
 * background task asks Google Play services for the advertising id, derives the device id, saves
 * both, and notifies callbacks on the UI thread. The static fields cache ids read from
 * preferences: deviceId is filled by init and advertisingId by getAdvertisingId.
 */
package com.syvitia.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;

import java.util.LinkedList;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

import bolts.Continuation;
import bolts.Task;

public final class DeviceIdManager {
    /**
     * Set only from the stored value in init; a freshly computed id is saved to preferences but
     * not kept here.
     */
    private static volatile String deviceId;
    private static volatile String advertisingId;


    /**
     * Guarded by its own monitor; the next notifyCallbacks drains every callback queued here,
     * whichever init call started the work.
     */
    private static final LinkedList<InitCallback> initCallbacks = new LinkedList<DeviceIdManager.InitCallback>();
    private static final AtomicBoolean initStarted = new AtomicBoolean(false);

    public interface InitCallback {
        void onComplete(DeviceIdentity deviceIdentity);
    }

    public static final class DeviceIdentity {
        private String deviceId;
        private String advertisingId;

        public DeviceIdentity(String deviceId, String advertisingId) {
            super();
            this.deviceId = deviceId;
            this.advertisingId = advertisingId;
        }

        public String getDeviceId() {
            return deviceId;
        }

        public String getAdvertisingId() {
            return advertisingId;
        }
    }

    public static void init(final Context context, InitCallback callback) {
        synchronized (initCallbacks) {
            initCallbacks.add(callback);
        }

        // Only one resolution runs at a time, and callers arriving meanwhile just queue their
        // callback. The flag is reset before notifying, so a callback queued meanwhile is either
        // drained by that notify or starts a new resolution.
        if (initStarted.compareAndSet(false, true)) {
            DeviceIdentity deviceIdentity = null;
            // A missing preferences file gives null and a missing key an empty string; both skip
            // this block and leave the work to the background task.
            final String oldAid = loadAdvertisingId(context);
            if (!TextUtils.isEmpty(oldAid)) {
                boolean oldAidIsValid = DeviceUtil.hasNonBinaryChars(oldAid, true);
                //replace an invalid advertising id with a random one
                String realAid = oldAidIsValid ? oldAid : UUID.randomUUID().toString();
                if (!oldAidIsValid) {
                    saveAdvertisingId(context, realAid);
                }

                //try to load from shared preferences first
                if (deviceId == null) {
                    SharedPreferences pref = getIggAppPrefs(context);
                    String tmp = pref == null ? null : pref.getString("igg_app_dud", null);
                    // The stored device id is used only when it passes the check with the false
                    // flag; otherwise it is computed below.
                    if (DeviceUtil.hasNonBinaryChars(tmp, false)) {
                        deviceId = tmp;
                    }
                }
                //check whether we already have a deviceId
                String realDid = deviceId;
                boolean needToCompute = TextUtils.isEmpty(realDid);
                if (needToCompute) {
                    // With a valid stored advertising id, resolveDeviceId can fall back to that id
                    // padded to 32 characters; after a replacement, computeDeviceId with the true
                    // flag is used instead.
                    realDid = oldAidIsValid ? resolveDeviceId(context, oldAid) : DeviceUtil.computeDeviceId(context, true);
                    // The result is saved even when empty, and an empty result leaves
                    // deviceIdentity null so the background path runs.
                    saveDeviceId(context, realDid);
                    needToCompute = TextUtils.isEmpty(realDid);
                }

                if (!needToCompute) {
                    deviceIdentity = new DeviceIdentity(realDid, realAid);
                }
            }

            // On this path callbacks run synchronously on the caller's thread, unlike the
            // background path, which delivers them on the UI thread.
            if (deviceIdentity != null) {
                initStarted.set(false);
                notifyCallbacks(deviceIdentity);
                return;
            }

            Task.callInBackground(new Callable<DeviceIdentity>() {
                @Override
                public DeviceIdentity call() throws Exception {

                    // fetchAdvertisingId gives null when Play services are missing or the lookup
                    // throws, and then the computed device id is used as the advertising id.
                    String aid = fetchAdvertisingId(context);
                    if (TextUtils.isEmpty(aid)) {
                        aid = DeviceUtil.computeDeviceId(context, true);
                    }

                    String did = null;
                    // If both sources come back empty, nothing is saved and the identity carries a
                    // null device id.
                    if (!TextUtils.isEmpty(aid)) {
                        if (DeviceUtil.hasNonBinaryChars(aid, true)) {
                            did = resolveDeviceId(context, aid);
                        } else {
                            aid = UUID.randomUUID().toString();
                            did = DeviceUtil.computeDeviceId(context, true);
                        }

                        //save ids
                        saveAdvertisingId(context, aid);
                        saveDeviceId(context, did);
                    }
                    return new DeviceIdentity(did, aid);
                }
            }).continueWith(new Continuation<DeviceIdentity, Object>() {
                @Override
                public Object then(Task<DeviceIdentity> task)
                        throws Exception {
                    // If call() threw, the faulted task's getResult() is null, so callbacks then
                    // receive a null identity.
                    initStarted.set(false);
                    notifyCallbacks(task.getResult());
                    return null;
                }
            }, Task.UI_THREAD_EXECUTOR, null);
        }
    }

    /**
     * Computes the device id; if none can be computed, falls back to the padded {@param realAid}.
     * */
    private static String resolveDeviceId(Context context, @NonNull String realAid) {
        String computedId = DeviceUtil.computeDeviceId(context, false);
        return TextUtils.isEmpty(computedId) ? padTo32Chars(realAid) : computedId;
    }

    private static void notifyCallbacks(DeviceIdentity deviceIdentity) {
        synchronized (initCallbacks) {
            // Polling until the queue is empty also drains callbacks added during notification; an
            // exception in one callback is printed and the rest still run.
            while (initCallbacks.size() > 0) {
                InitCallback callback = initCallbacks.poll();
                if (callback != null) {
                    try {
                        callback.onComplete(deviceIdentity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    private static String padTo32Chars(String uuid) {
        // Example: a 36-character UUID loses its four hyphens and stays at 32 characters; abc-12
        // becomes abc12 followed by 27 zeros; anything longer is cut to its first 32 characters.
        String result = uuid.replace("-", "");
        int need = 32 - result.length();
        if (need > 0) {
            StringBuilder sb = new StringBuilder(result);
            for (int i = 0; i < need; i++) {
                sb.append('0');
            }
            result = sb.toString();
        } else if (need < 0) {
            result = result.substring(0, 32);
        }

        return result;
    }

    private static void saveDeviceId(Context ctx, String did) {
        //save device id
        SharedPreferences pref = getIggAppPrefs(ctx);

        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                // The device id and the advertising id live in different preference files; apply
                // writes to disk asynchronously.
                editor.putString("igg_app_dud", did);
                editor.apply();
            }
        }
    }

    private static String fetchAdvertisingId(Context context) {
        String aid = null;
        try {
            boolean playServicesAvailable = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS;
            if (playServicesAvailable) {
                // getAdvertisingIdInfo is a blocking call, and here it is reached only from the
                // background task.
                aid = AdvertisingIdClient.getAdvertisingIdInfo(context).getId();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return aid;
    }

    private static SharedPreferences getIggAppPrefs(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("igg_app_common", Context.MODE_PRIVATE);
    }

    private static SharedPreferences getAgentPrefs(Context context) {
        if (context == null) {
            return null;
        }
        return context.getSharedPreferences("IGG_Agent", Context.MODE_PRIVATE);
    }

    private static void saveAdvertisingId(Context ctx, String aid) {
        //save advertising id
        SharedPreferences pref = getAgentPrefs(ctx);

        if (pref != null) {
            SharedPreferences.Editor editor = pref.edit();
            if (editor != null) {
                editor.putString("AdvertisingId", aid);
                editor.apply();
            }
        }
    }

    public static String getAdvertisingId(Context ctx) {
        // The cache is filled only by a stored value that passes the check with the true flag;
        // until then every call rereads preferences and may return null.
        if (TextUtils.isEmpty(advertisingId)) {
            String tmp = loadAdvertisingId(ctx);
            //update memory cache
            if (DeviceUtil.hasNonBinaryChars(tmp, true)) {
                advertisingId = tmp;
            }
        }
        return advertisingId;
    }

    private static String loadAdvertisingId(Context ctx) {
        SharedPreferences pref = getAgentPrefs(ctx);
        if (pref == null) {
            return null;
        }
        return pref.getString("AdvertisingId", "");
    }
}
