// Local stand-in for the AMap SDK's com.amap.api.maps.model.MyLocationStyle (the real SDK can't run here).
package com.amap.api.maps.model;

/** How the map shows the user's own location; kept by AMap.setMyLocationStyle. */
public final class MyLocationStyle {
    private int myLocationType;

    public MyLocationStyle myLocationType(int type) {
        this.myLocationType = type;
        return this;
    }
}
