/*
 * Sends account requests for registration, verification codes, password reset and a test login
 * through the shared HttpRequestModule. Each method fills a TreeMap with form fields and passes it
 * as both arguments of the matching use case. The three public account methods deliver results
 * through HttpSubscriber. test instead uses HttpEncryptSubscriber with the regist type transform,
 * so its callback gets a LoginInfo in the same way register does.
 */
package com.syvitia.weather.core.module.account;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpEncryptSubscriber;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.httprequest.model.TypeTokenTransform;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.account.model.BaseInfoRs;
import com.syvitia.weather.core.module.account.model.LoginInfo;
import com.syvitia.weather.core.module.account.model.VerifyCodeInfo;

import java.util.TreeMap;

public class RegisterModule extends BaseModule {

    private HttpRequestModule getHttpRequestModule(){
        // Looked up on the WeatherCore singleton each time, not cached.
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    //注册
    public void register(String email,String pwd,HttpApiCallBack<LoginInfo> callback)throws Exception{
        // The TreeMap orders fields by key, so "email" comes before "password".
        TreeMap<String,Object> requestParams = new TreeMap<>();
        requestParams.put("email",email);
        requestParams.put("password",pwd);
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().regist(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //发送验证码
    public void sendVerificationCode(String email,HttpApiCallBack<VerifyCodeInfo> callback)throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        requestParams.put("email",email);
        // Only the email is sent; the server's reply arrives as VerifyCodeInfo.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().sendVerificationCode(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //修改密码
    public void resetpwd(String email,String pwd,String code,HttpApiCallBack<BaseInfoRs> callback)throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        requestParams.put("email",email);
        requestParams.put("password",pwd);
        // The reset request carries a "code" field alongside the email and the new password.
        requestParams.put("code",code);
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().resetpwd(requestParams,requestParams),new HttpSubscriber(callback));
    }

    //测试
    public void test(HttpApiCallBack<LoginInfo> callback)throws Exception{
        TreeMap<String,Object> requestParams = new TreeMap<>();
        // Uses fixed credentials instead of caller input.
        requestParams.put("email","tester@mail.example");
        requestParams.put("password","YOUR_PASSWORD");
        // HttpEncryptSubscriber with TypeTokenTransform.EnumType.regist decides how the response
        // is parsed for this request.
        getHttpRequestModule().getRunner().execute(getHttpRequestModule().getUseCaseRepository().test(requestParams,requestParams),new HttpEncryptSubscriber(callback,TypeTokenTransform.EnumType.regist));
    }

}
