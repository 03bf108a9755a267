package com.syvitia.weather.core.httprequest.model;

import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.utils.GsonUtil;

/**
 * Like HttpSubscriber, for replies whose data is JSON text: the callback gets it parsed as the
 * given type.
 */
public class HttpEncryptSubscriber extends HttpSubscriber<String> {
    private final HttpApiCallBack callback;
    private final TypeTokenTransform.EnumType type;

    public HttpEncryptSubscriber(HttpApiCallBack callback, TypeTokenTransform.EnumType type) {
        super(callback);
        this.callback = callback;
        this.type = type;
    }

    @Override
    public void onNext(BaseModel<String> model) {
        if (model == null || model.data == null) {
            super.onNext(model);
            return;
        }
        Object parsed;
        try {
            parsed = GsonUtil.getInstance().fromJson(model.data, TypeTokenTransform.getType(type));
        } catch (RuntimeException e) {
            callback.onResult(ERR_NETWORK, e.getMessage(), null);
            return;
        }
        callback.onResult(model.code, model.msg, parsed);
    }
}
