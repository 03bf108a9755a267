/*
 * Maps ReportEventInfo objects to a three-column SQLite table through greenDAO. The static methods
 * create or drop the table, bindValues writes reportId, eventContent and reportState into
 * statement parameters 1 to 3, and readEntity reads them back from cursor columns offset to offset
 * plus 2. The update methods run raw SQL inside the owning session's transaction and then clear
 * the identity scope, so cached entities are reloaded from the table.
 */
package com.syvitia.weather.core.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.dao.model.ReportEventInfo;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * Keyed by REPORT_ID, which as an INTEGER PRIMARY KEY is also the SQLite row id.
 */
public class ReportEventInfoDao extends AbstractDao<ReportEventInfo, Long> {

    // 表名
    public static String TABLENAME = "REPORT_EVENT_INFO";

    /**
     * Properties of entity ReportEventInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinals 0 to 2 must match the column order in getCreateTableSql and the positions used
         * by bindValues and readEntity.
         */
        public final static Property ReportId = new Property(0, Long.class, "reportId", true, "REPORT_ID");
        public final static Property EventContent = new Property(1, String.class, "eventContent", false, "EVENT_CONTENT"); // 上报事件
        public final static Property ReportState = new Property(2, Integer.class, "reportState", false, "REPORT_STATE"); // 上报状态
    }

    public ReportEventInfoDao(DaoConfig config) {
        super(config);
    }

    public ReportEventInfoDao(DaoConfig config, DaoSessionSys daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Creates the underlying database table.
     * @param tableName   表名字 */
    public static void createTable(Database db, boolean ifNotExists, String tableName) {
        // A non-empty name replaces the shared static TABLENAME for later no-argument createTable
        // and dropTable calls and for the log tags; a null or empty name is still written into the
        // SQL.
        if (!TextUtils.isEmpty(tableName)) {
            TABLENAME = tableName;
        }
        String sql = getCreateTableSql(ifNotExists, tableName);
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }

    public static String getCreateTableSql(boolean ifNotExists, String tableName) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // ifNotExists false with name REPORT_EVENT_INFO gives CREATE TABLE "REPORT_EVENT_INFO" (
        // ... ), which throws if that table already exists.
        return "CREATE TABLE " + constraint + "\"" + tableName + "\" (" +
                "\"REPORT_ID\" INTEGER PRIMARY KEY ," + // 0: reportId
                "\"EVENT_CONTENT\" TEXT," + // 1: eventContent
                "\"REPORT_STATE\" INTEGER);"; // 2: reportState
    }


    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /** Drops the underlying database table.
     @param tableName   表名字 */
    public static void dropTable(Database db, boolean ifExists, String tableName) {
        // The name is stored as TABLENAME even though that table is being dropped.
        if (!TextUtils.isEmpty(tableName)) {
            TABLENAME = tableName;
        }
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") +  "\"" + tableName + "\"";
        db.execSQL(sql);
    }

    /**
     * After clearBindings, each null field is simply not bound, so it is stored as NULL; a null
     * statement or entity returns with nothing bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, ReportEventInfo entity) {
        if(stmt == null || entity == null) {
            return;
        }
        stmt.clearBindings();
 
        Long reportId = entity.getReportId();
        // A null reportId leaves parameter 1 NULL so SQLite assigns the id; updateKeyAfterInsert
        // then copies it back into the entity.
        if (reportId != null) {
            stmt.bindLong(1, reportId);
        }
 
        String eventContent = entity.getEventContent();
        if (eventContent != null) {
            stmt.bindString(2, eventContent);
        }
 
        Integer reportState = entity.getReportState();
        if (reportState != null) {
            stmt.bindLong(3, reportState);
        }
    }

    /**
     * Must bind the same parameters as the DatabaseStatement version above; greenDAO uses this one
     * when it holds a platform SQLiteStatement.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ReportEventInfo entity) {
        if(stmt == null || entity == null) {
            return;
        }
        stmt.clearBindings();
 
        Long reportId = entity.getReportId();
        if (reportId != null) {
            stmt.bindLong(1, reportId);
        }
 
        String eventContent = entity.getEventContent();
        if (eventContent != null) {
            stmt.bindString(2, eventContent);
        }
 
        Integer reportState = entity.getReportState();
        if (reportState != null) {
            stmt.bindLong(3, reportState);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public ReportEventInfo readEntity(Cursor cursor, int offset) {
        // Columns are read at offset plus ordinal: with offset 4, reportId comes from column 4,
        // eventContent from 5 and reportState from 6; NULL columns give null fields.
        ReportEventInfo entity = new ReportEventInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // reportId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // eventContent
            cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2) // reportState
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, ReportEventInfo entity, int offset) {
        // Overwrites all three fields of the given entity, setting null where the column is NULL.
        entity.setReportId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setEventContent(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setReportState(cursor.isNull(offset + 2) ? null : cursor.getInt(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(ReportEventInfo entity, long rowId) {
        // Writing the returned row id into reportId lets later updates and deletes address this
        // row.
        entity.setReportId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(ReportEventInfo entity) {
        if(entity != null) {
            return entity.getReportId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ReportEventInfo entity) {
        // Requires a non-null entity, unlike getKey.
        return entity.getReportId() != null;
    }

    @Override
    public final boolean isEntityUpdateable() {
        return true;
    }




    /**
     * 在事务中更新表中符合条件的记录
     *
     * @param cValues 需要修改的值
     * @param where 条件
     * @param whereArgs 条件
     * @return 更新的行数，出错时为0
     */
    public int update(final ContentValues cValues, String where, String[] whereArgs) {
        // Remains 0 when the transaction fails, so the caller cannot tell an error from an update
        // that matched no rows.
        int defaultSize = 0;
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    String tableName = getTablename();
                    // Uses the config's table name; a null where changes every row of that table.
                    int size = getSQLiteDatabase().update(tableName, cValues, where, whereArgs);
                    return size;
                }
            };
            // callInTx commits on return and rolls back on an exception, which is logged here and
            // not rethrown.
            defaultSize = getSession().callInTx(callable);

        } catch (Exception e) {
            LogUtils.e(TABLENAME, "updateException '" + TABLENAME + "' e.getMessage = " + e.getMessage());
        }
        // Clears cached entities even after a failure, since the raw SQL update bypasses the
        // identity scope.
        refresh();
        return defaultSize;
    }

    public int update(final String sql) {
        int defaultSize = 0;
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // execSQL gives no row count, so this variant returns 0 whether or not the
                    // statement succeeded.
                    getSQLiteDatabase().execSQL(sql);
                    return 0;
                }
            };
            defaultSize = getSession().callInTx(callable);

        } catch (Exception e) {
            LogUtils.e(TABLENAME, "updateException '" + TABLENAME + "' sql = '" + sql + "'  ; e.getMessage = " + e.getMessage());
        }
        refresh();
        return defaultSize;
    }


    public SQLiteDatabase getSQLiteDatabase() {
        // The cast holds only when the wrapped database is an Android SQLiteDatabase.
        return (SQLiteDatabase) getDatabase().getRawDatabase();
    }

    public void refresh() {
        // Each scope is checked for null on its own, since either may be unset depending on the
        // session's identity scope type.
        if (identityScope != null) {
            identityScope.clear();
        }
        if (identityScopeLong != null) {
            identityScopeLong.clear();
        }
    }
}
