/*
 * Opens the system SQLite database used by greenDAO and exposes a DAO session over it. onCreate
 * first opens the database at a path under the app's dataDir, retrying on failure. If no database
 * results, it tries a second path built from Environment.getDataDirectory and the package name.
 * initState records progress and errLog collects failure messages. greenDAO query SQL and value
 * logging is switched on exactly when analytics is disabled.
 */
package com.syvitia.weather.core.module.system;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.syvitia.common.DeviceUtil;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.dao.DaoMasterSys;
import com.syvitia.weather.core.dao.DaoSessionSys;
import com.syvitia.weather.core.module.BaseModule;

import java.io.File;

import org.greenrobot.greendao.query.QueryBuilder;

/**
 * @Description 数据库管理模块
 */
public class DbModule extends BaseModule {
    private static final String TAG = "DbModule";
    public static final String DB_SYS_NAME = "link_sys.db";

    /**
     * 0 before onCreate, 1 while initializing, 2 after a successful open, and 3 after a failed
     * attempt. A later success sets it back to 2.
     */
    public int initState = 0;
    /**
     * Static, and replaced at the start of each initSysDb, so it holds only the errors from the
     * latest initialization.
     */
    public static StringBuilder errLog = new StringBuilder();

    public DaoMasterSys daoMasterSys;
    public SQLiteDatabase dbSys;

    /**
     * One retry budget is shared by both paths and is never reset. It is decremented on each
     * failure.
     */
    public int openSysDatabaseTryTimes = 10;

    /**
     * Per-account directory under the databases folder: user id 42 gives ".../databases/42/".
     */
    public static String getAccountRoot(Context context, long accUserId) {
        return getDbFilePath(context) + String.valueOf(accUserId) + File.separator;
    }

    public static String getDbFilePath(Context context) {
        // Builds the /data/data/<package>/databases/ layout from the package name, rather than
        // from the context's dataDir as initSysDb's first attempt does.
        return Environment.getDataDirectory() + "/data/" + context.getPackageName() + "/databases/";
    }

    private DaoSessionSys daoSessionSys;

    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        initState = 1;
        initSysDb();

        QueryBuilder.LOG_SQL = !GlobalFlags.analyticsEnabled;
        QueryBuilder.LOG_VALUES = !GlobalFlags.analyticsEnabled;

        LogUtils.dt("Weather, DbModule init");
    }

    private void initSysDb() {
        String dbfile = mContext.getApplicationInfo().dataDir + "/databases/" + DB_SYS_NAME;
        DaoMasterSys.DevOpenHelper helper = null;
        // The four-argument constructor with an explicit version is used only on Honeycomb or
        // later. Older releases use the helper's three-argument form.
        if (DeviceUtil.isHoneycombOrLater())
            helper = new DaoMasterSys.DevOpenHelper(mContext, dbfile, null, 11);
        else
            helper = new DaoMasterSys.DevOpenHelper(mContext, dbfile, null);
        errLog = new StringBuilder();
        openSysDatabase(helper);

        // The fallback path is tried only when every attempt on the first path failed.
        if (dbSys == null) {
            dbfile = getDbFilePath(mContext) + DB_SYS_NAME;
            if (DeviceUtil.isHoneycombOrLater())
                helper = new DaoMasterSys.DevOpenHelper(mContext, dbfile, null, 11);
            else
                helper = new DaoMasterSys.DevOpenHelper(mContext, dbfile, null);
            openSysDatabase(helper);
        }

        daoMasterSys = new DaoMasterSys(dbSys);
        daoSessionSys = daoMasterSys.newSession();
    }

    private void openSysDatabase(DaoMasterSys.DevOpenHelper helper) {
        try {
            dbSys = helper.getWritableDatabase();
            initState = 2;
            return;
        } catch (Throwable e) {
            initState = 3;
            LogUtils.e(TAG, "openSysDatabase DaoMasterSys Throwable : " + e.getMessage());
            errLog.append("openSysDatabaseError:");
            errLog.append(e.getMessage());
            errLog.append(" root:");
            errLog.append(getDbFilePath(mContext));
            errLog.append("\n");
        }

        // Recursive retry with the same helper. The post-decrement lets the first path make 11
        // attempts in all (10 retries). Once the budget is spent, the counter is already below
        // zero, so the fallback path gets a single attempt.
        if (openSysDatabaseTryTimes-- > 0)
            openSysDatabase(helper);
    }

    public DaoSessionSys getDaoSessionSys() {
        return daoSessionSys;
    }

    /**
     * True only if one of the open attempts succeeded. The DAO session is created either way.
     */
    public boolean isDbAvalible() {
        return dbSys != null;
    }
}
