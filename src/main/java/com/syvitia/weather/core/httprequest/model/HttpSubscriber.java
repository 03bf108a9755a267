package com.syvitia.weather.core.httprequest.model;

import com.syvitia.weather.core.httprequest.HttpApiCallBack;

import retrofit2.HttpException;
import rx.Subscriber;

/**
 * Hands a reply envelope, or the failure of its request, to the callback.
 */
public class HttpSubscriber<T> extends Subscriber<BaseModel<T>> {
    /** The error code when no reply came (no network, timeout, unreadable reply). */
    public static final int ERR_NETWORK = -1;

    private final HttpApiCallBack<T> callback;

    public HttpSubscriber(HttpApiCallBack<T> callback) {
        this.callback = callback;
    }

    @Override
    public void onNext(BaseModel<T> model) {
        if (callback == null) {
            return;
        }
        if (model == null) {
            callback.onResult(ERR_NETWORK, "empty reply", null);
        } else {
            callback.onResult(model.code, model.msg, model.data);
        }
    }

    @Override
    public void onError(Throwable e) {
        if (callback != null) {
            int code = e instanceof HttpException ? ((HttpException) e).code() : ERR_NETWORK;
            callback.onResult(code, e.getMessage(), null);
        }
    }

    @Override
    public void onCompleted() {
    }
}
