package com.syvitia.weather.core.module.model;

public class PayConfirmRs {
}
