package com.dorrino.na.core.domain.entity.deviceRegistration

/** Reads this device's registration (its saved preferences) for the app. */
data class GetDeviceRegistrationRequest(
    val appId: String,
    val deviceId: String,
    val fcmToken: String?,
)

data class DeviceMetadata(
    val deviceId: String,
    val platform: String,
    val appType: String,
    val userId: String? = null,
)

/** Updates the registration's metadata and status ("Active", "Deleted"...). */
data class UpdateDeviceRegistrationRequest(
    val metadata: DeviceMetadata,
    val clientId: String,
    val status: String,
)

/** A device registration: its status, metadata and the topics it follows. */
data class DeviceRegistrationConfigResponse(
    val deviceId: String = "",
    val appId: String = "",
    val status: String = "",
    val metadata: DeviceMetadata? = null,
    val topics: List<String> = emptyList(),
)
