package com.weather.mapsdk.interfaces

import com.weather.mapsdk.container.AnimatorInfo
import com.weather.mapsdk.layers.TWCMapSDKRasterLayer
import com.weather.mapsdk.props.MapOptions

/** Touches on the map. */
interface OnTWCMapTouchEventCallback

/** The end of a move of the map. */
interface OnTWCMapMoveEndListener

/** The map SDK's events, for the app that shows the map. */
interface TWCMapSDKEventCallbacks {
    /** A timed layer's animator info changed (frame, time, playing). */
    fun onTimelineStateChanged(layer: TWCMapSDKRasterLayer, info: AnimatorInfo) {}

    fun onIdlingChange(idle: Boolean) {}

    fun onFirstLoadCallback(loaded: Boolean) {}
}

/** The outcome of the map SDK's authentication. */
interface OnTWCMapSDKAuthCallback {
    fun onError(message: String)

    fun onMapOptionsReady(mapOptions: MapOptions)
}
