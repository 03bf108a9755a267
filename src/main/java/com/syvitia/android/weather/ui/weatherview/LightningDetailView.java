package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.WeatherCore;
import com.syvitia.weather.core.module.account.model.LightningInfo;
import com.syvitia.weather.core.module.model.PlaceItem;
import com.syvitia.weather.core.utils.LocationGeoUtil;

import java.util.List;
import java.util.Locale;

/**
 * The panel of a tapped lightning strike: where it struck and how far from the current place.
 */
public class LightningDetailView extends LinearLayout {
    private final TextView positionView;
    private final TextView distanceView;

    public LightningDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_lightning_detail, this);
        positionView = findViewById(R.id.lightningPosition);
        distanceView = findViewById(R.id.lightningDistance);
    }

    public void setData(LightningInfo info) {
        // GeoJSON order: [lon, lat]
        List<Double> point = (List<Double>) info.geometry.coordinates;
        double lat = point.get(1);
        double lon = point.get(0);
        positionView.setText(formatPosition(lat, lon));
        PlaceItem place = WeatherCore.getInstance().getPlaceModule().getCurrItem();
        if (place == null || place.geoPoint == null) {
            distanceView.setVisibility(View.GONE);
            return;
        }
        long km = Math.round(LocationGeoUtil.getDistance(place.geoPoint.x, place.geoPoint.y, lat, lon) / 1000);
        distanceView.setText(getContext().getString(R.string.map_lightning_distance,
                getContext().getString(R.string.radar_txt_km, "" + km), place.nickname));
        distanceView.setVisibility(View.VISIBLE);
    }

    static String formatPosition(double lat, double lon) {
        return String.format(Locale.US, "%.2f, %.2f", lat, lon);
    }
}
