package com.syvitia.android.weather.ui.search.presenter;

import android.text.TextUtils;

import com.syvitia.app.framework.wl.presenter.BasePresenter;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.httprequest.HttpApiCallBack;
import com.syvitia.weather.core.module.account.model.CityDetailInfo;
import com.syvitia.weather.core.module.account.model.CityInfoListRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.LocationInfo;
import com.syvitia.weather.core.utils.LocationGeoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * City search (v1/location/search, page by page) and the cities at the device's location
 * (/location/oneself) for the search screen.
 */
public class SearchPresenter extends BasePresenter {

    private final SearchContract.SearchView view;

    /**
     * The keyword of the search shown, its last page loaded (from 0) and the cities of all its pages.
     */
    public String keyword;
    public int start;
    public final List<CityDetailInfo> resultList = new ArrayList<>();
    public boolean fromGuide;
    private boolean located;

    public SearchPresenter(SearchContract.SearchView view) {
        this.view = view;
    }

    /**
     * The name a place is shown under: the name the user gave it, else its city.
     */
    public static String getDisplayName(PlaceItem place) {
        return TextUtils.isEmpty(place.nickname) ? place.city : place.nickname;
    }

    public boolean isConnected() {
        return checkNetwork(true);
    }

    public void setCurrItem(PlaceItem item) {
        WeatherCore.getInstance().getPlaceModule().setCurrItem(item);
    }

    /**
     * Finds the device's location (the last known one, else the next fix), then the cities there;
     * the view hears of both steps.
     */
    public void startLocation() {
        view.updateLocatingState(true, false);
        located = false;
        LocationInfo last = WeatherCore.getInstance().getLocationModule().getLocation(this::onLocation, true);
        if (last != null) {
            onLocation(last);
        }
    }

    private boolean onLocation(LocationInfo location) {
        if (located || getCallbackOwner() == null) {
            return false;
        }
        located = true;
        if (location == null) {
            view.onLocationResult(new ArrayList<>());
        } else {
            LocationGeoUtil.getGeoAddress(getAppContext(), location);
            locate(location);
        }
        return false;
    }

    private void locate(LocationInfo l) {
        WeatherCore.getInstance().getWeatherModule().getLocationOneSelf(l.fLatitude, l.fLongitude, l.strCountryCode,
                l.strProvince, l.strSubAdmin, l.strCity, l.strSubLocality, new HttpApiCallBack<CityInfoListRs>(getCallbackOwner()) {
                    @Override
                    public void onResult(int errCode, String msg, CityInfoListRs rs) {
                        if (getCallbackOwner() != null) {
                            view.onLocationResult(errCode == 0 && rs != null && rs.list != null ? rs.list : new ArrayList<>());
                        }
                    }
                });
    }

    /**
     * The first page of a search: its cities replace the results.
     */
    public static class SearchResultCallback extends HttpApiCallBack<CityInfoListRs> {
        final SearchPresenter presenter;
        final String keyword;

        public SearchResultCallback(SearchPresenter presenter, Object owner) {
            super(owner);
            this.presenter = presenter;
            keyword = presenter.keyword;
        }

        @Override
        public void onResult(int errCode, String msg, CityInfoListRs rs) {
            // the screen is gone, or a newer search was typed meanwhile
            if (presenter.getCallbackOwner() == null || !TextUtils.equals(keyword, presenter.keyword)) {
                return;
            }
            if (errCode == 0 && rs != null && rs.list != null) {
                presenter.resultList.addAll(rs.list);
            }
            presenter.view.onSearchResult(presenter.resultList);
        }
    }

    /**
     * A further page: its cities are added after those shown; a failed page can be asked for again.
     */
    public static class MoreResultCallback extends SearchResultCallback {

        public MoreResultCallback(SearchPresenter presenter, Object owner) {
            super(presenter, owner);
        }

        @Override
        public void onResult(int errCode, String msg, CityInfoListRs rs) {
            if (errCode != 0 && TextUtils.equals(keyword, presenter.keyword)) {
                presenter.start--;
            }
            super.onResult(errCode, msg, rs);
        }
    }
}
