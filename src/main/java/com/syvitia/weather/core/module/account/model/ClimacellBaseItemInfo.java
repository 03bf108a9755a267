package com.syvitia.weather.core.module.account.model;

/**
 * One measured value of a weather reply, {"value": ...}: a number or a string by field.
 */
public class ClimacellBaseItemInfo<T> {
    public T value;
}
