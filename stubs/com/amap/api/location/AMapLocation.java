// Local stand-in for the AMap location SDK's com.amap.api.location.AMapLocation (the real SDK can't run here).
package com.amap.api.location;

import android.location.Location;
import android.os.Bundle;

/** A location fix; its extras always exist (AMapLocationClient puts the address line under "desc"). */
public class AMapLocation extends Location {
    public AMapLocation(Location fix) {
        super(fix);
        if (getExtras() == null) {
            setExtras(new Bundle());
        }
    }
}
