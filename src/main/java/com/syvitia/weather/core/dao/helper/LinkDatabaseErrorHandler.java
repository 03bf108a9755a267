package com.syvitia.weather.core.dao.helper;

import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;

import com.syvitia.common.LogUtils;

/**
 * A corrupt link_sys.db is logged and then handled as the platform does (the file is deleted and
 * created anew at the next open).
 */
public class LinkDatabaseErrorHandler implements DatabaseErrorHandler {
    private final DefaultDatabaseErrorHandler mDefault = new DefaultDatabaseErrorHandler();

    @Override
    public void onCorruption(SQLiteDatabase db) {
        LogUtils.logError("link_sys.db corrupt: " + db.getPath());
        mDefault.onCorruption(db);
    }
}
