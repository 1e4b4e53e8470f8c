package com.dorrino.na.feature.scout.ui.screen.state

import com.dorrino.na.feature.scout.data.ScoutIncident
import java.time.Duration
import java.time.Instant

/** The Scout list: the incidents near the user, and whether a pull-to-refresh is running. */
data class ScoutUiModel(
    val incidents: List<IncidentCardModel> = emptyList(),
    val isRefreshing: Boolean = false,
)

/** One incident as its list card and the home section's row show it. */
data class IncidentCardModel(
    val id: String,
    val title: String,
    val category: String,
    val severityLevel: Int,
    val metaText: String,
    val metaDetail: String?,
    val location: IncidentLocation?,
    val hasVideo: Boolean,
    val updateCount: Int,
    val latestUpdateTitle: String?,
    val latestUpdateTimeAgo: String?,
)

data class IncidentLocation(val city: String?, val latitude: Double, val longitude: Double)

fun ScoutIncident.toCardModel(now: Instant = Instant.now()): IncidentCardModel {
    val latest = updates.maxByOrNull { it.time }
    return IncidentCardModel(
        id = id,
        title = title,
        category = category,
        severityLevel = severity,
        metaText = timeAgo(startedAt, now),
        metaDetail = address.takeIf { it.isNotBlank() },
        location = IncidentLocation(city, latitude, longitude),
        hasVideo = hasVideo,
        updateCount = updates.size,
        latestUpdateTitle = latest?.title,
        latestUpdateTimeAgo = latest?.let { timeAgo(it.time, now) },
    )
}

/** "now", "12m ago", "3h ago" or "2d ago" from an ISO instant; the text as given if it can't be read. */
fun timeAgo(isoTime: String, now: Instant = Instant.now()): String {
    val time = runCatching { Instant.parse(isoTime) }.getOrNull() ?: return isoTime
    val minutes = Duration.between(time, now).toMinutes().coerceAtLeast(0)
    return when {
        minutes < 1 -> "now"
        minutes < 60 -> "${minutes}m ago"
        minutes < 24 * 60 -> "${minutes / 60}h ago"
        else -> "${minutes / (24 * 60)}d ago"
    }
}
