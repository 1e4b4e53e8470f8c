package com.dorrino.na.core.ui.nav

import androidx.compose.runtime.staticCompositionLocalOf
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import javax.inject.Inject
import javax.inject.Singleton

/** The state a bottom-tab session keeps across tab switches. */
@Singleton
class TabSessionRepository @Inject constructor() {
    private val scrollRequests = MutableSharedFlow<BottomTab>(extraBufferCapacity = 1)

    /** A tab's list scrolls to its top on each request (the tab was selected again). */
    val scrollToTopRequests: SharedFlow<BottomTab> = scrollRequests

    /** The page shown in a tab and the list position it showed at, last first. */
    val visibleTabs = mutableListOf<Pair<String, Int>>()

    fun onTabVisible(tab: String, firstVisibleItemIndex: Int) {
        visibleTabs.removeAll { it.first == tab }
        visibleTabs.add(0, tab to firstVisibleItemIndex)
    }

    fun requestScrollToTop(tab: BottomTab) {
        scrollRequests.tryEmit(tab)
    }

    private var videoPagePosition: Int? = null

    /** The Video tab's page, kept while the app runs so the feed reopens where it was left. */
    fun saveVideoPagePosition(page: Int) {
        videoPagePosition = page
    }

    fun getVideoPagePosition(): Int? = videoPagePosition

    /** The page a tab's feed opens on. */
    fun getStartIndex(tab: BottomTab): Int = if (tab == BottomTab.VIDEO) videoPagePosition ?: 0 else 0
}

/** MainActivity provides its TabSessionRepository to every screen through this local. */
val LocalTabSession = staticCompositionLocalOf<TabSessionRepository> {
    error("LocalTabSession is provided by MainActivity")
}
