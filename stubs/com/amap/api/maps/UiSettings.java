// Local stand-in for the AMap SDK's com.amap.api.maps.UiSettings (the real SDK can't run here).
package com.amap.api.maps;

/** The map's on-screen controls; this stand-in draws none, it only keeps the settings. */
public final class UiSettings {
    private boolean myLocationButtonEnabled;

    UiSettings() {
    }

    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }
}
