/*
 * Picks what one home pager page shows from its tab, and turns each screen's own callbacks into
 * the home screen's ones, which all take a ContentUiModel.ModuleItem. Top stories draw on the feed
 * modules and the ContentViewModel passed in. Shorts keep a separate ContentViewModel keyed by the
 * tab name. Scout and explore build items from the ids or content their screens report. The
 * navigation path passed on is the module name for feed items and "scout" for the scout page.
 */
package com.dorrino.na.feature.home.ui.screen

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.entity.location.UserLocationEntity
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.domain.util.getScreenProps
import com.dorrino.na.core.ui.components.verticalvideo.components.OptimizedVerticalVideoComponent
import com.dorrino.na.core.ui.components.verticalvideo.components.VideoPlayerPool
import com.dorrino.na.core.ui.components.vizbee.VizbeePlayerScreen
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiAction
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.dorrino.na.core.ui.viewmodel.content.state.toModuleItem
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.feature.explore.ui.screen.ExploreCategoriesScreen
import com.dorrino.na.feature.home.ui.components.HomeTab
import com.dorrino.na.feature.home.ui.feed.HomeFeed
import com.dorrino.na.feature.scout.ui.screen.ScoutScreen

/**
 * One page of the home pager. TOP_STORIES is the home feed; SHORTS, SCOUT and EXPLORE are the
 * vertical-video page, the incident list and the explore page.
 */
