package com.syvitia.android.weather.ui.weatherview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.appsinnova.android.weather.R;
import com.syvitia.weather.core.module.account.model.FeaturesWarn;

import java.util.List;

/**
 * The panel of a tapped warning area: the kind of warning and the area's centre.
 */
public class WarningDetailView extends LinearLayout {
    private final TextView titleView;
    private final TextView areaView;

    public WarningDetailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_warning_detail, this);
        titleView = findViewById(R.id.warnTitle);
        areaView = findViewById(R.id.warnArea);
    }

    public void setData(FeaturesWarn warn) {
        titleView.setText(titleOf(warn.featuresType));
        // the outer ring: of the polygon, or of a multipolygon's first polygon
        List<?> rings = (List<?>) warn.geometry.coordinates;
        if ("MultiPolygon".equals(warn.geometry.type)) {
            rings = (List<?>) rings.get(0);
        }
        List<List<Double>> ring = (List<List<Double>>) rings.get(0);
        double lat = 0;
        double lon = 0;
        for (List<Double> point : ring) {
            lat += point.get(1);
            lon += point.get(0);
        }
        areaView.setText(getContext().getString(R.string.map_warn_area,
                LightningDetailView.formatPosition(lat / ring.size(), lon / ring.size())));
    }

    private static int titleOf(String type) {
        switch (type == null ? "" : type) {
            case "flood":
                return R.string.map_warn_flood;
            case "tornado":
                return R.string.map_warn_tornado;
            case "tropic":
                return R.string.map_warn_tropic;
            case "winter":
                return R.string.map_warn_winter;
            case "sea":
                return R.string.map_warn_sea;
            default:
                return R.string.map_warn_other;
        }
    }
}
