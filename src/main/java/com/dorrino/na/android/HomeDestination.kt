/*
 * Shows the Home tab's screen inside the app's navigation. HomeDependencies supplies the logger
 * and the smart-routing trigger. HomeDestination turns each HomeScreen callback into a route on
 * NavState, a switch to another bottom tab, or an outside view intent. A local flag decides
 * whether the smart-routing dialog is drawn over the screen: HomeScreen sets it, and the dialog's
 * close clears it.
 */
package com.dorrino.na.android

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.amplitude.android.engagement.AmplitudeEngagement
import com.dorrino.na.core.domain.entity.navigation.BottomTab
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.smartrouting.ObserveSmartRoutingTrigger
import com.dorrino.na.core.navigation.AppDestination
import com.dorrino.na.core.navigation.NavState
import com.dorrino.na.core.navigation.ScoutDestination
import com.dorrino.na.feature.home.ui.screen.HomeScreen
import com.dorrino.na.feature.smartrouting.ui.screen.SmartRoutingDialog
import javax.inject.Inject

/** What the home screen takes from the app graph. */
class HomeDependencies @Inject constructor(
    val logger: Logger,
    val observeSmartRoutingTrigger: ObserveSmartRoutingTrigger,
)

/**
 * The Home tab: the home screen, whose stories open the article page, whose Live button and live
 * cards open the livestream full screen, whose weather opens the Weather tab and whose calls to
 * action open their links.
 */
@Composable
fun HomeDestination(navState: NavState, entry: NavBackStackEntry, dependencies: HomeDependencies) {
    val context = LocalContext.current
    /**
     * The key is the context, so the engagement client is built once and rebuilt only when
     * LocalContext changes. It is given the application context rather than the composable's own.
     */
    val amplitudeEngagement = remember(context) { AmplitudeEngagement(context.applicationContext, "") }
    /**
     * This uses a plain remember rather than rememberSaveable, so an open smart-routing dialog is
     * closed again (false) when the activity is recreated.
     */
    var showSmartRouting by remember { mutableStateOf(false) }
    /**
     * Video plays open the article route with the item id passed again as its third argument.
     * onNavigateToSelectedTopicScreen does nothing, so only onNavigateToSelectedTopic leads to the
     * topic screen.
     */
    HomeScreen(
        logger = dependencies.logger,
        showWelcomeMessage = false,
        onNavigateToArticle = { item, _, _ -> navState.navigate(AppDestination.Article.createRoute(item.id, item.siteId)) },
        onModuleAction = null,
        onOpenVizbeePlayerScreen = { item -> navState.navigate(AppDestination.LivestreamFullscreen.createRoute(item.id)) },
        onVideoPlay = { item, _ -> navState.navigate(AppDestination.Article.createRoute(item.id, item.siteId, item.id)) },
        onCTAClick = { url, _ ->
            try {
                // Uri.parse does not check the url. startActivity throws ActivityNotFoundException
                // when no installed app takes the view intent, and the catch below turns that into
                // a log line instead of a crash.
                context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            } catch (e: ActivityNotFoundException) {
                dependencies.logger.e("No app opens $url", e)
            }
        },
        onFullscreenClick = { _, item, _ -> navState.navigate(AppDestination.LivestreamFullscreen.createRoute(item.id)) },
        amplitudeEngagement = amplitudeEngagement,
        parentEntry = entry,
        onWeatherClick = { navState.coordinator.selectTab(BottomTab.WEATHER, reselect = false) },
        observeSmartRoutingTrigger = dependencies.observeSmartRoutingTrigger,
        onShowSmartRoutingDialog = { showSmartRouting = true },
        onIncidentDetailClick = { id, _, category -> navState.navigate(ScoutDestination.DetailScreen.createRoute(id, category, null, null)) },
        onNavigateToSelectedTopic = { name, path -> navState.navigate(AppDestination.SelectedTopic.createRoute(name, path)) },
        onNavigateToSelectedTopicScreen = { _, _ -> },
    )
    /**
     * This is composed after HomeScreen, so the dialog draws above it. Its close resets the flag,
     * and it leaves the composition.
     */
    if (showSmartRouting) SmartRoutingDialog(onClose = { showSmartRouting = false })
}
