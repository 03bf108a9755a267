package com.syvitia.weather.core.module.account.model;

import java.util.List;

/**
 * One radar series: its time and the forecast frame times, in seconds.
 */
public class SeriesInfo {
    public Long ts;
    public List<Long> fts;
}
