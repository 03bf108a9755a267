package com.syvitia.app.framework.util.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions: checks, and requests whose answer BaseActivity hands back through
 * onRequestPermissionsResult.
 */
public final class PermissionHelper {

    private static final int REQUEST_CODE = 0x5e7;
    private static final PermissionHelper INSTANCE = new PermissionHelper();

    private PermissionCallback pendingCallback;
    private String[] pendingPermissions;

    public static PermissionHelper getInstance() {
        return INSTANCE;
    }

    public boolean hasPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public void requestPermissions(Activity activity, String[] permissions, PermissionCallback callback) {
        pendingCallback = callback;
        pendingPermissions = permissions;
        ActivityCompat.requestPermissions(activity, permissions, REQUEST_CODE);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        PermissionCallback callback = pendingCallback;
        if (requestCode != REQUEST_CODE || callback == null) {
            return;
        }
        pendingCallback = null;
        String[] requested = pendingPermissions;
        pendingPermissions = null;
        if (grantResults.length == 0 && requested != null && requested.length > 0) {
            callback.onDenied(requested[0]);
            return;
        }
        for (int i = 0; i < permissions.length; i++) {
            if (i >= grantResults.length || grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                callback.onDenied(permissions[i]);
                return;
            }
        }
        callback.onGranted();
    }
}
