/*
 * Wraps LocationManager to give a caller repeated position fixes. requestLocation checks for a
 * location permission, picks the network provider or else GPS, and registers one listener on the
 * main looper. The manager and listener are kept in static fields so stopLocation can unregister
 * them. Only one request is active per process: a new request removes the previous listener first.
 */
package com.prilatec.plugin.util;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/**
 * 设备定位工具类
 */

public class LocationHelper {

    /**
     * Static and shared by every caller; locationListener is non-null only while updates are
     * registered, and locationManager is set together with it.
     */
    private static LocationManager locationManager;
    private static LocationListener locationListener;

    private LocationHelper() {

    }

    public interface LocationCallback {
        /**
         * Longitude comes before latitude, which is the order used in the search query WidgetTest
         * expects, for example 113.26,23.13.
         */
        void onLocation(double longitude, double latitude);

        void onError(String error);
    }

    /**
     * Needs ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION and an enabled provider, network
     * first, then GPS; otherwise only onError is called. Each fix goes to onLocation on the main
     * looper until stopLocation().
     */
    @SuppressLint("MissingPermission")
    public static void requestLocation(Activity activity, final LocationCallback callback) {
        // Either permission is enough; onError is called only when both are missing. The manual
        // check here is why MissingPermission is suppressed.
        if (activity.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && activity.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            callback.onError("no location permission");
            return;
        }
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        String provider;
        if (manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER;
        } else if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER;
        } else {
            callback.onError("no location provider enabled");
            return;
        }
        // Removes the earlier listener before its reference is overwritten, so it cannot keep
        // firing with nothing left to remove it.
        stopLocation();
        locationManager = manager;
        locationListener = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                callback.onLocation(location.getLongitude(), location.getLatitude());
            }
        };
        // A minimum time and distance of 0 deliver every update the provider gives, each on the
        // main thread.
        manager.requestLocationUpdates(provider, 0, 0, locationListener, Looper.getMainLooper());
    }

    /**
     * Safe to call with nothing registered: it then does nothing.
     */
    public static void stopLocation() {
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
            locationListener = null;
        }
    }
}
