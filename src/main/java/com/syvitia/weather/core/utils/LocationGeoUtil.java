package com.syvitia.weather.core.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.syvitia.weather.core.module.system.model.LocationInfo;

import java.util.List;

public class LocationGeoUtil {

    /** GPS or network location is switched on. */
    public static boolean isLocServiceEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm != null && (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    /** Fills the address parts of the location from the geocoder, when it knows them. */
    public static void getGeoAddress(Context context, LocationInfo info) {
        try {
            List<Address> list = new Geocoder(context).getFromLocation(info.fLatitude, info.fLongitude, 1);
            if (list == null || list.isEmpty()) {
                return;
            }
            Address address = list.get(0);
            info.strCountryCode = address.getCountryCode();
            info.strCountry = address.getCountryName();
            info.strProvince = address.getAdminArea();
            info.strSubAdmin = address.getSubAdminArea();
            info.strCity = address.getLocality();
            info.strSubLocality = address.getSubLocality();
            info.strAddress = address.getAddressLine(0);
        } catch (Exception e) {
            // the address stays unknown
        }
    }

    /** Distance in metres between two points. */
    public static double getDistance(double lat1, double lon1, double lat2, double lon2) {
        float[] results = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, results);
        return results[0];
    }
}
