/*
 * Keeps the current user's session state. A key token and per-user wealth info are cached in
 * memory and persisted in the "userInfo" preferences. The current account comes from greenDAO
 * tables: the AccountHelpInfo row with IsLastLogin==1 gives the user name that is looked up in
 * AccountInfo. registerSuccess clears the previous login, binds the new user id to statistics and
 * ConfigMng, and writes AccountHelpInfo, AccountInfo and UserInfo rows. loginOut clears the flags
 * and marks the cached account for reload, and the next getCurrAccountInfo reloads it lazily.
 * onCreate must run first, because the preference methods use the helper it creates.
 */
package com.syvitia.weather.core.module.account;

import android.content.ContentValues;
import android.text.TextUtils;

import com.syvitia.app.common.preference.PreferenceHelper;
import com.syvitia.common.GlobalFlags;
import com.syvitia.common.LogUtils;
import com.syvitia.libs.statistics.StatisticsAgent;
import com.syvitia.weather.core.IInterCore;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.AccountHelpInfoDao;
import com.syvitia.weather.core.dao.AccountInfoDao;
import com.syvitia.weather.core.dao.DaoSessionSys;
import com.syvitia.weather.core.dao.UserInfoDao;
import com.syvitia.weather.core.dao.model.AccountHelpInfo;
import com.syvitia.weather.core.dao.model.AccountInfo;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.BaseInfoRs;
import com.syvitia.weather.core.module.account.model.InitInfo;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.UserInfo;
import com.syvitia.weather.core.module.account.model.UserWealthInfo;
import com.syvitia.weather.core.module.system.ConfigMng;
import com.syvitia.weather.core.utils.AppUtils;
import com.syvitia.weather.core.utils.GsonUtil;

import java.util.TreeMap;

import org.acra.ACRA;
import org.greenrobot.greendao.query.WhereCondition;

public class UserModule extends BaseModule {
    private static final String TAG = "UserModule";

    /**
     * 偏好设置的名字
     */
    public static final String PREFERENCE_NAME = "userInfo";
    /**
     * Preference key under which the session token is stored.
     */
    private final String KEY_TOKEN = "key_token";
    /**
     * Prefix for the wealth key, with the numeric user id appended; user 42 maps to
     * "key_wealth_info42".
     */
    private final static String KEY_WEALTH_INFO = "key_wealth_info";
    /**
     * Set by setAccountNeedRefresh and cleared by refreshAccountData once a reload attempt
     * finishes.
     */
    private boolean mNeedReload = false;
    /**
     * In-memory copy of the token; an empty value makes getKeyToken read it from preferences
     * again.
     */
    private String token;

    // 偏好设置工具
    private PreferenceHelper mConfigUtil;

    // 当前登录的帐号信息
    private AccountInfo mCurrAInfo;


    /**
     * 财富信息对应的用户id
     */
    private long mCurrUserId;

    // 用户财富信息
    private UserWealthInfo mCurrWealthInfo;



    @Override
    public void onCreate(IInterCore core) {
        super.onCreate(core);
        // The preference helper exists only after this call; the token and wealth methods need it.
        mConfigUtil = new PreferenceHelper(getAppContext(), PREFERENCE_NAME);
    }

    /**
     * 设置keyToken
     * @param token
     */
    public void setKeyToken(String token) {
        // Once any non-empty token exists, in memory or in preferences, a new value is ignored.
        // Only clearLoginFlag, which empties it, and registerSuccess, which writes it directly,
        // replace it.
        if (!TextUtils.isEmpty(getKeyToken())) //已有值的情况下不能重设
            return;
        this.token = token;

        // The new token is persisted and committed right away.
        mConfigUtil.saveStringKey(KEY_TOKEN, token);
        mConfigUtil.commitSync();
    }

