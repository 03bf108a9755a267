package com.syvitia.weather.core.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.syvitia.weather.core.dao.model.UserInfo;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for the USER_INFO table: the local copy of a user, keyed by user name.
 */
public class UserInfoDao extends AbstractDao<UserInfo, String> {

    public static final String TABLENAME = "USER_INFO";

    /** Ordinals follow the column order of createTable, the bind indexes and readEntity. */
    public static class Properties {
        public final static Property UserName = new Property(0, String.class, "userName", true, "USER_NAME");
        public final static Property NickName = new Property(1, String.class, "nickName", false, "NICK_NAME");
        public final static Property UserEmail = new Property(2, String.class, "userEmail", false, "USER_EMAIL");
        public final static Property UserId = new Property(3, String.class, "userId", false, "USER_ID");
    }

    public UserInfoDao(DaoConfig config, DaoSessionSys daoSession) {
        super(config, daoSession);
    }

    public static void createTable(Database db, boolean ifNotExists) {
        db.execSQL("CREATE TABLE " + (ifNotExists ? "IF NOT EXISTS " : "") + "\"" + TABLENAME + "\" (" +
                "\"USER_NAME\" TEXT PRIMARY KEY NOT NULL," +
                "\"NICK_NAME\" TEXT," +
                "\"USER_EMAIL\" TEXT," +
                "\"USER_ID\" TEXT);");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserInfo entity) {
        stmt.clearBindings();
        if (entity.getUserName() != null) {
            stmt.bindString(1, entity.getUserName());
        }
        if (entity.getNickName() != null) {
            stmt.bindString(2, entity.getNickName());
        }
        if (entity.getUserEmail() != null) {
            stmt.bindString(3, entity.getUserEmail());
        }
        if (entity.getUserId() != null) {
            stmt.bindString(4, entity.getUserId());
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserInfo entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset) ? null : cursor.getString(offset);
    }

    @Override
    public UserInfo readEntity(Cursor cursor, int offset) {
        return new UserInfo(
                cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0),
                cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1),
                cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2),
                cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    public void readEntity(Cursor cursor, UserInfo entity, int offset) {
        entity.setUserName(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setNickName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUserEmail(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setUserId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
    }

    @Override
    protected final String updateKeyAfterInsert(UserInfo entity, long rowId) {
        return entity.getUserName();
    }

    @Override
    public String getKey(UserInfo entity) {
        return entity != null ? entity.getUserName() : null;
    }

    @Override
    public boolean hasKey(UserInfo entity) {
        return entity.getUserName() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
