package com.syvitia.weather.core.dao.model;

/**
 * A row of ACCOUNT_HELP_INFO: the login of an account (session key, last-login flag), keyed by user name.
 */
public class AccountHelpInfo {
    private String userName;
    private long userId;
    private String accountName;
    private String userPwd;
    private String sessionKey;
    private int isLastLogin;

    public AccountHelpInfo() {
    }

    public AccountHelpInfo(String userName, long userId, String accountName, String userPwd, String sessionKey,
                           int isLastLogin) {
        this.userName = userName;
        this.userId = userId;
        this.accountName = accountName;
        this.userPwd = userPwd;
        this.sessionKey = sessionKey;
        this.isLastLogin = isLastLogin;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getAccountName() {
        return accountName;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public String getUserPwd() {
        return userPwd;
    }

    public void setUserPwd(String userPwd) {
        this.userPwd = userPwd;
    }

    public String getSessionKey() {
        return sessionKey;
    }

    public void setSessionKey(String sessionKey) {
        this.sessionKey = sessionKey;
    }

    public int getIsLastLogin() {
        return isLastLogin;
    }

    public void setIsLastLogin(int isLastLogin) {
        this.isLastLogin = isLastLogin;
    }
}
