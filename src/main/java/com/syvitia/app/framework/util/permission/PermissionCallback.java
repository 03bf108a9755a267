package com.syvitia.app.framework.util.permission;

public interface PermissionCallback {

    void onGranted();

    void onDenied(String failPermission);
}
