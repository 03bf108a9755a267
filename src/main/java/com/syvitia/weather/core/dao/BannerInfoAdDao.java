/*
 * Maps BannerInfoAd objects to rows of a SQLite table through greenDAO. The static methods build
 * or drop the table, the two bindValues methods write an entity's eight fields into statement
 * parameters, and the two readEntity methods turn a cursor row back into an entity. All of them
 * share one column layout: the Properties ordinals 0 to 7 are the cursor offsets read back, and
 * the bind indexes 1 to 8 are those ordinals plus one. The two update methods run raw SQL inside
 * the owning session's transaction and then empty the identity scope, so cached entities are
 * reloaded from the table.
 */
package com.syvitia.weather.core.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.text.TextUtils;

import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.dao.model.BannerInfoAd;

import java.util.concurrent.Callable;

import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.Property;

/**
 * Keyed by the Long ID column; the session given to the second constructor supplies the
 * transaction that the update methods run in.
 */
public class BannerInfoAdDao extends AbstractDao<BannerInfoAd, Long> {

    // 表名
    public static String TABLENAME = "BANNER_INFO_AD";

    /**
     * Properties of entity BannerInfoAd.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property's ordinal is its column position and must match the column order in
         * getCreateTableSql and the indexes used in bindValues and readEntity.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Type = new Property(1, Integer.class, "type", false, "TYPE");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE"); // 标题
        public final static Property Content = new Property(3, String.class, "content", false, "CONTENT"); // 内容
        public final static Property Image = new Property(4, String.class, "image", false, "IMAGE"); // 图片Url
        public final static Property Url = new Property(5, String.class, "url", false, "URL"); // 前往链接URL
        public final static Property Jump_type = new Property(6, Integer.class, "jump_type", false, "JUMP_TYPE"); // 跳转类型
        public final static Property IsClose = new Property(7, Integer.class, "isClose", false, "IS_CLOSE"); // 是否不显示叉号
    }

    public BannerInfoAdDao(DaoConfig config) {
        super(config);
    }

    public BannerInfoAdDao(DaoConfig config, DaoSessionSys daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Uses whatever TABLENAME holds now, which an earlier call with an explicit name may have
        // replaced.
        createTable(db, ifNotExists, TABLENAME);
    }

    /** Creates the underlying database table.
     * @param tableName   表名字 */
    public static void createTable(Database db, boolean ifNotExists, String tableName) {
        // A non-empty name overwrites the shared static TABLENAME, so later no-argument
        // createTable and dropTable calls and the log tags in the update methods use it; an empty
        // or null name leaves TABLENAME as it was but is still put into the SQL.
        if (!TextUtils.isEmpty(tableName)) {
            TABLENAME = tableName;
        }
        String sql = getCreateTableSql(ifNotExists, tableName);
        if (!TextUtils.isEmpty(sql)) {
            db.execSQL(sql);
        }
    }

