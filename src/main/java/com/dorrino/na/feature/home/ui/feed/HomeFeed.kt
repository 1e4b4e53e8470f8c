/*
 * A thin composable wrapper that passes the home feed's data, scroll state and event callbacks
 * straight to HomeFeedContent, renaming several parameters on the way. It holds no state of its
 * own. The caller owns the feed list, the refresh flag and the LazyListState, and user actions
 * return to the caller through the lambdas. It also supplies a fixed ad unit path.
 */
package com.dorrino.na.feature.home.ui.feed

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.components.feed.HomeFeedContent
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel

/**
 * The nullable feedItems, autoplayVideoItemStack and onFeedItemClick are forwarded unchanged, so
 * HomeFeedContent decides what happens on null. When callers omit the two ad unit arguments, they
 * get "HOME" for promos and "CONTENT" for content.
 */
@Composable
fun HomeFeed(
    station: String,
    isRefreshing: Boolean,
    onRefresh: () -> Unit,
    feedItems: List<Module>?,
    loadMoreContent: () -> Unit,
    lazyListState: LazyListState,
    logger: Logger,
    snackBarHostState: SnackbarHostState,
    autoplayVideoItemStack: List<String>?,
    onNavigateToArticle: (String, String, String) -> Unit,
    onFeedItemClick: ((Module) -> Unit)?,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    onVideoPlay: (String, Int) -> Unit,
    onCTAClick: (String, String) -> Unit,
    onSuggestMore: (Content) -> Unit,
    onSuggestLess: (Content) -> Unit,
    onFullscreenClick: (String, String, String) -> Unit,
    analyticsViewModel: AnalyticsViewModel,
    onGetUserInteraction: (Content) -> Unit,
    parentEntry: NavBackStackEntry,
    onErrorLoadingPromoItem: () -> Unit,
    adUnitPromo: String = "HOME",
    adUnitContent: String = "CONTENT"
) {
    // adUnitPath is a literal here, so every caller gets the same path. Only adUnitPromo and
    // adUnitContent can be overridden by callers. loadMoreContent is passed as
    // loadMoreDetentCallBack.
    HomeFeedContent(station = station,
            isRefreshing = isRefreshing,
            onRefresh = onRefresh,
            feedItems = feedItems,
            loadMoreDetentCallBack = loadMoreContent,
            lazyListState = lazyListState,
            logger = logger,
            snackbarHostState = snackBarHostState,
            autoplayVideoItemStack = autoplayVideoItemStack,
            navigateToArticle = onNavigateToArticle,
            onFeedItemClick = onFeedItemClick,
            openVizbeePlayerScreen = onOpenVizbeePlayerScreen,
            onVideoAutoPlay = onVideoPlay,
            onCTAClick = onCTAClick,
            onSuggestMore = onSuggestMore,
            onSuggestLess = onSuggestLess,
            onFullscreenClicked = onFullscreenClick,
            analyticsViewModel = analyticsViewModel,
            onGetUserInteraction = onGetUserInteraction,
            navHomeFeedParentBackStack = parentEntry,
            onErrorLoadingPromoItem = onErrorLoadingPromoItem,
            adUnitPath = "/00000000/example-station_Apps/front_mid",
            adUnitPromo = adUnitPromo,
            adUnitContent = adUnitContent )
}
