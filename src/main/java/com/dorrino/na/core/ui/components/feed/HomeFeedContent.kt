package com.dorrino.na.core.ui.components.feed

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.ExperimentalMaterial3Api
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.material3.pulltorefresh.PullToRefreshBox
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel

/**
 * A feed of modules, each story a row that opens it, with pull to refresh; the next page is asked
 * for ([loadMoreDetentCallBack]) once the end of the feed shows.
 */
@OptIn(ExperimentalMaterial3Api::class)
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
    onGetUserLocation: (Content) -> Unit,
    navHomeFeedParentBackStack: NavBackStackEntry,
    onErrorLoadingPromoItem: () -> Unit,
    adUnitPath: String,
    adUnitPromo: String,
    adUnitContent: String,
) {
    val modules = feedItems.orEmpty()
    PullToRefreshBox(isRefreshing = isRefreshing, onRefresh = onRefresh, modifier = Modifier.fillMaxSize()) {
        LazyColumn(state = lazyListState, modifier = Modifier.fillMaxSize()) {
            items(modules.flatMap { module -> module.contentList.map { module to it } }) { (module, content) ->
                Text(
                    text = content.title.orEmpty(),
                    style = AppTypography.title,
                    color = AppColors.textPrimary,
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { navigateToArticle(content.id, content.siteId.orEmpty(), module.moduleName.orEmpty()) }
                        .padding(AppSpacing.contentPadding),
                )
            }
            item { LaunchedEffect(modules.size) { if (modules.isNotEmpty()) loadMoreDetentCallBack() } }
        }
    }
}
