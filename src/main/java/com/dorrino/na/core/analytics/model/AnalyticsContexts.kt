package com.dorrino.na.core.analytics.model

/** What app, station and screen an analytics event comes from. */
data class AppContext(
    val appVersion: String? = null,
    val callLetters: String? = null,
    val locationId: String? = null,
    val market: String? = null,
    val product: String? = null,
    val screenName: String? = null,
    val screenType: String? = null,
)

/** The device an analytics event comes from. */
data class DeviceContext(
    val deviceId: String? = null,
    val hardwareId: String? = null,
    val osName: String? = null,
    val userIpAddress: String? = null,
)

/** Who an analytics event is about. */
data class IdentityContext(
    val anonymousId: String? = null,
    val hashedEmail: String? = null,
    val sessionId: String? = null,
    val userId: String? = null,
)
