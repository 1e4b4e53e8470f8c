package com.weather.mapsdk.props

import com.weather.mapsdk.enums.TWCLogLevel
import com.weather.mapsdk.enums.TWCMapSDKStyle

/**
 * What the map SDK may show, from its authentication: the base map key, the weather data key and
 * product set, and whether weather layers and traffic are enabled ("true" or "false").
 */
class MapOptions(
    val mapboxKey: String,
    val sunApiKey: String?,
    val productSet: String?,
    val layersEnabled: String?,
    val trafficEnabled: String?,
) {
    class Builder {
        var sunApiKey: String? = null
        var productSet: String? = null
        var weatherData: String? = null
        var trafficData: String? = null
    }
}

/** The app's settings for the map SDK: its API key, log level and base map style. */
class MapSdkOptions(
    val apiKey: String,
    val logLevel: TWCLogLevel? = null,
    val style: TWCMapSDKStyle = TWCMapSDKStyle.Light,
    val serviceId: String = "",
)
