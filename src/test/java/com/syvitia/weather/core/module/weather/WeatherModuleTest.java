package com.syvitia.weather.core.module.weather;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.dao.model.BannerInfoAd;
import com.syvitia.weather.core.module.account.model.ForecastDailyData;
import com.syvitia.weather.core.module.account.model.ForecastRs;
import com.syvitia.weather.core.module.life_index.model.BaseLifeIndexInfo;
import com.syvitia.weather.core.module.model.PlaceItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/** H3 (weather cache) and H4's banner table. */
@RunWith(RobolectricTestRunner.class)
public class WeatherModuleTest {
    private final WeatherModule weather = WeatherCore.getInstance().getWeatherModule();

    private static ForecastDailyData day(String date, double max) {
        return new Gson().fromJson("{\"observation_time\":{\"value\":\"" + date + "\"},\"temp\":[{\"min\":{\"value\":1.0}},"
                + "{\"max\":{\"value\":" + max + "}}]}", ForecastDailyData.class);
    }

    @Test
    public void forecastsAndIndexesAreCachedByPlace() {
        ForecastRs forecast = new Gson().fromJson("{\"daily\":{\"list\":[]},\"currently\":{\"weather_code\":{\"value\":\"rain\"}}}",
                ForecastRs.class);
        forecast.daily.list.add(day("2020-01-01", 30.5));
        weather.saveForecast(7, 22.5, 114.1, forecast);
        PlaceItem place = new PlaceItem();
        place.id = 7;
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = 22.5;
        place.geoPoint.y = 114.1;
        WeatherCore.getInstance().getPlaceModule().setCurrItem(place);

        ForecastRs cached = weather.getCurrPlaceForecastLocal();
        assertEquals(30.5, cached.daily.list.get(0).temp.get(1).max.value, 0);
        assertEquals("rain", cached.currently.weather_code.value);
        assertTrue(weather.getLastForecastTime(22.5, 114.1) > 0);
        assertNull(weather.getForecast(22.5, 114.2));

        BaseLifeIndexInfo air = new Gson().fromJson("{\"globalairquality\":{\"airQualityIndex\":42}}", BaseLifeIndexInfo.class);
        weather.saveLifeIndexInfo("air", 22.5, 114.1, air);
        assertEquals(42, weather.getLifeIndexInfo("air", 22.5, 114.1).globalairquality.airQualityIndex);
        // the default cards: 18, the first seven shown
        assertEquals(18, weather.getCurrIndexListInfo().size());
        assertTrue(weather.getCurrIndexListInfo().get(6).isAdd);
    }

    @Test
    public void yesterdayIsKeptOnceDated() {
        String yesterday = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - 86400000L));
        weather.saveYesterdayWeather(22.5, 114.1, day(yesterday, 20));
        weather.saveYesterdayWeather(22.5, 114.1, day(yesterday, 25));
        PlaceItem place = new PlaceItem();
        place.geoPoint = new PlaceItem.GeoPoint();
        place.geoPoint.x = 22.5;
        place.geoPoint.y = 114.1;
        WeatherCore.getInstance().getPlaceModule().setCurrItem(place);
        assertEquals(20, weather.getCurrPlaceYesterdayWeather().temp.get(1).max.value, 0);
    }

    @Test
    public void bannersAreDeletedByIds() {
        weather.addBannerInfoAds(Arrays.asList(
                new BannerInfoAd(1L, 1, "a", "", "", "", 0, 0),
                new BannerInfoAd(2L, 1, "b", "", "", "", 0, 1),
                new BannerInfoAd(3L, 1, "c", "", "", "", 0, 0)));
        weather.delBannerInfoAds(Arrays.asList(1L, 3L));
        List<BannerInfoAd> all = weather.getBannerInfoAd(true);
        assertEquals(1, all.size());
        assertEquals("b", all.get(0).getTitle());
        // closed ones are left out
        assertTrue(weather.getBannerInfoAd(false).isEmpty());
    }
}
