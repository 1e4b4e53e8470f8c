// Stand-in for the pangea map engine (not served): the layer that shows the device's location (the
// puck) with an image.
package com.weather.pangea.layer.location

import com.weather.pangea.layer.Layer
import com.weather.pangea.layer.LayerSlot
import com.weather.pangea.visual.ImageStyle

class LocationLayer(val options: LocationLayerOptions) : Layer(options.id) {
    val puckEnabled: Boolean get() = options.visible

    enum class BearingSource { COURSE }
}

class LocationLayerOptions {
    var id: String = "LocationLayer"
    var visible = true
    var bearingSource = LocationLayer.BearingSource.COURSE
    var showHeading = false
    var accuracyColor = 0
    var accuracyOpacity = 1.0
    var minZoom = Layer.DEFAULT_MIN_ZOOM
    var maxZoom = Layer.DEFAULT_MAX_ZOOM
    var interactive = false
    var slot = LayerSlot.TOP
    var imageStyle: ImageStyle? = null
}
