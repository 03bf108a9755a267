package com.syvitia.android.weather.ui.main.presenter;

import com.syvitia.weather.core.module.account.model.CurrWeatherRs;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.model.PlaceItem;

/**
 * The map page's view. The page takes forecasts and place changes from events, so the presenter's
 * direct calls for them change nothing.
 */
public interface IMainView extends MainContract.MainView {

    void getPlaceByLocation(double lat, double lon);

    void getPlaceByGeoPointResult(PlaceItem item, boolean success);

    @Override
    default void showForecast(PlaceItem place, CurrWeatherRs currWeather, ForecastRs forecast) {
    }

    @Override
    default void refreshPlaceList() {
    }
}
