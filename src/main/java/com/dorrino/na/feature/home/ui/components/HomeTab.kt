package com.dorrino.na.feature.home.ui.components

import androidx.annotation.StringRes
import androidx.compose.ui.unit.dp
import com.wnep.localtv.R
import kotlin.math.abs
import kotlin.math.sign

/** The home screen's top-nav tabs; TOP_STORIES is always shown, the others behind flags. */
enum class HomeTab(@StringRes val labelRes: Int) {
    TOP_STORIES(R.string.tab_top_stories),
    SHORTS(R.string.tab_shorts),
    SCOUT(R.string.tab_nearby),
    EXPLORE(R.string.tab_explore),
}

object HomeTabBarDefaults {
    val TabBarHeight = 48.dp
    val TabBarVerticalPadding = 8.dp
}

/** Tells when a scroll has kept one direction for longer than a threshold (in pixels). */
class ScrollDirectionTracker {
    private var distance = 0f

    /** True once the deltas of one direction add up past [threshold]; a turn starts over. */
    fun onScroll(delta: Float, threshold: Float): Boolean {
        if (delta == 0f) return false
        if (sign(delta) != sign(distance)) distance = 0f
        distance += delta
        if (abs(distance) <= threshold) return false
        distance = 0f
        return true
    }
}
