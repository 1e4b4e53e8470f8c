/*
 * Nests the map SDK's authentication answer: a response holds features, each feature holds
 * optional settings, and each settings entry holds an optional Gen2Settings with keys, product
 * set, data flags and cache age.
 */
package com.weather.mapsdk.models.auth

/** The map SDK's authentication answer: the service and its settings. */
data class AuthResponse(val serviceId: Long?, val serviceName: String?, val features: List<AuthFeature> = emptyList())

data class AuthFeature(val settings: List<AuthSettings>?)

data class AuthSettings(val gen2Settings: Gen2Settings?)

data class Gen2Settings(
    val ampKey: String?,
    val mapboxKey: String?,
    val sunAPIKey: String?,
    val productSet: String?,
    val weatherData: String?,
    val trafficData: String?,
    val cacheAgeHours: Double?,
)
