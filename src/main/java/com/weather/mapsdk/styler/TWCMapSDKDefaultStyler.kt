package com.weather.mapsdk.styler

import android.content.Context
import com.weather.pangea.data.Feature
import com.weather.pangea.mapbox.MapboxViewport
import com.weather.pangea.overlay.Overlay

/** Turns a feature layer's features into overlays; this default draws none. */
open class TWCMapSDKDefaultStyler {
    open fun createOverlays(feature: Feature): List<Overlay> = emptyList()
}

/** Storm cells (their icons are the compiled-form app/map/icons/StormCellIconSupplier, out of the build). */
class TWCMapSDKStormCellsStyler(val context: Context, val viewport: MapboxViewport) : TWCMapSDKDefaultStyler()

/** Tropical tracks, or the test tracks (their icons are app/map/icons/TropicalTrackIconSupplier, out of the build). */
class TWCMapSDKTropicalTracksStyler(val context: Context, val viewport: MapboxViewport, val test: Boolean) : TWCMapSDKDefaultStyler()

class TWCMapSDKTrafficIncidentsStyler(val context: Context, val viewport: MapboxViewport) : TWCMapSDKDefaultStyler()
