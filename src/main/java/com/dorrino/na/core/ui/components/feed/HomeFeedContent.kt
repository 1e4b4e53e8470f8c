/*
 * Lays out a pull-to-refresh list of feed modules, each rendered by ModuleRenderer with callbacks
 * built per item. An ad slot sits inside the same list item after every third module. A one-shot
 * effect per feed size waits until the last module is visible and then asks for more. Ad load
 * results and promo clicks go to the analytics view model, and all modules share a page-load id
 * that is kept per station.
 */
package com.dorrino.na.core.ui.components.feed

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.common.util.network.isConnected
import com.dorrino.na.core.data.repository.weather.WeatherRepositoryImpl
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.components.ads.GAMAdSlot
import com.dorrino.na.core.ui.components.feed.model.ModuleDependencies
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.UUID
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.first

/**
 * Lets this composable pull the singleton WeatherRepositoryImpl from Hilt's application graph,
 * since composables cannot take constructor injection.
 */
@EntryPoint
@InstallIn(SingletonComponent::class)
interface FeedEntryPoint {
    fun weatherRepository(): WeatherRepositoryImpl
}

/**
 * A feed of modules: each drawn by [ModuleRenderer], an ad after every [AD_FREQUENCY]th, pull to
 * refresh, and the next page asked for ([loadMoreDetentCallBack]) once the last module shows.
 */
@Composable
fun HomeFeedContent(
    station: String,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    feedItems: List<Module>?,
    loadMoreDetentCallBack: () -> Unit,
    lazyListState: LazyListState,
    logger: Logger,
    snackbarHostState: SnackbarHostState,
    autoplayVideoItemStack: List<String>?,
    navigateToArticle: (String, String, String) -> Unit,
    onFeedItemClick: ((Module) -> Unit)?,
    openVizbeePlayerScreen: (String) -> Unit,
    onVideoAutoPlay: (String, Int) -> Unit,
    onCTAClick: (String, String) -> Unit,
    onSuggestMore: (Content) -> Unit,
    onSuggestLess: (Content) -> Unit,
    onFullscreenClicked: (String, String, String) -> Unit,
    analyticsViewModel: AnalyticsViewModel,
    onGetUserInteraction: (Content) -> Unit,
    navHomeFeedParentBackStack: NavBackStackEntry,
    onErrorLoadingPromoItem: () -> Unit,
    adUnitPath: String,
    adUnitPromo: String,
    adUnitContent: String,
) {
    val context = LocalContext.current
    val modules = feedItems.orEmpty()
    // Keyed on the context, so the entry point lookup runs once rather than on every
    // recomposition.
    val weatherRepository = remember(context) {
        EntryPointAccessors.fromApplication(context.applicationContext, FeedEntryPoint::class.java).weatherRepository()
    }
    // A random id that survives recomposition and changes only when the station changes. Every
    // module on the page receives the same value.
    val pageLoadId = remember(station) { UUID.randomUUID().toString() }

    // Each time the feed grows, the next page is asked for once its last module comes into view.
    LaunchedEffect(modules.size) {
        // Without this return, an empty feed would request a page at once: lastIndex is -1, and
        // the fallback index 0 already passes the check.
        if (modules.isEmpty()) return@LaunchedEffect
        // Item indices equal module indices because each ad lives inside its module's item. With 9
        // modules, the check turns true once item 8 is laid out, and first() then completes.
        snapshotFlow { (lazyListState.layoutInfo.visibleItemsInfo.lastOrNull()?.index ?: 0) >= modules.lastIndex }
            .distinctUntilChanged()
            .filter { it }
            .first()
        // Runs at most once per feed size. If the size changes before the last module shows, the
        // effect restarts and the old wait is cancelled.
        loadMoreDetentCallBack()
    }

    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
            itemsIndexed(modules) { index, module ->
                val dependencies = ModuleDependencies(
                    logger = logger,
                    weatherRepository = weatherRepository,
                    navigateToArticle = { id, siteId, moduleName ->
                        onFeedItemClick?.invoke(module)
                        navigateToArticle(id, siteId, moduleName)
                    },
                    onVideoPlay = onVideoAutoPlay,
                    onSuggestMore = onSuggestMore,
                    onSuggestLess = onSuggestLess,
                )
                // Fullscreen clicks pass isLive on as a string. Connectivity is read each time the
                // item composes. Promo clicks are tracked as a "Promo Clicked" event with the
                // module's name.
                ModuleRenderer(
                    module = module,
                    index = index,
                    showAds = true,
                    dependencies = dependencies,
                    snackBarHostState = snackbarHostState,
                    station = station,
                    onOpenVizbeePlayerScreen = openVizbeePlayerScreen,
                    onCTAClick = onCTAClick,
                    onFullscreenClick = { id, isLive, title -> onFullscreenClicked(id, isLive.toString(), title) },
                    analyticsViewModel = analyticsViewModel,
                    parentEntry = navHomeFeedParentBackStack,
                    isNetworkConnected = isConnected(context),
                    isDefaultStation = station == DEFAULT_STATION,
                    onErrorLoadingPromoItem = onErrorLoadingPromoItem,
                    onPromoItemClicked = { analyticsViewModel.productAnalytics.trackEvent("Promo Clicked", mapOf("module" to module.moduleName)) },
                    topicName = adUnitPromo,
                    pageLoadId = pageLoadId,
                )
                // True for indices 2, 5, 8 and so on, so the ad follows its module inside the same
                // lazy item.
                if ((index + 1) % AD_FREQUENCY == 0) {
                    // The slot id joins both ad unit names with the index, so each slot is
                    // distinct. A load records an impression at a fixed 300x250 size plus a
                    // success status; a failure records only a failed status.
                    GAMAdSlot(
                        position = index,
                        adFrequency = AD_FREQUENCY,
                        adIds = listOf(adUnitPath),
                        slotId = "${adUnitPromo}_${adUnitContent}_$index",
                        enabled = true,
                        onLoaded = { _, adUnitId ->
                            analyticsViewModel.trackAdImpression(adUnitId, "300x250")
                            analyticsViewModel.trackAdLoadStatus(true, adUnitId)
                        },
                        onLoadFailed = { _, adUnitId -> analyticsViewModel.trackAdLoadStatus(false, adUnitId) },
                    )
                }
            }
        }
    }
}

/**
 * Compared with station to set isDefaultStation for every module.
 */
private const val DEFAULT_STATION = "523"

/** An ad follows every third module. */
const val AD_FREQUENCY = 3
