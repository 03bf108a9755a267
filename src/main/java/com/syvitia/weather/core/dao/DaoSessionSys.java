/*
 * Holds one DAO per entity table for a single greenDAO session. Each DAO gets its own clone of the
 * master's config, so the identity scope set up on it belongs to this session only and the
 * master's configs stay untouched. The constructor prepares every config before building the DAOs.
 * It then registers each DAO under its entity class so that generic session calls such as insert
 * or load can find it.
 */
package com.syvitia.weather.core.dao;

import android.database.sqlite.SQLiteDatabase;

import com.syvitia.weather.core.dao.model.AccountHelpInfo;
import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.dao.model.BannerInfoAd;
import com.syvitia.weather.core.dao.model.ReportEventInfo;
import com.syvitia.weather.core.dao.model.UserInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

public class DaoSessionSys extends AbstractDaoSession {

    private final DaoConfig accountInfoDaoConfig;
    private final DaoConfig accountHelpInfoDaoConfig;
    private final DaoConfig userInfoDaoConfig;
    private final DaoConfig reportEventInfoDaoConfig;
    private final DaoConfig bannerInfoAdDaoConfig;

    private final AccountInfoDao accountInfoDao;
    private final AccountHelpInfoDao accountHelpInfoDao;
    private final UserInfoDao userInfoDao;
    private final ReportEventInfoDao reportEventInfoDao;
    private final BannerInfoAdDao bannerInfoAdDao;

    public DaoSessionSys(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning before initIdentityScope matters because the map is shared by every session of
        // the master, and setting up the original would make sessions share cached entities. If a
        // DAO class is missing from the map, get returns null and the clone throws
        // NullPointerException.
        accountInfoDaoConfig = daoConfigMap.get(AccountInfoDao.class).clone();
        accountInfoDaoConfig.initIdentityScope(type);

        accountHelpInfoDaoConfig = daoConfigMap.get(AccountHelpInfoDao.class).clone();
        accountHelpInfoDaoConfig.initIdentityScope(type);

        userInfoDaoConfig = daoConfigMap.get(UserInfoDao.class).clone();
        userInfoDaoConfig.initIdentityScope(type);

        reportEventInfoDaoConfig = daoConfigMap.get(ReportEventInfoDao.class).clone();
        reportEventInfoDaoConfig.initIdentityScope(type);

        bannerInfoAdDaoConfig = daoConfigMap.get(BannerInfoAdDao.class).clone();
        bannerInfoAdDaoConfig.initIdentityScope(type);

        // Each config already carries its identity scope when its DAO is built, and passing this
        // session lets the DAO run work in this session's transactions.
        accountInfoDao = new AccountInfoDao(accountInfoDaoConfig, this);
        accountHelpInfoDao = new AccountHelpInfoDao(accountHelpInfoDaoConfig, this);
        userInfoDao = new UserInfoDao(userInfoDaoConfig, this);
        reportEventInfoDao = new ReportEventInfoDao(reportEventInfoDaoConfig, this);
        bannerInfoAdDao = new BannerInfoAdDao(bannerInfoAdDaoConfig, this);

        // Maps each entity class to its DAO so the session's generic methods pick the DAO from the
        // entity's class.
        registerDao(AccountInfo.class, accountInfoDao);
        registerDao(AccountHelpInfo.class, accountHelpInfoDao);
        registerDao(UserInfo.class, userInfoDao);
        registerDao(ReportEventInfo.class, reportEventInfoDao);
        registerDao(BannerInfoAd.class, bannerInfoAdDao);
    }

    public void clear() {
        // Drops the cached entities of all five DAOs; the database rows stay as they are, and
        // later loads read them again.
        accountInfoDaoConfig.clearIdentityScope();
        accountHelpInfoDaoConfig.clearIdentityScope();
        userInfoDaoConfig.clearIdentityScope();
        reportEventInfoDaoConfig.clearIdentityScope();
        bannerInfoAdDaoConfig.clearIdentityScope();
    }

    @Override
    public <T> void registerDao(Class<T> clazz, AbstractDao<T, ?> abstractDao) {
        super.registerDao(clazz, abstractDao);
    }

    public AccountInfoDao getAccountInfoDao() {
        return accountInfoDao;
    }

    public AccountHelpInfoDao getAccountHelpInfoDao() {
        return accountHelpInfoDao;
    }

    public UserInfoDao getUserInfoDao() {
        return userInfoDao;
    }

    public ReportEventInfoDao getReportEventInfoDao() {
        return reportEventInfoDao;
    }

    public BannerInfoAdDao getBannerInfoAdDao() {
        return bannerInfoAdDao;
    }

    public SQLiteDatabase getSQLiteDatabase() {
        // The cast holds only when the raw database is an Android SQLiteDatabase, as with the
        // StandardDatabase that DaoMasterSys creates.
        return (SQLiteDatabase) getDatabase().getRawDatabase();
    }

}
