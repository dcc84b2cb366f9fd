// Local stand-in for the AMap SDK's com.amap.api.maps.model.Marker (the real SDK can't run here).
package com.amap.api.maps.model;

/** A marker the map shows; created by AMap.addMarker. */
public final class Marker {
    private static int nextId = 1;

    private final String id;
    private final MarkerOptions options;
    private Runnable onRemove;

    /** onRemove is run once, by the first remove or destroy, to take the marker off its map. */
    public Marker(MarkerOptions options, Runnable onRemove) {
        synchronized (Marker.class) {
            this.id = "Marker" + nextId++;
        }
        this.options = options;
        this.onRemove = onRemove;
    }

    public String getId() {
        return id;
    }

    public MarkerOptions getOptions() {
        return options;
    }

    /** True while the marker is on its map. */
    public boolean isVisible() {
        return onRemove != null;
    }

    public void remove() {
        Runnable r = onRemove;
        onRemove = null;
        if (r != null) {
            r.run();
        }
    }

    public void destroy() {
        remove();
    }
}
