package com.syvitia.weather.core.module.life_index.model;

/**
 * One life-index card of the home page and whether it is shown.
 */
public class IndexManagerInfo {
    public int id;
    public boolean isAdd;

    public IndexManagerInfo(int id, boolean isAdd) {
        this.id = id;
        this.isAdd = isAdd;
    }
}
