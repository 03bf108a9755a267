/*
 * Builds request field maps for email login, third-party login and logout, and runs the matching
 * use case through the shared HttpRequestModule, with an HttpSubscriber wrapping the caller's
 * callback. Also offers a null-tolerant MD5 helper for passwords.
 */
package com.syvitia.weather.core.module.account;

import android.content.Context;

import com.syvitia.common.EncryptUtils;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.LoginOut;

import java.util.TreeMap;

/**
 * 登录管理器
 */

public class LoginModule extends BaseModule {
    private HttpRequestModule getHttpRequestModule(){
        // Fetched from the WeatherCore singleton on every call.
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    public static void modifyDevSubmitParams(final Context context) {

    }


    /**
     * 获取密码的MD5值，密码为null时返回null
     */
    public static String getMD5OfPassword(String password) {
        // A null password is returned as null instead of being passed to EncryptUtils.
        if (password == null) {
            return null;
        } else {
            return EncryptUtils.getMD5(password);
        }
    }

    public boolean isLogined(){
        return false;
    }

    //-----------------------------------------------登录---------------------------------------------

    public void login(String email,String password,HttpApiCallBack<LoginInfo> callback) throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // The password is sent exactly as given; login does not call getMD5OfPassword itself.
        requestParams.put("email",email);
        requestParams.put("password",password);
        // The same map is passed as both arguments of the use case, and the response reaches
        // callback through HttpSubscriber.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().login(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //第三方登录
    public void loginThird(int type,String account_id,String access_token,HttpApiCallBack<LoginInfo> callback) throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // The type is stored as a boxed Integer, unlike the other fields, which are strings.
        requestParams.put("type",type);
        requestParams.put("account_id",account_id);
        requestParams.put("access_token",access_token);
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().loginThird(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //登出
    public void logout(HttpApiCallBack<LoginOut> callback){
        // Logout sends an empty field map.
        TreeMap<String,Object> requestParams = new TreeMap<>();
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().logout(requestParams,requestParams),new HttpSubscriber(callback));

    }
}
