package com.syvitia.android.weather.ui.search.presenter;

import com.syvitia.weather.core.module.account.model.CityDetailInfo;

import java.util.List;

/**
 * The city search screen as its presenter sees it.
 */
public interface SearchContract {

    interface SearchView {
        /**
         * The cities found so far for the keyword (every page loaded); empty when none or on failure.
         */
        void onSearchResult(List<CityDetailInfo> result);

        /**
         * The cities at the device's location; empty when it could not be found.
         */
        void onLocationResult(List<CityDetailInfo> result);

        /**
         * isLocating true while a location is being found; false when it ended (finished: the
         * user gave up).
         */
        void updateLocatingState(boolean isLocating, boolean finished);
    }
}