    /**
     * 获取keyToken
     */
    public String getKeyToken() {
        // The preference default is "", so when no token is stored this re-reads preferences on
        // every call and returns an empty string.
        if (TextUtils.isEmpty(token)) {
            token = mConfigUtil.loadStringKey(KEY_TOKEN, "");
            return token;
        } else {
            return token;
        }
    }

    /**
     * 保存用户财富信息到本地
     *
     */
    public void saveWealthInfo(UserWealthInfo userInfo) {
        // The cache and its user id are updated even for null. A null therefore clears the
        // in-memory value for the current user and leaves the stored copy as it was.
        mCurrWealthInfo = userInfo;
        long userId = AppUtils.getUserId();
        mCurrUserId = userId;
        if (userInfo == null) {
            return;
        }

        // 同步保存到文件中
        mConfigUtil.saveStringKey(KEY_WEALTH_INFO + String.valueOf(userId), GsonUtil.getInstance().toJson(userInfo));

        mConfigUtil.commitSync();
    }

    /**
     * 获取当前登录用户的财富信息
     *
     */
    public UserWealthInfo getCurrWealthInfo() {
        long loginId = AppUtils.getUserId();
        // The cache is reused only if it belongs to the current login id. If it was loaded for
        // user 7 and user 9 is now logged in, the JSON stored under user 9's key is parsed, or
        // null is returned when nothing is stored.
        if (mCurrWealthInfo == null || loginId != mCurrUserId) {
            String json = mConfigUtil.loadStringKey(KEY_WEALTH_INFO + String.valueOf(loginId), null);
            if (json != null) {
                mCurrWealthInfo = GsonUtil.getInstance().fromJson(json, UserWealthInfo.class);
            } else {
                mCurrWealthInfo = null;
            }
        }
        return mCurrWealthInfo;
    }




