package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class CityInfoListRs {
    public List<CityDetailInfo> list;
}
