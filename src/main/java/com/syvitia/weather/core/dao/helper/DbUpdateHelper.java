package com.syvitia.weather.core.dao.helper;

import android.database.sqlite.SQLiteDatabase;

import com.syvitia.common.LogUtils;

/**
 * Brings an older link_sys.db up to date, one UpdateDbSystem step per version.
 */
public class DbUpdateHelper {

    public static void onUpgradeSystem(SQLiteDatabase db, int oldVersion, int newVersion) {
        for (int version = oldVersion; version < newVersion && version <= UpdateDbSystem.SQL.length; version++) {
            LogUtils.du("DbUpdateHelper: to version " + (version + 1));
            db.execSQL(UpdateDbSystem.SQL[version - 1]);
        }
    }
}