    private HttpRequestModule getHttpRequestModule() {
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    private AccountInfoDao getAccountInfoDao() {
        return mImCore.getDbModule().getDaoSessionSys().getAccountInfoDao();
    }

    /**
     * Unlike getAccountInfoDao, this checks for a missing DAO session, reports it to ACRA and
     * returns null.
     */
    private AccountHelpInfoDao getAccountHelpInfoDao() {
        DaoSessionSys daoSessionSys = mImCore.getDbModule().getDaoSessionSys();

        if (daoSessionSys == null) {
            Exception e = new Exception("AccountHelpInfoDao daoSessionSys = null");
            ACRA.getErrorReporter().handleException(e, GlobalFlags.logEnabled);
            return null;
        } else {
            return daoSessionSys.getAccountHelpInfoDao();
        }
    }

    /**
     * 清理数据和数据库信息
     */
    public void setAccountNeedRefresh() {

        // Drops the cached account and resets its help info, so the next getCurrAccountInfo reads
        // from the database.
        mNeedReload = true;
        if (mCurrAInfo != null) {
            mCurrAInfo.resetAccountHelpInfo();
        }
        mCurrAInfo = null;
    }

    private void refreshAccountData() {
        try {
            // The database is queried only when nothing is cached or a reload was requested.
            if (mCurrAInfo == null || mNeedReload) {
                AccountHelpInfo helper = getCurrAccountHelper();
                if (helper != null) {
                    String userName = helper.getUserName();
                    // A helper row with an empty user name leaves mCurrAInfo unchanged.
                    if (!TextUtils.isEmpty(userName)) {
                        mCurrAInfo = getAccountInfoDao().load(userName);
                    }
                } else {
                    mCurrAInfo = null;
                }
            }

            // If loading throws before this line, mNeedReload stays set, so the next call tries
            // again.
            mNeedReload = false;
        } catch (Throwable throwable) {
            // Any database or lookup error is only logged; callers then see whatever mCurrAInfo
            // held.
            LogUtils.logError(throwable.getMessage());
        }
    }

    /**
     * 登陆过的表中查询是否是当前帐号的AccountHelperInfo
     *
     */
    private AccountHelpInfo getCurrAccountHelper() {
        //条件查询IsLastLogin==1
        final WhereCondition isLastLogin = AccountHelpInfoDao.Properties.IsLastLogin.eq(1);
        AccountHelpInfoDao dao = getAccountHelpInfoDao();

        // Both null checks return null, which refreshAccountData treats as no logged-in account.
        if (dao == null) {
            LogUtils.logError("AccountModule getCurrAccountHelper accountHelpInfoDao = null");
            return null;
        }
        if (dao.getDatabase() == null) {
            LogUtils.logError("AccountModule AccountHelperDatabase = null");
            return null;
        }
        // greenDAO's unique() returns null when no row matches and throws when more than one row
        // matches. Such an exception is caught in refreshAccountData.
        return dao.queryBuilder().where(isLastLogin).build().unique();
    }

    /**
     * 获取当前登录用户的账户信息
     *
     */
    public AccountInfo getCurrAccountInfo() {
        refreshAccountData();
        return mCurrAInfo;
    }

    /**
     * 获取当前用户id,先从内存中获取账户信息，再从我们保存的本地文件中获取(需要耗用时间)
     */
    public String getUserId() {
        // Loads from the database only when no account is cached, and returns null when no
        // last-login row or matching account exists.
        if (mCurrAInfo == null) {
            getCurrAccountInfo();
        }
        if (mCurrAInfo == null) {
            return null;
        } else {
            return mCurrAInfo.getUserId();
        }
    }

    /**
     * 成功注册时调用
     */
    public void registerSuccess(LoginInfo info) {
        /** 退出上一个账号的 */
        clearLoginFlag();
        //加载user
        UserInfo userInfo = info.user;
        // info.user must be present; its numeric id becomes the string key used in statistics,
        // ConfigMng and the account tables.
        long userId = userInfo.getId();

        StatisticsAgent.getInstance().bindUserIdentifier(String.valueOf(userId));

        // Stores the new user id under ConfigMng.APP_USERUID and commits it.
        ConfigMng.getInstance().saveStringKey(ConfigMng.APP_USERUID, String.valueOf(userId));
        ConfigMng.getInstance().commitSync();
        LoginModule.modifyDevSubmitParams(this.getAppContext());

        AccountHelpInfo helpInfo = new AccountHelpInfo();
        //设置用户id，用户名，用户密码,密钥
        helpInfo.setUserId(userId);
        // When the name is empty the email is used and written back into userInfo, so the help
        // row, AccountInfo and UserInfo all share that name.
        if (TextUtils.isEmpty(userInfo.getName())){
            String userName = userInfo.getEmail();
            userInfo.setName(userName);
        }
        helpInfo.setUserName(userInfo.getName());
        helpInfo.setAccountName(userInfo.getName());
        // No password is kept locally; the server token is stored as the session key.
        helpInfo.setUserPwd("");
        // The token is written directly instead of through setKeyToken, which would ignore a new
        // value while one exists; clearLoginFlag has already emptied it here.
        token = info.token;
        mConfigUtil.saveStringKey(KEY_TOKEN, info.token);
        mConfigUtil.commitSync();
        helpInfo.setSessionKey(info.token);
        // clearLoginFlag has just set every row to 0, so this insert leaves a single
        // IsLastLogin==1 row, as getCurrAccountHelper expects.
        helpInfo.setIsLastLogin(1);
        //保存登陆过的帐号用于自动登陆等功能
       mImCore.getDbModule().getDaoSessionSys().getAccountHelpInfoDao().insertOrReplace(helpInfo);

        LogUtils.d(TAG, "======== login");

        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setUserName(userInfo.getName());
        accountInfo.setUserId(String.valueOf(userId));
        // Seconds since the epoch, not milliseconds.
        accountInfo.setLastModifyTime(System.currentTimeMillis() / 1000);

        accountInfo.setUserEmail(userInfo.getEmail());
        accountInfo.setUserAvatar(userInfo.getPhoto());

        // 保存帐号信息到我们的数据库中(AccountInfo表)
        getAccountInfoDao().insertOrReplace(accountInfo);

        // Merges into an existing UserInfo row with the same name, or creates a new one, and then
        // saves it.
        com.syvitia.weather.core.dao.model.UserInfo user = getUpdateUserInfoFromAccountInfo(accountInfo);
        mImCore.getDbModule().getDaoSessionSys().getUserInfoDao().insertOrReplace(user);
    }

    /**
     * 更新本地用户信息
     * @param accountInfo
     * @return
     */
    private com.syvitia.weather.core.dao.model.UserInfo getUpdateUserInfoFromAccountInfo(AccountInfo accountInfo){
        // An existing row found by user name is updated in place, which keeps any fields this
        // method does not set.
        com.syvitia.weather.core.dao.model.UserInfo userInfo = mImCore.getUserModule().getUserInfoByName(accountInfo.getUserName());
        if (userInfo == null){
            userInfo = new com.syvitia.weather.core.dao.model.UserInfo();
            userInfo.setUserName(accountInfo.getUserName());
        }
        // The nickname is overwritten only when the account has one; registerSuccess sets none, so
        // a stored nickname survives.
        if (accountInfo.getNickName() != null) {
            userInfo.setNickName(accountInfo.getNickName());
        }
        userInfo.setUserEmail(accountInfo.getUserEmail());
        userInfo.setUserId(accountInfo.getUserId());
        return userInfo;
    }


    /**
     * 从本地数据库查询用户信息
     */
    public com.syvitia.weather.core.dao.model.UserInfo getUserInfoByName(String userName) {
        // A null or empty name returns null without querying.
        if (TextUtils.isEmpty(userName)) {
            return null;
        }
        UserInfoDao dao = mImCore.getDbModule().getDaoSessionSys().getUserInfoDao();
        WhereCondition whereCondition = UserInfoDao.Properties.UserName.eq(userName);
        return dao.queryBuilder().where(whereCondition).build().unique();
    }


    /**
     * 清理上次登录的标记
     */
    public void clearLoginFlag() {
        token = "";
        mCurrWealthInfo = null;
        // The wealth entry for the current id is replaced with an empty string instead of being
        // removed.
        mConfigUtil.saveStringKey(KEY_WEALTH_INFO + AppUtils.getUserId(), "");
        mConfigUtil.saveStringKey(KEY_TOKEN, token);
        mConfigUtil.commitSync();

        AccountHelpInfoDao userDao = mImCore.getDbModule().getDaoSessionSys().getAccountHelpInfoDao();
        //更新将上次登录的助手信息逻辑更改为未登录
        ContentValues cv = new ContentValues();
        // Passing a null where clause to update sets IsLastLogin to 0 on every row.
        cv.put(AccountHelpInfoDao.Properties.IsLastLogin.columnName, 0);

        try {
            // A failed update is only logged, which can leave an old row still marked as the last
            // login.
            int ret = userDao.update(cv, null, null);
            LogUtils.d(TAG, "============================ logout Resule : " + String.valueOf(ret));
        } catch (Exception e) {
            LogUtils.e(TAG, "============================ logout Resule e : " + e.getMessage());
        }

    }


    // 登出
    public void loginOut() {
        // Flags are cleared first, then the cached account is dropped, so the next read finds no
        // last-login row.
        clearLoginFlag();
        setAccountNeedRefresh();
    }


    //初始化
    public void init(HttpApiCallBack<InitInfo> callback)throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // Init sends an empty field map.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().init(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //发送fcmToken
    public void sendFcmToken(String token,HttpApiCallBack<BaseInfoRs> callback)throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        requestParams.put("token",token);
        // The FCM token is sent as the "token" field; it is separate from the session token kept
        // in this class.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().sendFcmToken(requestParams,requestParams),new HttpSubscriber(callback));
    }
}
