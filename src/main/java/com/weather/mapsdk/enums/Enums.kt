package com.weather.mapsdk.enums

import android.view.Gravity

/** What changed a layer's animator info. */
enum class AnimatorInfoStateSourceType { ATTACH, MODIFY }

/** Where the map's logo and attribution sit ([anchor] is a [Gravity]). */
enum class CustomAttributionAnchor(val anchor: Int) {
    TOP_RIGHT(Gravity.TOP or Gravity.END),
}

/** Log levels of the map SDK; a message is logged when its priority reaches the configured one. */
enum class TWCLogLevel(val priority: Int) {
    Info(4),
    Error(6),
}

enum class TWCMapSDKFeatureLayerType { Earthquakes, TropicalTracks, TestTropicalTracks, TrafficIncidents, StormCells, Lightning, TempPlots }

/** The base map styles. */
enum class TWCMapSDKStyle(val styleUrl: String) {
    Light("mapbox://styles/mapbox/light-v11"),
}

/** Units of the values the map shows, stored by [value]. */
enum class TWCMapSDKUnits(val value: Int) {
    Metric(0),
    Imperial(1);

    companion object {
        fun fromValue(value: Int): TWCMapSDKUnits = entries.firstOrNull { it.value == value } ?: Imperial
    }
}

/** The keys of the map SDK's options store. */
enum class TWCOptions { LocalRadarOptions, MapOptions, MapSdkOptions }

/** Alert layer kinds; [code] is an alert style category followed by "_Alert". */
enum class TWCMapSDKAlertLayerType(val code: String) {
    Severe("Severe_Alert"),
    Flood("Flood_Alert"),
    Winter("Winter_Alert"),
    Tropical("Tropical_Alert"),
    Other("Other_Alert"),
}
