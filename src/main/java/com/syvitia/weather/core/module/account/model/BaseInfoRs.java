package com.syvitia.weather.core.module.account.model;

public class BaseInfoRs {
}
