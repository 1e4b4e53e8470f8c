package com.dorrino.na.core.domain.entity.globalUserConfig

/** Looks up the app-wide user id for a device (and a signed-in user, if any). */
data class GetGlobalUserConfigRequest(
    val userId: String?,
    val deviceId: String,
    val stationId: String,
)

data class GlobalUserConfig(val userId: String? = null, val deviceId: String? = null)
