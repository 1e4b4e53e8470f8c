package com.dorrino.na.core.domain.entity.requests

/** Registers (or updates) this device's push installation. */
data class UpsertInstallationRequest(
    val applicationId: String,
    val deviceId: String,
    val pnsHandle: String,
    val installationId: String,
    val coordinates: Coordinates,
    val properties: Properties,
    val notificationTopic: Set<String>,
    val platform: String = "fcm",
    val siteId: String = "523",
)

data class Coordinates(val latitude: String, val longitude: String)

data class Properties(val topics: MutableList<String>)

/** Replaces the alert topics this device is subscribed to. */
data class UpsertAlertTopicsRequest(
    val applicationId: String,
    val deviceId: String,
    val topics: List<String>,
    val installationId: String,
)
