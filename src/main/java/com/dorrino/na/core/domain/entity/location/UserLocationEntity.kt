package com.dorrino.na.core.domain.entity.location

/** A location the user has (or was given by default) for weather and local content. */
data class UserLocationEntity(
    val city: String = "",
    val state: String = "",
    val stateAbbr: String = "",
    val zipCode: String = "",
    val latitude: Double = 0.0,
    val longitude: Double = 0.0,
    val isDefault: Boolean = false,
)