    /**
     * Only builds the statement text: ifNotExists true with name BANNER_INFO_AD gives CREATE TABLE
     * IF NOT EXISTS "BANNER_INFO_AD" ( ... ). ID is INTEGER PRIMARY KEY, so SQLite fills it with
     * the row id when an insert leaves it NULL.
     */
    public static String getCreateTableSql(boolean ifNotExists, String tableName) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        return "CREATE TABLE " + constraint + "\"" + tableName + "\" (" +
                "\"ID\" INTEGER PRIMARY KEY ," + // 0: id
                "\"TYPE\" INTEGER," + // 1: type
                "\"TITLE\" TEXT," + // 2: title
                "\"CONTENT\" TEXT," + // 3: content
                "\"IMAGE\" TEXT," + // 4: image
                "\"URL\" TEXT," + // 5: url
                "\"JUMP_TYPE\" INTEGER," + // 6: jump_type
                "\"IS_CLOSE\" INTEGER);"; // 7: isClose
    }


    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        dropTable(db, ifExists, TABLENAME);
    }

    /** Drops the underlying database table.
     @param tableName   表名字 */
    public static void dropTable(Database db, boolean ifExists, String tableName) {
        // Same overwrite rule as createTable: a non-empty name becomes the new TABLENAME even
        // though that table is being dropped.
        if (!TextUtils.isEmpty(tableName)) {
            TABLENAME = tableName;
        }
        // Without ifExists, dropping a table that does not exist makes execSQL throw.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") +  "\"" + tableName + "\"";
        db.execSQL(sql);
    }

    /**
     * clearBindings runs first so no value left from the previous entity on a reused statement
     * stays bound; a null field is then skipped and goes in as NULL. A null statement or entity
     * returns with nothing bound.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, BannerInfoAd entity) {
        if(stmt == null || entity == null) {
            return;
        }
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            // A null id leaves parameter 1 NULL, so SQLite assigns the key, which
            // updateKeyAfterInsert then writes back into the entity.
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            // Integer fields are bound with bindLong, which widens them; readEntity reads them
            // back with getInt.
            stmt.bindLong(2, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Integer jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindLong(7, jump_type);
        }
 
        Integer isClose = entity.getIsClose();
        if (isClose != null) {
            stmt.bindLong(8, isClose);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for greenDAO paths that use the platform
     * SQLiteStatement directly; both must change together when a column changes.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, BannerInfoAd entity) {
        if(stmt == null || entity == null) {
            return;
        }
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        Integer type = entity.getType();
        if (type != null) {
            stmt.bindLong(2, type);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(4, content);
        }
 
        String image = entity.getImage();
        if (image != null) {
            stmt.bindString(5, image);
        }
 
        String url = entity.getUrl();
        if (url != null) {
            stmt.bindString(6, url);
        }
 
        Integer jump_type = entity.getJump_type();
        if (jump_type != null) {
            stmt.bindLong(7, jump_type);
        }
 
        Integer isClose = entity.getIsClose();
        if (isClose != null) {
            stmt.bindLong(8, isClose);
        }
    }

    /**
     * offset is where this entity's columns start in the cursor row, and the key is the first of
     * them.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    
    
    @Override
    public BannerInfoAd readEntity(Cursor cursor, int offset) {
        // Each column is read at offset plus its Property ordinal, so with offset 3 the title
        // comes from column 5 and isClose from column 10; a SQL NULL becomes a null field rather
        // than 0 or an empty string.
        BannerInfoAd entity = new BannerInfoAd( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1), // type
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // content
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // image
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // url
            cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6), // jump_type
            cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7) // isClose
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, BannerInfoAd entity, int offset) {
        // Fills an existing entity in place with the same layout as readEntity above, overwriting
        // every field, with null where the column is NULL.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setType(cursor.isNull(offset + 1) ? null : cursor.getInt(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setContent(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setImage(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setJump_type(cursor.isNull(offset + 6) ? null : cursor.getInt(offset + 6));
        entity.setIsClose(cursor.isNull(offset + 7) ? null : cursor.getInt(offset + 7));
    }

    @Override
    protected final Long updateKeyAfterInsert(BannerInfoAd entity, long rowId) {
        // rowId is the id SQLite returned for the insert; storing it in the entity lets later
        // update or delete calls find the row.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(BannerInfoAd entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BannerInfoAd entity) {
        // Unlike getKey, this does not accept a null entity.
        return entity.getId() != null;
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
        // Stays 0 if the transaction throws, so a failure and an update that matched no rows both
        // return 0.
        int defaultSize = 0;
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
                    // The table name comes from the DAO's config, not from the static TABLENAME.
                    String tableName = getTablename();
                    // where and whereArgs are passed straight to SQLiteDatabase.update; a null
                    // where updates every row.
                    int size = getSQLiteDatabase().update(tableName, cValues, where, whereArgs);
                    return size;
                }
            };
            // callInTx commits when call returns, and rolls back and rethrows when it throws; the
            // exception is logged below and not passed on.
            defaultSize = getSession().callInTx(callable);

        } catch (Exception e) {
            LogUtils.e(TABLENAME, "updateException '" + TABLENAME + "' e.getMessage = " + e.getMessage());
        }
        // Runs whether or not the update succeeded: raw SQL bypasses the identity scope, so cached
        // entity objects would otherwise keep their old values.
        refresh();
        return defaultSize;
    }

    /**
     * Runs a whole SQL statement in a transaction; execSQL gives no row count, so the result is 0
     * both on success and on failure.
     */
    public int update(final String sql) {
        int defaultSize = 0;
        try {
            Callable<Integer> callable = new Callable<Integer>() {
                @Override
                public Integer call() throws Exception {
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
        // The cast holds only when the wrapped database is an Android SQLiteDatabase, as it is
        // with StandardDatabase.
        return (SQLiteDatabase) getDatabase().getRawDatabase();
    }

    public void refresh() {
        // Each scope is checked on its own because either may be null, for example when the
        // session was opened with IdentityScopeType.None.
        if (identityScope != null) {
            identityScope.clear();
        }
        if (identityScopeLong != null) {
            identityScopeLong.clear();
        }
    }
}
