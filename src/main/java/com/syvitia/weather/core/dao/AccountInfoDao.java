package com.syvitia.weather.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvitia.weather.core.dao.model.AccountInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the ACCOUNT_INFO table: an account that logged in on this device, keyed by user name.
 */
public class AccountInfoDao extends AbstractDao<AccountInfo, String> {

    public static final String TABLENAME = "ACCOUNT_INFO";

    /** Ordinals follow the column order of createTable, the bind indexes and readEntity. */
    public static class Properties {
        public final static Property UserName = new Property(0, String.class, "userName", true, "USER_NAME");
        public final static Property UserId = new Property(1, String.class, "userId", false, "USER_ID");
        public final static Property NickName = new Property(2, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserEmail = new Property(3, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property UserAvatar = new Property(4, String.class, "userAvatar", false, "USER_AVATAR");
        public final static Property LastModifyTime = new Property(5, long.class, "lastModifyTime", false, "LAST_MODIFY_TIME");
    }

    public AccountInfoDao(DaoConfig config, DaoSessionSys daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (" +
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"USER_ID\" TEXT," +
                "\"NICK_NAME\" TEXT," +
                "\"USER_EMAIL\" TEXT," +
                "\"USER_AVATAR\" TEXT," +
                "\"LAST_MODIFY_TIME\" INTEGER NOT NULL);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, AccountInfo entity) {
        stmt.clearBindings();
        if (entity.getUserName() != null) {
            stmt.bindString(1, entity.getUserName());
        }
        if (entity.getUserId() != null) {
            stmt.bindString(2, entity.getUserId());
        }
        if (entity.getNickName() != null) {
            stmt.bindString(3, entity.getNickName());
        }
        if (entity.getUserEmail() != null) {
            stmt.bindString(4, entity.getUserEmail());
        }
        if (entity.getUserAvatar() != null) {
            stmt.bindString(5, entity.getUserAvatar());
        }
        stmt.bindLong(6, entity.getLastModifyTime());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AccountInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public AccountInfo readEntity(Cursor cursor, int offset) {
        return new AccountInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3),
                cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4),
                cursor.getLong(offset + 5));
    }

    @Override
    public void readEntity(Cursor cursor, AccountInfo entity, int offset) {
        entity.setUserName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setUserId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setNickName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserEmail(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setUserAvatar(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setLastModifyTime(cursor.getLong(offset + 5));
    }

    @Override
    protected final String updateKeyAfterInsert(AccountInfo entity, long rowId) {
        return entity.getUserName();
    }

    @Override
    public String getKey(AccountInfo entity) {
        return entity != null ? entity.getUserName() : null;
    }

    @Override
    public boolean hasKey(AccountInfo entity) {
        return entity.getUserName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
