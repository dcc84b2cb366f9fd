// Local stand-in for the AMap location SDK's com.amap.api.location.AMapLocationClientOption (the real SDK can't run here).
package com.amap.api.location;

public class AMapLocationClientOption {
    private long interval = 2000;

    /** Milliseconds between fixes. */
    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    public long getInterval() {
        return interval;
    }
}
