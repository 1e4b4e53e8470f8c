// Stand-in for the pangea map engine (not served): a map feature with its geometry and metadata.
package com.weather.pangea.data;

import java.util.Map;

public class Feature {
    private final Geometry geometry;
    private final Map<String, Object> metadata;

    public Feature(Geometry geometry, Map<String, Object> metadata) {
        this.geometry = geometry;
        this.metadata = metadata;
    }

    public Geometry getGeometry() {
        return geometry;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }
}
