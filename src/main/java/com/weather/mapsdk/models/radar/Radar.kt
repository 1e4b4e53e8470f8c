package com.weather.mapsdk.models.radar

/** The radar status service's answer: the local radar sites. */
data class RadarStatusResponse(val localRadars: List<LocalRadarData> = emptyList())

data class LocalRadarData(
    val siteId: String,
    val status: String?,
    val market: RadarMarket?,
    val latitude: Double,
    val longitude: Double,
)

data class RadarMarket(val name: String?, val menuIcon: String?, val mapIconOnline: String?, val mapIconOffline: String?)

/** A local radar site as the map view reports it. */
data class LocalRadarSiteInfo(
    val siteId: String,
    val status: String?,
    val name: String?,
    val menuIcon: String?,
    val mapIconOnline: String?,
    val mapIconOffline: String?,
    val latitude: Double,
    val longitude: Double,
)
