/*
 * Keeps the last device location and its reverse-geocoded address for other code to read.
 * startLocating picks a provider, subscribes the shared listener and seeds both values from the
 * last known fix. Each update replaces the location and runs the geocoder again. The getters
 * return empty strings or zero until a location and an address exist.
 */
package com.to.base.helper;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import java.util.List;
import java.util.Locale;

import sdk.lifecycle.ActivityStack;

public class LocationHelper {


    private static class Holder {
        private final static LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return Holder.INSTANCE;
    }

    private LocationHelper() {}

    /**
     * Written by startLocating and the listener. The address keeps its previous value when a
     * lookup fails or finds nothing.
     */
    private Location lastLocation;
    private Address lastAddress;

    public String getAddressLine() {
        return lastAddress != null ? lastAddress.getAddressLine(0) : "";
    }

    public String getAdminArea() {
        if (lastAddress != null) {
            return lastAddress.getAdminArea();
        }
        return "";
    }

    /**
     * ActivityStack's application must be set first, because the system service is fetched from
     * it. The call must run on a thread with a Looper, such as the main thread, because updates
     * are delivered to the calling thread's Looper.
     */
    @SuppressLint("MissingPermission")
    public void startLocating() {
        LocationManager locationManager = (LocationManager) ActivityStack.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        String locationProvider;
        List<String> providers = locationManager.getProviders(true);
        // The network provider is used when it is enabled; otherwise GPS is chosen even if GPS is
        // disabled.
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            locationProvider = LocationManager.GPS_PROVIDER;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse permissions are required; if either is missing, the method
            // returns without subscribing.
            if (ContextCompat.checkSelfPermission(ActivityStack.getApplication(),
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(ActivityStack.getApplication(),
                    Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Delivers updates at most every 3000 ms, and only after a move of at least 1 m.
            locationManager.requestLocationUpdates(locationProvider, 3_000, 1, locationListener);
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
            resolveAddress(lastLocation);
        } else {
            locationManager.requestLocationUpdates(locationProvider, 3_000, 1, locationListener);
            lastLocation = locationManager.getLastKnownLocation(locationProvider);
            resolveAddress(lastLocation);
        }
    }

    public LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            lastLocation = location;
            resolveAddress(lastLocation);
        }

        @Override
        public void onStatusChanged(String s, int i, Bundle bundle) {

        }

        @Override
        public void onProviderEnabled(String s) {

        }

        @Override
        public void onProviderDisabled(String s) {

        }
    };

    /**
     * Geocoding runs synchronously on the caller's thread and asks for a single result. A null
     * location skips the lookup.
     */
    private void resolveAddress(Location location) {
        List<Address> list = null;
        if (location != null) {
            try {
                Geocoder geoCoder = new Geocoder(ActivityStack.getApplication(), Locale.getDefault());
                list = geoCoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (list != null && !list.isEmpty()) {
            lastAddress = list.get(0);
        }
    }

    /**
     * The conditional widens the int 0 to 0.0, so without a fix this returns 0.0, not null.
     */
    public Double getLatitude() {
       return lastLocation!=null? lastLocation.getLatitude():0;
    }

    public Double getLongitude() {
        return lastLocation!=null? lastLocation.getLongitude():0;
    }

    public String getLocality() {
        return lastAddress != null ? lastAddress.getLocality() : "";
    }
}
