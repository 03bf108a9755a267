package com.syvitia.weather.core.module;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.syvitia.weather.core.module.system.model.LocationInfo;

/**
 * The device's location, from the network or GPS provider.
 */
public class LocationModule extends BaseModule {

    public interface OnLocationListener {
        /** A new fix, or null when none can be had; true keeps the updates coming. */
        boolean onLocationChanged(LocationInfo locationInfo);
    }

    /**
     * Returns the last known location (null if none). With requestUpdate, new fixes go to the
     * listener on the main thread until it returns false; null when location is off or not allowed.
     */
    public LocationInfo getLocation(final OnLocationListener listener, boolean requestUpdate) {
        final LocationManager lm = (LocationManager) getAppContext().getSystemService(Context.LOCATION_SERVICE);
        String provider = null;
        if (lm != null) {
            if (lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                provider = LocationManager.NETWORK_PROVIDER;
            } else if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                provider = LocationManager.GPS_PROVIDER;
            }
        }
        LocationInfo last = null;
        try {
            if (provider != null) {
                last = toInfo(lm.getLastKnownLocation(provider));
                if (requestUpdate && listener != null) {
                    lm.requestLocationUpdates(provider, 0, 0, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            if (!listener.onLocationChanged(toInfo(location))) {
                                lm.removeUpdates(this);
                            }
                        }

                        @Override
                        public void onStatusChanged(String p, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String p) {
                        }

                        @Override
                        public void onProviderDisabled(String p) {
                        }
                    }, Looper.getMainLooper());
                    return last;
                }
            }
        } catch (SecurityException e) {
            provider = null;
        }
        if (requestUpdate && listener != null && provider == null) {
            new Handler(Looper.getMainLooper()).post(() -> listener.onLocationChanged(null));
        }
        return last;
    }

    private static LocationInfo toInfo(Location location) {
        if (location == null) {
            return null;
        }
        LocationInfo info = new LocationInfo();
        info.fLatitude = location.getLatitude();
        info.fLongitude = location.getLongitude();
        return info;
    }
}
