// Stand-in for the pangea map engine (not served): a feature at one point.
package com.weather.pangea.data;

import com.weather.pangea.geography.GeoPoint;
import java.util.Map;

public class PointFeature extends Feature {
    public PointFeature(GeoPoint point, Map<String, Object> metadata) {
        super(new Geometry(point), metadata);
    }

    public GeoPoint getGeoPoint() {
        return getGeometry().getGeoPoint();
    }
}
