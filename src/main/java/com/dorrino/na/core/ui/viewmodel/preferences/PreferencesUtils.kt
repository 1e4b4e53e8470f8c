package com.dorrino.na.core.ui.viewmodel.preferences

import com.dorrino.na.core.domain.entity.deviceRegistration.GetDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.domain.usecase.GetPreferencesUseCase

/**
 * Shared helpers for building preferences requests and topics.
 */
object PreferencesUtils {

    /**
     * Create a standard weather alerts topic.
     */
    fun createWeatherAlertsTopic(): Topic {
        // Each call returns a new topic that is opted in to both the topic and its alerts.
        return Topic(
            id = "weather-alerts",
            title = "Weather alerts",
            optedIn = true,
            alertsOptedIn = true
        )
    }

    /**
     * Build a preferences request with common defaults.
     */
    fun buildRequest(
        deviceId: String,
        fcmToken: String?
    ): GetPreferencesUseCase.Request {
        // The appId is fixed to the same "523" used in the station config requests. A null
        // fcmToken is passed through unchanged.
        return GetPreferencesUseCase.Request(
            payload = GetDeviceRegistrationRequest(
                appId = "523",
                deviceId = deviceId,
                fcmToken = fcmToken
            )
        )
    }
}
