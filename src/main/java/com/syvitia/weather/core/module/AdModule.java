package com.syvitia.weather.core.module;

import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.httprequest.model.HttpSubscriber;
import com.syvitia.weather.core.module.model.PayItemRs;

import java.util.TreeMap;

/**
 * What the user can buy to remove ads or go pro.
 */
public class AdModule extends BaseModule {

    public void getPayItems(HttpApiCallBack<PayItemRs> callback) {
        TreeMap<String, Object> params = new TreeMap<>();
        HttpRequestModule http = WeatherCore.getInstance().getHttpRequestModule();
        http.getRunner().execute(http.getUseCaseRepository().getPayItems(params, params), new HttpSubscriber<>(callback));
    }
}
