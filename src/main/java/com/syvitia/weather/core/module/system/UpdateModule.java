/*
 * Requests version update information through the shared HttpRequestModule runner and delivers the
 * result to the caller's HttpApiCallBack, wrapped in an HttpSubscriber.
 */
package com.syvitia.weather.core.module.system;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.BaseModule;
import com.syvitia.weather.core.module.HttpRequestModule;
import com.syvitia.weather.core.module.system.model.UpdateInfo;

import java.util.TreeMap;

public class UpdateModule extends BaseModule {

    private HttpRequestModule getHttpRequestModule() {
        return WeatherCore.getInstance().getHttpRequestModule();
    }

    public void updateVersion(HttpApiCallBack<UpdateInfo> httpApiCallBack) throws Exception{
        // The same empty TreeMap is passed for both parameter arguments, so the request carries no
        // caller-supplied values.
        TreeMap<String, Object> params = new TreeMap<>();

        getHttpRequestModule().getRunner().execute(
                getHttpRequestModule().getUseCaseRepository().updateVersion(params, params),
                new HttpSubscriber<>(httpApiCallBack));
    }
}
