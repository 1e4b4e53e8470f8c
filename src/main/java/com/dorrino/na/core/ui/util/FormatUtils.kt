package com.dorrino.na.core.ui.util

/** Formats for the players' labels. */
object FormatUtils {
    /** A duration in milliseconds as m:ss, or h:mm:ss from an hour up. */
    fun formatDuration(durationMs: Long): String {
        val totalSeconds = durationMs.coerceAtLeast(0L) / 1000L
        val hours = totalSeconds / 3600
        val minutes = totalSeconds % 3600 / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) "%d:%02d:%02d".format(hours, minutes, seconds) else "%d:%02d".format(minutes, seconds)
    }
}
