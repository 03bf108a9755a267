package com.syvitia.weather.core.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.syvitia.common.LogUtils;
import com.syvitia.weather.core.dao.model.AccountHelpInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the ACCOUNT_HELP_INFO table: the login of an account (session key, IS_LAST_LOGIN 1 for the current one), keyed by user name.
 */
public class AccountHelpInfoDao extends AbstractDao<AccountHelpInfo, String> {

    public static final String TABLENAME = "ACCOUNT_HELP_INFO";

    /** Ordinals follow the column order of createTable, the bind indexes and readEntity. */
    public static class Properties {
        public final static Property UserName = new Property(0, String.class, "userName", true, "USER_NAME");
        public final static Property UserId = new Property(1, long.class, "userId", false, "USER_ID");
        public final static Property AccountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property UserPwd = new Property(3, String.class, "userPwd", false, "USER_PWD");
        public final static Property SessionKey = new Property(4, String.class, "sessionKey", false, "SESSION_KEY");
        public final static Property IsLastLogin = new Property(5, int.class, "isLastLogin", false, "IS_LAST_LOGIN");
    }

    public AccountHelpInfoDao(DaoConfig config, DaoSessionSys daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (" +
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"USER_ID\" INTEGER NOT NULL," +
                "\"ACCOUNT_NAME\" TEXT," +
                "\"USER_PWD\" TEXT," +
                "\"SESSION_KEY\" TEXT," +
                "\"IS_LAST_LOGIN\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountHelpInfo entity) {
        stmt.clearBindings();
        if (entity.getUserName() != null) {
            stmt.bindString(1, entity.getUserName());
        }
        stmt.bindLong(2, entity.getUserId());
        if (entity.getAccountName() != null) {
            stmt.bindString(3, entity.getAccountName());
        }
        if (entity.getUserPwd() != null) {
            stmt.bindString(4, entity.getUserPwd());
        }
        if (entity.getSessionKey() != null) {
            stmt.bindString(5, entity.getSessionKey());
        }
        stmt.bindLong(6, entity.getIsLastLogin());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountHelpInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public AccountHelpInfo readEntity(Cursor cursor, int offset) {
        return new AccountHelpInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.getLong(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getInt(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, AccountHelpInfo entity, int offset) {
        entity.setUserName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.getLong(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserPwd(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setSessionKey(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIsLastLogin(cursor.getInt(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(AccountHelpInfo entity, long rowId) {
        return entity.getUserName();
    }

    @Override
    public String getKey(AccountHelpInfo entity) {
        return entity != null ? entity.getUserName() : null;
    }

    @Override
    public boolean hasKey(AccountHelpInfo entity) {
        return entity.getUserName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

    /**
     * Updates the rows matching where (all rows for null) in a transaction; the number of rows
     * updated, 0 on failure. Cached entities are dropped so later loads read the rows.
     */
    public int update(final ContentValues cValues, final String where, final String[] whereArgs) {
        int size = 0;
        try {
            size = getSession().callInTx(() -> ((SQLiteDatabase) getDatabase().getRawDatabase())
                    .update(getTablename(), cValues, where, whereArgs));
        } catch (Exception e) {
            LogUtils.e(TABLENAME, "update failed: " + e.getMessage());
        }
        if (identityScope != null) {
            identityScope.clear();
        }
        return size;
    }
}
