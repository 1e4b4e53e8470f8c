/*
 * Builds the Watch tab's scrolling list. The livestream card always comes first, followed by
 * either a loading skeleton or one titled horizontal row of cards per keyed module. Each row's
 * identity comes from its WatchModuleKey. A tap on a card goes back to the caller as either a
 * video play or an article open. A fullscreen flag read from a view model scoped to the navigation
 * entry cuts the list down to the livestream card alone.
 */
package com.dorrino.na.feature.video.ui.screen

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Dp
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.ui.components.feed.model.ModuleType
import com.dorrino.na.core.ui.components.feed.model.toModuleType
import com.dorrino.na.core.ui.components.livestream.LivestreamStoryCard
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

/** A module's key in the Watch list: its refid prefix and how often that prefix came before. */
data class WatchModuleKey(val prefix: String, val occurrence: Int)

/**
 * The key, not the module, decides the row's identity in the list, so two modules with equal keys
 * would clash there.
 */
data class KeyedWatchModule(val key: WatchModuleKey, val module: Module)

/**
 * The Watch page: the 24/7 livestream card on top, then one row of cards per carousel module. A
 * video card plays in the Video tab; any other card opens its story. While the livestream is
 * fullscreen only the player shows.
 */
@Composable
fun WatchScreenContent(
    topPadding: Dp,
    bottomPadding: Dp,
    listState: LazyListState,
    isLoading: Boolean,
    modules: List<Module>,
    onFullscreenClick: (moduleIndex: Int, moduleName: String, feedID: String) -> Unit,
    entry: NavBackStackEntry,
    model: AnalyticsViewModel,
    showPassesPill: Boolean,
    onRefresh: () -> Unit,
    keyedModules: List<KeyedWatchModule>,
    onVideoPlay: (String, String) -> Unit,
    onLiveVideoPlay: (String, String) -> Unit,
    onNavigateToArticle: (feedId: String, contentId: String, title: String) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    showErrorUi: Boolean,
    isLocalRefreshing: Boolean,
) {
    /**
     * Scoped to the back-stack entry under LIVESTREAM_KEY, the same string handed to the card
     * below as videoUrl; the same owner and key return the same instance on later calls.
     */
    val livestreamViewModel = hiltViewModel<LivestreamViewModel>(viewModelStoreOwner = entry, key = LIVESTREAM_KEY)
    val isFullscreen by livestreamViewModel.fullscreenState.collectAsState()
    LazyColumn(
        state = listState,
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(top = topPadding, bottom = bottomPadding),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.medium),
    ) {
        item(key = "watch_livestream") {
            LivestreamStoryCard(
                livestream = null,
                title = null,
                triggeredPageName = ScreenName.WATCH_TAB,
                onFullscreenClick = { _, _, _ -> },
                videoUrl = LIVESTREAM_KEY,
                parentEntry = entry,
                analyticsViewModel = model,
                showPlayerDivider = false,
                compact = true,
            )
        }
        // Returning from the LazyColumn builder after the first item adds nothing more, so in
        // fullscreen the list holds only the livestream card.
        if (isFullscreen) return@LazyColumn
        // The skeleton shows only on a first load; once modules exist, a reload keeps showing
        // them.
        if (isLoading && keyedModules.isEmpty()) {
            item(key = "watch_skeleton") { WatchSkeleton() }
        }
        // The row key is the WatchModuleKey's toString, for example "WatchModuleKey(prefix=news,
        // occurrence=1)", which cannot match the fixed keys of the other two items.
        items(keyedModules, key = { it.key.toString() }) { keyed ->
            val module = keyed.module
            // A null or non-matching moduleName gives false, so such modules get landscape cards.
            val vertical = module.moduleName?.toModuleType() == ModuleType.VERTICAL_VIDEO_CAROUSEL
            Column(verticalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
                // The header falls back to the module name, and then to an empty string.
                Text(
                    text = module.header ?: module.moduleName.orEmpty(),
                    style = AppTypography.title,
                    color = AppColors.textInverse,
                    modifier = Modifier.padding(horizontal = AppSpacing.medium),
                )
                LazyRow(
                    contentPadding = PaddingValues(horizontal = AppSpacing.medium),
                    horizontalArrangement = Arrangement.spacedBy(AppSpacing.small),
                ) {
                    // Card keys are content ids, so they must be unique within one module's row.
                    items(module.contentList, key = { it.id }) { content ->
                        WatchCard(content, vertical) {
                            // Only an exact "video" type plays. Every other type, including null,
                            // opens as an article under the module's refid, or under an empty feed
                            // id when refid is null.
                            if (content.type == "video") onVideoPlay(content.id, module.moduleName.orEmpty())
                            else onNavigateToArticle(module.refid.orEmpty(), content.id, content.title.orEmpty())
                        }
                    }
                }
            }
        }
    }
}

/**
 * Sizes a card by orientation: vertical carousels get narrow 9:16 thumbnails, and all other
 * modules get wider 16:9 ones.
 */
@Composable
private fun WatchCard(content: Content, vertical: Boolean, onClick: () -> Unit) {
    Column(
        modifier = Modifier
            .width(if (vertical) AppSpacing.storyThumbnailWidth else AppSpacing.skeletonCardWidth)
            .clickable(onClick = onClick)
            .semantics { contentDescription = content.title.orEmpty() },
        verticalArrangement = Arrangement.spacedBy(AppSpacing.extraSmall),
    ) {
        // The image has no description of its own because the Column's semantics already read out
        // the title; the same thumbnail drawable shows while the image loads and if it fails.
        AsyncImage(
            model = content.imageUrl,
            contentDescription = null,
            placeholder = painterResource(R.drawable.thumbnail),
            error = painterResource(R.drawable.thumbnail),
            contentScale = ContentScale.Crop,
            modifier = Modifier.aspectRatio(if (vertical) 9f / 16f else 16f / 9f).clip(RoundedCornerShape(AppSpacing.small)),
        )
        // Titles longer than two lines are cut off after the second line.
        Text(text = content.title.orEmpty(), style = AppTypography.body, color = AppColors.textInverse, maxLines = 2)
    }
}

/** The Watch page's livestream view model key (the 24/7 stream). */
const val LIVESTREAM_KEY = "24/7_stream"
