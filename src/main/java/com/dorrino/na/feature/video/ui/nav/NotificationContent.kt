package com.dorrino.na.feature.video.ui.nav

import kotlinx.serialization.json.Json

/** A video as a notification (or another screen) hands it to the Video tab, in JSON. */
data class NotificationContent(
    val title: String? = null,
    val description: String? = null,
    val credit: String? = null,
    val videoUrls: List<NotificationVideoUrl>? = null,
    val captions: NotificationCaptions? = null,
    val updatedUtc: String? = null,
    val publishedUtc: String? = null,
)

data class NotificationVideoUrl(val url: String? = null)

data class NotificationCaptions(val vtt: String? = null)

/** The JSON the navigation arguments use; fields it does not know are skipped. */
val navigationJson = Json { ignoreUnknownKeys = true }
