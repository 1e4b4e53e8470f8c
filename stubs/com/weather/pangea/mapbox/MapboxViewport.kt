// Stand-in for the pangea map engine's Mapbox binding (not served): the viewport with the Mapbox
// logo and attribution ornaments. Nothing is fetched from Mapbox.
package com.weather.pangea.mapbox

import com.weather.pangea.core.Point
import com.weather.pangea.map.MapView
import com.weather.pangea.map.MapViewport

class MapboxOrnament {
    var anchor: Int = 0
    var offset = Point(0.0, 0.0)
}

class MapboxViewport(mapView: MapView, val accessToken: String) : MapViewport(mapView) {
    val logo = MapboxOrnament()
    val attribution = MapboxOrnament()
}
