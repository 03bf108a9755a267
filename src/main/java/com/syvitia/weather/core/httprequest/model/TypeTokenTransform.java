package com.syvitia.weather.core.httprequest.model;

import com.syvitia.weather.core.module.account.model.LoginInfo;

import java.lang.reflect.Type;

/**
 * The types of the replies whose data comes as JSON text.
 */
public class TypeTokenTransform {

    public enum EnumType {
        regist
    }

    public static Type getType(EnumType type) {
        switch (type) {
            case regist:
            default:
                return LoginInfo.class;
        }
    }
}
