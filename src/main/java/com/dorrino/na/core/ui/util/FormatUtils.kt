package com.dorrino.na.core.ui.util

import java.time.OffsetDateTime
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Formats for the players' labels and the article's dates. */
object FormatUtils {
    /** A duration in milliseconds as m:ss, or h:mm:ss from an hour up. */
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs.coerceAtLeast(0L) / 1000L
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
    }

    /**
     * An ISO-8601 date in the device's zone: "Dec 15, 2026" with [dateOnly], else "Dec 15, 2:00 PM";
     * empty for a blank or unreadable date.
     */
    fun formatDate(date: String, dateOnly: Boolean): String = runCatching {
        val pattern = if (dateOnly) "MMM d, yyyy" else "MMM d, h:mm a"
        OffsetDateTime.parse(date).atZoneSameInstant(ZoneId.systemDefault())
            .format(DateTimeFormatter.ofPattern(pattern, Locale.US))
    }.getOrDefault("")
}
