// Stand-in for the pangea map engine (not served): markers laid over the map at a point.
package com.weather.pangea.overlay

import com.weather.pangea.geography.GeoPoint
import com.weather.pangea.visual.ImageStyle
import com.weather.pangea.visual.TextStyle

class OverlayOptions<T> {
    var style: T? = null
}

abstract class Overlay(val point: GeoPoint)

class ImageMarker(point: GeoPoint, val options: OverlayOptions<ImageStyle>) : Overlay(point)

class TextMarker(val text: String, point: GeoPoint, val options: OverlayOptions<TextStyle>) : Overlay(point)
