package com.syvitia.android.weather.ui.main.presenter;

import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.module.system.model.LocationInfo;

/**
 * The main pages' presenter, and the view it reports to.
 */
public interface MainContract {

    /**
     * Turns a location fix into the current place (/location/oneself); silent skips the search
     * screen and toast on failure.
     */
    void locateOneSelf(LocationInfo location, boolean silent);

    void refreshCurrentPlace();

    /**
     * Looks up the place at a point of the map; answers with MapRequestLocResultEvent.
     */
    void locateOnMap(double lat, double lng);

    PlaceItem getCurrentPlace();

    /**
     * The owner the page's requests are bound to.
     */
    Object getCallbackOwner();

    interface MainView {
        void showForecast(PlaceItem place, CurrWeatherRs currWeather, ForecastRs forecast);

        void refreshPlaceList();
    }
}
