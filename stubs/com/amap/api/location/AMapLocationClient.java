// Local stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClient (the real SDK can't run
// here). It hands on to Android's LocationManager (GPS provider) and Geocoder.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final List<AMapLocationListener> listeners = new ArrayList<>();
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private final LocationListener gpsListener = this::deliver;

    public AMapLocationClient(Context context) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        this.geocoder = new Geocoder(context);
    }

    public void setLocationListener(AMapLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(AMapLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocationOption(AMapLocationClientOption option) {
        if (option != null) {
            this.option = option;
        }
    }

    /** Asks for GPS fixes at the option's interval; does nothing while the location permission is missing. */
    public void startLocation() {
        try {
            // Only the GPS provider is asked here, unlike the real client, which also uses network
            // positioning by default.
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, option.getInterval(), 0f,
                    gpsListener, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Not granted yet: the caller starts location again once it is.
        }
    }

    public void stopLocation() {
        locationManager.removeUpdates(gpsListener);
    }

    /** Releases the client: no more fixes, no listeners kept. */
    public void onDestroy() {
        stopLocation();
        listeners.clear();
    }

    private void deliver(Location fix) {
        AMapLocation location = new AMapLocation(fix);
        String desc = addressLine(fix);
        if (desc != null) {
            Bundle extras = location.getExtras();
            extras.putString("desc", desc);
            location.setExtras(extras);
        }
        for (AMapLocationListener listener : new ArrayList<>(listeners)) {
            listener.onLocationChanged(location);
        }
    }

    /** The first address line the Geocoder gives for the fix, or null. */
    private String addressLine(Location fix) {
        if (!Geocoder.isPresent()) {
            return null;
        }
        try {
            List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                return addresses.get(0).getAddressLine(0);
            }
        } catch (IOException e) {
            // No address for this fix.
        }
        return null;
    }
}
