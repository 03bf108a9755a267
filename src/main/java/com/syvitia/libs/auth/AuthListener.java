package com.syvitia.libs.auth;

import com.syvitia.libs.auth.bean.CryptoUtil;

/**
 * The outcome of a third-party sign-in.
 */
public interface AuthListener {

    void onSuccess(CryptoUtil userInfo);

    void onCancel();

    void onError(Exception error);
}
