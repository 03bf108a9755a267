package com.syvitia.weather.core.module.account.model;

public class LoginInfo {
    public UserInfo user;
    public String token;
}
