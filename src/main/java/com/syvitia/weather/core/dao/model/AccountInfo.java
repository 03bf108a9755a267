package com.syvitia.weather.core.dao.model;

import java.util.List;

/**
 * A row of ACCOUNT_INFO: an account that logged in on this device, keyed by its user name.
 */
public class AccountInfo {
    private String userName;
    private String userId;
    private String nickName;
    private String userEmail;
    private String userAvatar;
    private long lastModifyTime;

    /** The helper rows of this account, cached once read; not a column. */
    private List<AccountHelpInfo> accountHelpInfo;

    public AccountInfo() {
    }

    public AccountInfo(String userName, String userId, String nickName, String userEmail, String userAvatar,
                       long lastModifyTime) {
        this.userName = userName;
        this.userId = userId;
        this.nickName = nickName;
        this.userEmail = userEmail;
        this.userAvatar = userAvatar;
        this.lastModifyTime = lastModifyTime;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserAvatar() {
        return userAvatar;
    }

    public void setUserAvatar(String userAvatar) {
        this.userAvatar = userAvatar;
    }

    public long getLastModifyTime() {
        return lastModifyTime;
    }

    public void setLastModifyTime(long lastModifyTime) {
        this.lastModifyTime = lastModifyTime;
    }

    public synchronized void resetAccountHelpInfo() {
        accountHelpInfo = null;
    }
}
