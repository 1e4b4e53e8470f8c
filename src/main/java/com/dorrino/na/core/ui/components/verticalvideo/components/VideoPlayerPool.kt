package com.dorrino.na.core.ui.components.verticalvideo.components

import android.content.Context
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel

/** The players a screen's vertical videos share; released once, with the screen. */
class VideoPlayerPool(private val context: Context, private val analyticsViewModel: AnalyticsViewModel) {
    private val players = mutableListOf<AutoCloseable>()

    fun release() {
        players.forEach { it.close() }
        players.clear()
    }
}
