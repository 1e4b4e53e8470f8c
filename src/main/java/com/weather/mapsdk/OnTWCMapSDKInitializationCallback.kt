/*
 * Reports how map SDK initialization ended: success hands over the base style and viewport, and
 * failure hands over a TWCMapException.
 */
package com.weather.mapsdk

import com.weather.mapsdk.enums.TWCMapSDKStyle
import com.weather.mapsdk.exception.TWCMapException
import com.weather.pangea.mapbox.MapboxViewport

/** The outcome of [TWCMapSDK.initialize]. */
interface OnTWCMapSDKInitializationCallback {
    fun onSDKInitializationSuccess(style: TWCMapSDKStyle, viewport: MapboxViewport)

    fun onSDKInitializationFailure(e: TWCMapException)
}
