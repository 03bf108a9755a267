package com.syvitia.weather.core.module.model;

import com.syvitia.weather.core.module.account.model.CityDetailInfo;

/**
 * A place the user follows: a searched city, or the located one (isLocSelect).
 */
public class PlaceItem {
    public long id;
    public String city;
    public String nickname;
    public String country;
    public GeoPoint geoPoint;
    public boolean isLocSelect;
    public boolean isWarnRemind;

    /** x is the latitude, y the longitude. */
    public static class GeoPoint {
        public double x;
        public double y;
    }

    /** The same place: the same id. */
    @Override
    public boolean equals(Object o) {
        return o instanceof PlaceItem && ((PlaceItem) o).id == id;
    }

    @Override
    public int hashCode() {
        return Long.hashCode(id);
    }

    public static PlaceItem convertCityDetailInfo(CityDetailInfo info, boolean isLocSelect) {
        PlaceItem item = new PlaceItem();
        item.id = info.id;
        item.city = info.name;
        item.nickname = info.name;
        item.country = info.country;
        item.geoPoint = new GeoPoint();
        item.geoPoint.x = info.lat;
        item.geoPoint.y = info.lon;
        item.isLocSelect = isLocSelect;
        return item;
    }
}
