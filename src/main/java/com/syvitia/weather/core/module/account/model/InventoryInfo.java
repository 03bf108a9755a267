package com.syvitia.weather.core.module.account.model;

import java.util.List;

public class InventoryInfo {
    public List<SeriesInfo> series;
    /** Encrypted key of the tile URLs. */
    public String key;
}
