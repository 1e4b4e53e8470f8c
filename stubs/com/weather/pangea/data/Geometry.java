// Stand-in for the pangea map engine (not served): a feature's geometry, here its point.
package com.weather.pangea.data;

import com.weather.pangea.geography.GeoPoint;

public class Geometry {
    private final GeoPoint geoPoint;

    public Geometry(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }
}
