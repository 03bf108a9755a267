/*
 * Sets up the greenDAO schema for five entity tables: it registers their DAO classes, creates the
 * tables on a new database, and hands out sessions built from the master's per-DAO configs. The
 * schema version comes from the length of UpdateDbSystem.SQL. The nested open helpers pass that
 * version to SQLiteOpenHelper, which calls onCreate for a new file, or onUpgrade (handed to
 * DbUpdateHelper) when the stored version is lower.
 */
package com.syvitia.weather.core.dao;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Build;

import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.dao.helper.DbUpdateHelper;
import com.syvitia.weather.core.dao.helper.LinkDatabaseErrorHandler;
import com.syvitia.weather.core.dao.helper.UpdateDbSystem;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO: knows all DAOs.
 */
public class DaoMasterSys extends AbstractDaoMaster {
    /**
     * Grows by one with each entry in UpdateDbSystem.SQL, so three entries give version 4; a
     * database stored at a lower version goes through onUpgrade the next time it is opened.
     */
    public static final int SCHEMA_VERSION = UpdateDbSystem.SQL.length + 1;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // These five DAOs must match the ones registered in the constructor, or DaoSessionSys
        // finds no config for a table created here.
        AccountInfoDao.createTable(db, ifNotExists);
        AccountHelpInfoDao.createTable(db, ifNotExists);
        UserInfoDao.createTable(db, ifNotExists);
        ReportEventInfoDao.createTable(db, ifNotExists);
        BannerInfoAdDao.createTable(db, ifNotExists);
    }
    
    /**
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSessionSys newDevSession(Context context, String name) {
        // getWritableDatabase opens or creates the file and runs onCreate or onUpgrade before the
        // session is built.
        SQLiteDatabase db = new DevOpenHelper(context, name,null).getWritableDatabase();
        StandardDatabase devDb = new StandardDatabase(db);
        DaoMasterSys daoMaster = new DaoMasterSys(devDb);
        return daoMaster.newSession();
    }

    public DaoMasterSys(SQLiteDatabase db) {
        this(new StandardDatabase(db));
    }

    public DaoMasterSys(Database db) {
        // Each registerDaoClass call builds that DAO's config and stores it in daoConfigMap, which
        // every new DaoSessionSys receives.
        super(db, SCHEMA_VERSION);
        registerDaoClass(AccountInfoDao.class);
        registerDaoClass(AccountHelpInfoDao.class);
        registerDaoClass(UserInfoDao.class);
        registerDaoClass(ReportEventInfoDao.class);
        registerDaoClass(BannerInfoAdDao.class);
    }

    @Override
    public DaoSessionSys newSession() {
        // Session scope gives each session its own cache of loaded entities.
        return new DaoSessionSys(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSessionSys newSession(IdentityScopeType type) {
        return new DaoSessionSys(db, type, daoConfigMap);
    }


    @Override
    public void registerDaoClass(Class<? extends AbstractDao<?, ?>> daoClass) {
        super.registerDaoClass(daoClass);
    }

    public static abstract class OpenHelper extends SQLiteOpenHelper {

        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB)
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
            // The version argument is not used: SCHEMA_VERSION is passed instead, along with
            // LinkDatabaseErrorHandler, which SQLiteOpenHelper calls when it finds the database
            // corrupt.
            super(context, name, factory, SCHEMA_VERSION,new LinkDatabaseErrorHandler());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            LogUtils.dt("DaoMasterSys: version = " + SCHEMA_VERSION);
            // ifNotExists is true, so tables that already exist do not make table creation throw.
            DaoMasterSys.createAllTables(new StandardDatabase(db), true);
        }
    }

    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory,int version) {
            super(context, name, factory,version);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            LogUtils.du("DaoMasterSys: Upgrading from version " + oldVersion + " to " + newVersion);
            // DbUpdateHelper.onUpgradeSystem receives both versions and carries out the migration.
            DbUpdateHelper.onUpgradeSystem(db, oldVersion, newVersion);

        }
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // The platform's default onDowngrade throws, so opening a file stored with a newer
            // schema version fails.
            super.onDowngrade(db, oldVersion, newVersion);
            LogUtils.du("DaoMasterSys: onDowngrade oldVersion = " + oldVersion + " to newVersion = " + newVersion);
        }
    }

}
