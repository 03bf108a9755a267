package com.syvitia.weather.core.httprequest.model;

/**
 * The envelope of every backend reply: {"code": 0, "msg": "...", "data": {...}}; code 0 is success.
 */
public class BaseModel<T> {
    public int code;
    public String msg;
    public T data;
}
