/*
 * Builds the body of the explore topics screen by switching on TopicPageState. Loading shows a
 * lazy column whose items come from the caller's loadingContent. DisplayTopics hands the topics
 * list to the shared HomeFeedContent feed inside a padded box, and every other state draws
 * nothing. The caller owns all state, including scroll position and the refresh flag, and receives
 * each user action through forwarded callbacks.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.components.feed.HomeFeedContent
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.explore.ui.viewmodel.TopicPageState

/**
 * Appends exactly one item per call that wraps the given body in SelectableArticleBody, so a
 * builder that calls it twice shows the body twice.
 */
fun LazyListScope.selectableArticleBodyItem(articleBody: @Composable () -> Unit) {
    item {
        SelectableArticleBody(articleBody)
    }
}

/**
 * Some callbacks are adapted before they reach the feed: the video position is turned into text
 * with toString, and the suggest and interaction callbacks receive only the id of the item the
 * feed reports.
 */
@Composable
fun ExploreTopicsContent(
    padding: PaddingValues,
    state: TopicPageState,
    sstsPath: String,
    isRefreshing: State<Boolean>,
    listState: LazyListState,
    logger: Logger,
    snackbarHostState: SnackbarHostState,
    analyticsViewModel: AnalyticsViewModel,
    backStackEntry: NavBackStackEntry,
    onContentClick: (String, String, String) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    onVideoPlay: (String, String) -> Unit,
    onFullscreenClick: (String, String, String) -> Unit,
    onRefresh: () -> Unit,
    onLoadMore: () -> Unit,
    onCTAClick: (String, String) -> Unit,
    onSuggestMore: (String) -> Unit,
    onSuggestLess: (String) -> Unit,
    onGetUserInteraction: (String) -> Unit,
    onErrorLoadingPromoItem: () -> Unit,
    loadingContent: LazyListScope.() -> Unit
) {
    // Any TopicPageState other than Loading or DisplayTopics falls to the empty else branch and
    // leaves the area blank.
    when (state) {
        is TopicPageState.Loading -> {
            // All four sides of the scaffold padding go in as content padding, so loading rows can
            // scroll into the inset area instead of being clipped at it.
            LazyColumn(
                contentPadding = padding,
                content = loadingContent
            )
        }
        is TopicPageState.DisplayTopics -> {
            // Only top and bottom padding are applied, so the side insets are dropped. The bottom
            // adds AppSpacing.feedBottomPadding, so a 56.dp bottom inset becomes 56.dp plus that
            // token.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(
                        top = padding.calculateTopPadding(),
                        bottom = padding.calculateBottomPadding() + AppSpacing.feedBottomPadding
                    )
            ) {
                // The arguments are positional and must match HomeFeedContent's parameter order. Several
                // callbacks share a type, so swapping them still compiles. Reading
                // isRefreshing.value here recomposes the feed when refreshing changes.
                HomeFeedContent(
                    sstsPath,
                    isRefreshing.value,
                    onRefresh,
                    state.topics,
                    onLoadMore,
                    listState,
                    logger,
                    snackbarHostState,
                    null,
                    onContentClick,
                    null,
                    onOpenVizbeePlayerScreen,
                    { id, position -> onVideoPlay(id, position.toString()) },
                    onCTAClick,
                    { onSuggestMore(it.id) },
                    { onSuggestLess(it.id) },
                    onFullscreenClick,
                    analyticsViewModel,
                    { onGetUserInteraction(it.id) },
                    backStackEntry,
                    onErrorLoadingPromoItem,
                    "/00000000/example-station_Apps/front_mid",
                    "EXPLORE",
                    "CONTENT"
                )
            }
        }
        else -> {}
    }
}
