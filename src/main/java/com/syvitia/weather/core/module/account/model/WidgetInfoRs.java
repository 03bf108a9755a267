package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class WidgetInfoRs {
    public List<WidgetInfo> list;
}
