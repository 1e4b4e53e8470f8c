package com.dorrino.na.core.domain.repository

/** Push registration and topic subscriptions of this device. */
interface PushRepository {
    suspend fun upsertAlertTopics(topics: List<String>)

    suspend fun registerForPushNotifications(topics: List<String>)
}
