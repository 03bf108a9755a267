package com.syvitia.libs.auth.bean;

/**
 * The signed-in user of a third-party sign-in: its token, id, name and avatar.
 */
public class CryptoUtil {
    public String token;
    public String userId;
    public String userName;
    public String avatarUrl;
}
