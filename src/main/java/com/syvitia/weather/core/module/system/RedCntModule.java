/*
 * Stores red-dot flags in a "red_cnt" preference file and notifies RedCntJNIListener listeners
 * when a flag is set to true. Most methods append the current user id from AppUtils to the key, so
 * each account keeps its own flags. The Device variants and the badge count use the key as given.
 * Flags are stored either as booleans or as long bit masks, and each write is committed with
 * commitSync. onCreate must run first, because it creates the preference helper every other method
 * uses.
 */
package com.syvitia.weather.core.module.system;

import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.listener.RedCntJNIListener;
import com.syvitia.weather.core.module.BaseBuss;
import com.syvitia.weather.core.task.ListenerCallable;
import com.syvitia.weather.core.utils.AppUtils;

/**
 * @Description 红点数据存储
 */
public class RedCntModule extends BaseBuss<RedCntJNIListener> {
    private final static String TAG = "RedCntModule";
    private PreferenceHelper mConfigUtil;
    public static final String PREFERENCE_NAME = "red_cnt";

    /**
     * Single key for the badge count. No user id is appended, so it is shared across accounts.
     */
    public final static String KEY_BADGE_BTN = "rd_badge_";

    public final static String KEY_APPWIDGET_HINT = "key_appwidget_hint"; //天气插件提示
    public final static String KEY_APPWIDGET_HINT_MENU = "key_appwidget_hint_menu";//天气插件提示 菜单
    public final static String KEY_MAP_APPWIDGET_HINT = "key_map_appwidget_hint";//天气图上天气插件提示
    public final static String KEY_MAINMENUGIFT_HINT = "key_mainmenugift_hint";//主菜单礼物红点

    /**
     * Per-account suffix: KEY_APPWIDGET_HINT with user id 42 becomes "key_appwidget_hint42".
     */
    public static long getAccountId() {
        return AppUtils.getUserId();
    }

    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
    }

    public void clearRedcnt(final String key) {
        // The entry is removed rather than set to false, so later reads fall back to their default
        // value.
        remove(key + getAccountId());
    }

    public boolean getRedcnt(String key) {
        key += getAccountId();
        return mConfigUtil.loadBooleanKey(key, false);
    }

    public boolean getRedcnt(String key, boolean defValue) {
        key += getAccountId();
        return mConfigUtil.loadBooleanKey(key, defValue);
    }

    public void setRedcnt(final String key, final boolean result) {
        setRedCntWithNotify(key + getAccountId(), result);
    }

    /**
     * Receives the already-suffixed key, so listeners get "key_appwidget_hint42" rather than the
     * bare key. Writing false saves without notifying.
     */
    private void setRedCntWithNotify(String key, final boolean result) {
        mConfigUtil.saveBooleanKey(key, result);
        mConfigUtil.commitSync();
        // Notification follows the save and commit, so a listener that reads the flag sees the new
        // value.
        if (result) {
            notifyRedCnt(key);
        }
    }


    /**
     * Takes a full key. Per-account callers such as clearRedcnt append the user id before calling.
     */
    public void remove(String key) {
        mConfigUtil.removeKey(key);
        mConfigUtil.commitSync();
    }

    public void notifyRedCnt(final String key) {
        callbackListener(new ListenerCallable<RedCntJNIListener>() {
            @Override
            public void call(RedCntJNIListener listener) {
                listener.OnRedotUpdateOK(key);
            }
        });

    }


    /**
     * True if any of the given bits is set. A stored 0b101 tested with 0b100 gives true, and with
     * 0b010 gives false. A missing key reads as 0.
     */
    public boolean getRedcntBit(String key, long bit) {
        key += getAccountId();
        long v = mConfigUtil.loadLongKey(key, 0);
        return (v & bit) != 0;
    }

    public void clearRedcntBit(final String key, long bit) {
        String keyToSearch = key + getAccountId();
        long v = mConfigUtil.loadLongKey(keyToSearch, 0);
        // Clears only the given bits: 0b101 with bit 0b001 leaves 0b100, which is saved. Clearing
        // the last set bit removes the key instead of storing 0.
        v = v & (~bit);
        if (v == 0) {
            remove(keyToSearch);
        } else {
            mConfigUtil.saveLongKey(keyToSearch, v);
            mConfigUtil.commitSync();
        }
    }

    /**
     * True if any bit at all is set in the account's mask.
     */
    public boolean getRedcntBitAll(String key) {
        key += getAccountId();
        long v = mConfigUtil.loadLongKey(key, 0);
        return v != 0;
    }


    public long getRedcntValue(String key) {
        key += getAccountId();
        return mConfigUtil.loadLongKey(key, 0);
    }

    /**
     * Device-level variants use the key unchanged, shared by every account, and setDeviceRedcnt
     * never notifies listeners.
     */
    public void clearDeviceRedcnt(final String key) {
        remove(key);
    }

    public boolean getDeviceRedcnt(String key) {
        return mConfigUtil.loadBooleanKey(key, false);
    }

    public boolean getDeviceRedcnt(String key, boolean defValue) {
        return mConfigUtil.loadBooleanKey(key, defValue);
    }

    public void setDeviceRedcnt(final String key, final boolean result) {
        mConfigUtil.saveBooleanKey(key, result);
        mConfigUtil.commitSync();
    }

    /**
     * Returns 0 when no count has been saved.
     */
    public int getBadgeCnt() {
        return mConfigUtil.loadIntKey(KEY_BADGE_BTN, 0);
    }

    public void setBadgeCnt(int cnt) {
        mConfigUtil.saveIntKey(KEY_BADGE_BTN, cnt);
        mConfigUtil.commitSync();
    }
}
