package com.dorrino.na.core.data.repository

import android.content.Context
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.push.PushTokenProviderImpl
import com.dorrino.na.core.data.remote.LocationProviderImpl
import com.dorrino.na.core.data.remote.PushRemoteDataSourceImpl
import com.dorrino.na.core.domain.entity.requests.Coordinates
import com.dorrino.na.core.domain.entity.requests.Properties
import com.dorrino.na.core.domain.entity.requests.UpsertAlertTopicsRequest
import com.dorrino.na.core.domain.entity.requests.UpsertInstallationRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.RelicAnalyticsLogger
import com.dorrino.na.core.domain.repository.PushRepository

/**
 * Implementation of [PushRepository] that handles push notification registration
 * and topic management.
 *
 * ## What this class does:
 * 1. Registers device for push notifications
 * 2. Manages notification topic subscriptions
 *
 * @property deviceIdProvider Provides a unique device identifier
 * @property locationProvider Provides device location
 * @property pushRemoteDataSource Sends push requests to the backend
 * @property pushTokenProvider Provides the FCM token
 * @property context Android context passed to the location provider
 */
class PushRepositoryImpl(
    private val deviceIdProvider: DeviceIdProvider,
    private val relicAnalyticsLogger: RelicAnalyticsLogger,
    private val locationProvider: LocationProviderImpl,
    private val pushRemoteDataSource: PushRemoteDataSourceImpl,
    private val pushTokenProvider: PushTokenProviderImpl,
    private val logger: Logger,
    private val context: Context
) : PushRepository {

    /**
     * Subscribes this device to the given topics. The list is passed through as given, with no
     * empty or duplicate check.
     */
    override suspend fun upsertAlertTopics(topics: List<String>) {
        val deviceId = deviceIdProvider.getDeviceId()

        val request = UpsertAlertTopicsRequest(
            "523",
            deviceId,
            topics,
            "523-$deviceId",
        )

        pushRemoteDataSource.upsertAlertTopics(request)
    }

    override suspend fun registerForPushNotifications(topics: List<String>) {
        // A null token ends registration after an error log, so no installation request is sent.
        val pushHandle = pushTokenProvider.getToken()

        if (pushHandle == null) {
            logger.error("Push registration failed: FCM token is null")
            return
        }

        // Location may be null. Latitude and longitude are then sent as empty strings rather than
        // left out.
        val location = locationProvider.getLocation(context)

        // LOG: Push handle / FCM token length
        relicAnalyticsLogger.logEvent(
            name = "push_token_fetched",
            attributes = mapOf(
                "token_length" to pushHandle.length.toString()
            )
        )

        val deviceId = deviceIdProvider.getDeviceId()
        val applicationId = "523"
        // For device id "abc" this yields "523-abc".
        val installationId = "${applicationId}-${deviceId}"

        // platform and siteId keep their defaults
        val request = UpsertInstallationRequest(
            applicationId = applicationId,
            deviceId = deviceId,
            pnsHandle = pushHandle,
            installationId = installationId,
            coordinates = Coordinates(
                latitude = location?.latitude?.toString() ?: "",
                longitude = location?.longitude?.toString() ?: "",
            ),
            properties = Properties(topics.toMutableList()),
            notificationTopic = topics.toSet()
        )
        // LOG: What will be sent in the request (basic fields)
        logger.debug("APPLICATION ID: ${request.applicationId}")
        logger.debug("DEVICE ID: ${request.deviceId}")
        logger.debug("INSTALLATION ID: ${request.installationId}")
        logger.debug("PLATFORM: ${request.platform}")
        // The token never reaches the debug log. Only its length is reported, through the
        // analytics event above.
        logger.debug("PNS HANDLE: [redacted]")
        logger.debug("SITE ID: ${request.siteId}")

        // This runs only after a non-null token was obtained. Any failure here propagates to the
        // caller.
        pushRemoteDataSource.upsertInstallation(request)
    }
}
