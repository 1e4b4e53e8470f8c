package com.dorrino.na.core.networking.model.weather

/** A weather alert as the weather service sends it. */
data class NetworkWeatherAlert(
    val watch: Boolean = false,
    val warning: Boolean = false,
    val advisory: Boolean = false,
    val msgType: String? = null,
    val priority: Int? = null,
    val name: String? = null,
    val ugcAreaName: String? = null,
    val ugcCode: String? = null,
    val description: String? = null,
    val instruction: String? = null,
    val issueTime: String? = null,
    val endTime: String? = null,
)
