package com.dorrino.na.core.domain.service

/** Shows a push notification; tapping it opens the app where [extras] or [actionUrl] point. */
interface NotificationService {
    suspend fun showNotification(
        title: String,
        message: String,
        imageUrl: String?,
        extras: LinkedHashMap<String, String>,
        actionUrl: String?,
    )
}
