package com.syvitia.weather.core.module.model;

import java.util.List;

public class PayItemRs {
    public List<PayItem> list;
}
