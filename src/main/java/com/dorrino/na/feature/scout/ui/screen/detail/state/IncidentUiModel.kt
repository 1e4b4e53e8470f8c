/*
 * Maps a ScoutIncident into the model the detail page reads, turning times into relative text with
 * timeAgo and the report count into a phrase.
 */
package com.dorrino.na.feature.scout.ui.screen.detail.state

import com.dorrino.na.feature.scout.data.ScoutIncident
import com.dorrino.na.feature.scout.ui.screen.state.timeAgo
import java.time.Instant

/** One incident as its detail page shows and shares it. */
data class IncidentUiModel(
    val id: String,
    val title: String,
    val category: String,
    val severity: Int,
    val description: String,
    val address: String,
    val timeAgo: String,
    val reporters: String,
    val latitude: Double,
    val longitude: Double,
    val timeline: List<TimelineEventUi>,
)

/** One update of an incident, newest first in the timeline. */
data class TimelineEventUi(val title: String, val description: String)

/**
 * One now serves every timeAgo call, so the header and timeline agree. A count of 1 gives "1
 * report", while 0 gives "0 reports" and 3 gives "3 reports". Updates are sorted by their time
 * text, newest first, and each title gains its age, as in "Road closed · 12m ago".
 */
fun ScoutIncident.toUiModel(now: Instant = Instant.now()): IncidentUiModel = IncidentUiModel(
    id = id,
    title = title,
    category = category,
    severity = severity,
    description = description,
    address = address,
    timeAgo = timeAgo(startedAt, now),
    reporters = if (reporters == 1) "1 report" else "$reporters reports",
    latitude = latitude,
    longitude = longitude,
    timeline = updates.sortedByDescending { it.time }.map { TimelineEventUi("${it.title} · ${timeAgo(it.time, now)}", it.description) },
)
