package com.dorrino.na.core.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.navigation.NavGraph.Companion.findStartDestination
import androidx.navigation.NavHostController
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.nav.TabSessionRepository
import com.dorrino.na.core.ui.nav.toUiModel

/** The main screen's navigation: the NavHost's controller and the bottom-tab coordinator. */
class NavState(
    val navController: NavHostController,
    tabSessionRepository: TabSessionRepository,
) {
    val coordinator = TabCoordinator(navController, tabSessionRepository)

    fun navigate(route: String) {
        navController.navigate(route)
    }

    /** The Video tab's page and video last shown, restored when the tab is opened for an item again. */
    var selectedIndex: Int? = null
    var selectedVideo: VideoModel? = null

    /**
     * Opens the Video tab's feed on [contentId] ([content]: the item as JSON, when it is not in the
     * feed) from [startPosition] seconds.
     */
    fun navigateToVideoTab(contentId: String?, content: String?, startPosition: Long?) {
        navController.navigate(AppDestination.Video.withArguments(contentId, content, startPosition)) {
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
        }
    }

    /** Plays [contentId] in the Video tab's player, on top of the screen it is opened from. */
    fun navigateToVideoPlayer(contentId: String?, content: String?, startPosition: Long?) {
        navController.navigate(AppDestination.Video.withArguments(contentId, content, startPosition))
    }
}

/** Switches bottom tabs; each tab keeps its own back stack and state. */
class TabCoordinator(
    private val navController: NavHostController,
    private val tabSessionRepository: TabSessionRepository,
) {
    /** Selecting the tab already shown (reselect) asks its list to scroll to the top. */
    fun selectTab(tab: BottomTab, reselect: Boolean) {
        if (reselect) {
            tabSessionRepository.requestScrollToTop(tab)
            return
        }
        navController.navigate(tab.toUiModel().route) {
            popUpTo(navController.graph.findStartDestination().id) { saveState = true }
            launchSingleTop = true
            restoreState = true
        }
    }
}

@Composable
fun rememberNavState(
    tabSessionRepository: TabSessionRepository,
    navController: NavHostController = rememberNavController(),
): NavState = remember(navController, tabSessionRepository) { NavState(navController, tabSessionRepository) }

/** The bottom tab whose route is on top of the back stack, or null on a screen of no tab. */
@Composable
fun NavState.currentTab(): BottomTab? {
    val entry by navController.currentBackStackEntryAsState()
    val route = entry?.destination?.route?.substringBefore('?')
    return BottomTab.entries.firstOrNull { it.toUiModel().route == route }
}
