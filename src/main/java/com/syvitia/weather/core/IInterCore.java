package com.syvitia.weather.core;

import android.content.Context;

import com.syvitia.weather.core.module.account.UserModule;
import com.syvitia.weather.core.module.system.DbModule;

/**
 * What the core hands to each module it starts.
 */
public interface IInterCore {
    Context getAppContext();

    DbModule getDbModule();

    UserModule getUserModule();
}
