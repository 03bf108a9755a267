package com.syvitia.weather.core.module.account.model;

/**
 * The user of the login and register replies.
 */
public class UserInfo {
    private long id;
    private String name;
    private String email;
    private String photo;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoto() {
        return photo;
    }
}