@Composable
fun HomeTabContent(
    tab: HomeTab,
    stationId: String,
    forecastViewModel: ForecastViewModel,
    contentViewModel: ContentViewModel,
    topStoriesListState: LazyListState,
    logger: Logger,
    snackbarHostState: SnackbarHostState,
    onNavigateToArticle: (contentUiModel: ContentUiModel.ModuleItem, navPath: String, position: Int) -> Unit,
    onModuleAction: ((contentUiModel: ContentUiModel.ModuleItem) -> Unit)?,
    onOpenVizbeePlayerScreen: (contentUiModel: ContentUiModel.ModuleItem) -> Unit,
    onVideoPlay: (contentUiModel: ContentUiModel.ModuleItem, position: Int) -> Unit,
    onCTAClick: (url: String, title: String) -> Unit,
    analyticsViewModel: AnalyticsViewModel,
    onFullscreenClick: (position: Long, contentUiModel: ContentUiModel.ModuleItem, isMuted: Boolean) -> Unit,
    parentEntry: NavBackStackEntry,
    selectedTab: HomeTab,
    scoutListState: LazyListState,
    latitude: Double?,
    longitude: Double?,
    onIncidentDetailClick: (itemId: String, navPath: String, incidentName: String) -> Unit,
    onNavigateToSelectedTopic: ((topicName: String, slug: String) -> Unit)?,
    onNavigateToSelectedTopicScreen: (topicId: String, topicName: String) -> Unit,
    exploreListState: LazyListState,
    videoPlayerPool: VideoPlayerPool,
    isRefreshing: Boolean,
    feedModules: List<Module>,
    weatherLocations: List<UserLocationEntity>,
) {
    when (tab) {
        HomeTab.TOP_STORIES -> {
            // The feed reports content by id; the screen's callbacks take the item as the feed shows it.
            fun item(id: String, moduleName: String? = null): ContentUiModel.ModuleItem {
                // The first module holding the id wins, so an id repeated across modules resolves
                // to its earliest module.
                val module = feedModules.firstOrNull { m -> m.contentList.any { it.id == id } }
                // first cannot throw here, since the module was chosen because its list has the
                // id, and the caller's module name wins over the module's own. An id found in no
                // module gives ModuleItem(id = id, moduleName = moduleName), where moduleName may
                // be null.
                return module?.contentList?.first { it.id == id }?.toModuleItem(moduleName ?: module.moduleName)
                    ?: ContentUiModel.ModuleItem(id = id, moduleName = moduleName)
            }
            // Positions count across all modules flattened in order: with modules of 3 and 2
            // items, the second item of the second module is at 4, and an unknown id gives -1.
            fun position(id: String) = feedModules.flatMap { it.contentList }.indexOfFirst { it.id == id }
            // Callbacks that report only an id become items through item() and position().
            // Fullscreen is always sent with 0L and isMuted false, dropping the feed's values.
            // onFeedItemClick stays null when onModuleAction is null, and otherwise passes only
            // the module's first content.
            HomeFeed(
                station = stationId,
                isRefreshing = isRefreshing,
                onRefresh = { contentViewModel.refreshContent() },
                feedItems = feedModules,
                loadMoreContent = { contentViewModel.onAction(ContentUiAction.LoadInfiniteContent(ContentViewModel.HOME_PATH)) },
                lazyListState = topStoriesListState,
                logger = logger,
                snackBarHostState = snackbarHostState,
                autoplayVideoItemStack = null,
                onNavigateToArticle = { id, _, moduleName -> onNavigateToArticle(item(id, moduleName), moduleName, position(id)) },
                onFeedItemClick = onModuleAction?.let { action ->
                    { module: Module -> module.contentList.firstOrNull()?.let { action(it.toModuleItem(module.moduleName)) } }
                },
                onOpenVizbeePlayerScreen = { id -> onOpenVizbeePlayerScreen(item(id)) },
                onVideoPlay = { id, position -> onVideoPlay(item(id), position) },
                onCTAClick = onCTAClick,
                onSuggestMore = { content -> contentViewModel.onAction(ContentUiAction.SuggestionSelected(content.id, Suggestions.SUGGEST_MORE)) },
                onSuggestLess = { content -> contentViewModel.onAction(ContentUiAction.SuggestionSelected(content.id, Suggestions.SUGGEST_LESS)) },
                onFullscreenClick = { id, _, _ -> onFullscreenClick(0L, item(id), false) },
                analyticsViewModel = analyticsViewModel,
                onGetUserInteraction = { content -> contentViewModel.getSuggestionLocally(content) },
                parentEntry = parentEntry,
                onErrorLoadingPromoItem = { contentViewModel.onPromoLoadError() },
            )
        }
        HomeTab.SHORTS -> {
            // The vertical videos, loaded as the Video tab loads them, in a view model of this page's own.
            val shortsViewModel = hiltViewModel<ContentViewModel>(key = tab.name)
            // The Unit key runs the fetch when this branch enters composition, not on
            // recomposition.
            LaunchedEffect(Unit) { shortsViewModel.fetchVideoTabContent() }
            // Every change to these modules rebuilds the video list below.
            val explore by shortsViewModel.explore.collectAsState()
            // Only content whose type is exactly "video" is flattened across modules and
            // converted; keying remember on explore redoes the conversion only when the modules
            // change.
            val videos = remember(explore) { shortsViewModel.contentConverter.convertToVideoModels(explore.flatMap { it.contentList }.filter { it.type == "video" }) }
            // Holds the video chosen for casting; a non-null value shows the cast player, and
            // closing it sets the value back to null.
            var castVideo by remember { mutableStateOf<VideoModel?>(null) }
            // A cast request carries just a URL, which is matched to the first video with that
            // URL; an unknown URL leaves castVideo null, and no player is shown.
            OptimizedVerticalVideoComponent(
                previousPagePath = ScreenName.HOME_TAB.getScreenProps().screenName,
                videos = videos,
                pagePath = "videoModule",
                pool = videoPlayerPool,
                onOpenVizbeePlayerScreen = { url -> castVideo = videos.firstOrNull { it.url == url } },
            )
            castVideo?.let { VizbeePlayerScreen(it, onClose = { castVideo = null }) }
        }
        // Scout reports ids with a site id, which are sent on with position 0 and the "scout"
        // path; incidents open by id, with their category as the name.
        HomeTab.SCOUT -> ScoutScreen(
            lazyListState = scoutListState,
            onNavigateToArticle = { id, siteId, _ -> onNavigateToArticle(ContentUiModel.ModuleItem(id = id, siteId = siteId), "scout", 0) },
            onOpenVizbeePlayerScreen = {},
            onVideoPlay = { id, siteId -> onVideoPlay(ContentUiModel.ModuleItem(id = id, siteId = siteId), 0) },
            lowerBound = null,
            upperBound = null,
            isRefreshing = isRefreshing,
            analyticsViewModel = analyticsViewModel,
            onIncidentClick = { incident -> onIncidentDetailClick(incident.id, "scout", incident.category) },
        )
        // A category tap goes through onNavigateToSelectedTopic with the title first and the path
        // second, and does nothing when that callback is null; content items are converted with no
        // module name for video and cast.
        HomeTab.EXPLORE -> ExploreCategoriesScreen(
            onCategoryTap = { category, title -> onNavigateToSelectedTopic?.invoke(title, category.path) },
            onNavigateToArticle = { content, position, moduleName -> onNavigateToArticle(content.toModuleItem(moduleName), moduleName, position) },
            onVideoPlay = { content, position -> onVideoPlay(content.toModuleItem(null), position) },
            onOpenVizbeePlayerScreen = { content -> onOpenVizbeePlayerScreen(content.toModuleItem(null)) },
            analyticsViewModel = analyticsViewModel,
            scrollState = exploreListState,
            onModuleLoaded = {},
        )
    }
}
