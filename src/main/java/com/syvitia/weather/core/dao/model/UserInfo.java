package com.syvitia.weather.core.dao.model;

/**
 * A row of USER_INFO: the local copy of a user, keyed by user name.
 */
public class UserInfo {
    private String userName;
    private String nickName;
    private String userEmail;
    private String userId;

    public UserInfo() {
    }

    public UserInfo(String userName, String nickName, String userEmail, String userId) {
        this.userName = userName;
        this.nickName = nickName;
        this.userEmail = userEmail;
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
