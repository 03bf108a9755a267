package com.syvitia.weather.core.httprequest;

/**
 * The answer of one backend call, on the main thread: errCode 0 with the reply's data, else the
 * reply's error code (or HTTP status, or -1 when the server could not be reached) and its message.
 */
public abstract class HttpApiCallBack<T> {

    /** What the call was made for (a screen's tag); may be null. */
    protected final Object owner;

    public HttpApiCallBack(Object owner) {
        this.owner = owner;
    }

    public abstract void onResult(int errCode, String msg, T parsed);
}
