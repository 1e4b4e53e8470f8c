/*
 * Lays out a loaded article. While the state is Loading, it shows a spinner. Once the state is
 * Success, it starts the mid-article ad preload, stops the header video when the article goes
 * away, and builds an ArticleContentBuilder that fills a LazyColumn. The builder is given the
 * related-stories carousel and callbacks that open images full screen through a local state
 * holding the dialog's image. The other composables here are the header, carousel, Taboola and
 * end-of-body pieces that the builder's list shows.
 */
package com.dorrino.na.feature.article.ui.screen

import android.content.Context
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.taboola.android.TBLClassicComposeUnit
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.LeadAssetModel
import com.dorrino.na.core.domain.entity.content.full.BodyItem
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.toAbsoluteUrl
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.article.FullScreenImageDialog
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.components.taboola.TaboolaView
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.feature.article.ui.components.ArticleHeaderSection

/** An ad's place in the article: its slot and ad unit. */
data class AdKey(val slotId: String, val adUnitId: String)

/** An image opened full screen from the article. */
data class ImageData(val url: String)

/** The YouTube embed playing in the article, if any. */
data class ArticleYouTubeState(val videoId: String, val isPlaying: Boolean)

/** A carousel of related stories shown with the article; a tap opens the story. */
data class ImageSlideshowItem(
    val title: String,
    val items: List<Content>,
    val onItemClick: (Content) -> Unit,
)

/**
 * The article page below its top bar: a spinner while the article loads, then the article's
 * list (see [ArticleContentBuilder]). Its mid-article ads are preloaded once the article is in.
 */
@Composable
fun FullViewContent(
    videoSharedViewModel: VideoSharedViewModel,
    imageSlideshowViewModel: ImageSlideshowSharedViewModel,
    fullViewModel: FullViewViewModel,
    articleVideoViewModel: ArticleVideoViewModel,
    uiState: UiState<FullContentModel>,
    storyKey: String,
    pageTitle: String,
    listState: LazyListState,
    bodyContent: (Modifier, ArticleVideoViewModel, Context) -> Unit,
    onLinkClick: (String) -> Unit,
    onAdClick: (Any, AdKey) -> Unit,
    onShareClick: (String) -> Unit,
    onRetry: () -> Unit,
    onBookmarkClick: () -> Unit,
    onSnackbarDismiss: () -> Unit,
    isBookmarked: Boolean,
    taboolaContent: @Composable () -> Unit,
) {
    /**
     * Only a Success state carries the article. Any state other than Success or Loading draws
     * nothing here.
     */
    val content = (uiState as? UiState.Success)?.data
    if (content == null) {
        if (uiState is UiState.Loading) {
            Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                CircularProgressIndicator(color = AppColors.progressIndicator)
            }
        }
        return
    }
    val context = LocalContext.current
    val metadata = content.metadata
    /**
     * Related stories are collected only once the article is loaded.
     */
    val related by fullViewModel.relatedContent.collectAsState()
    var fullscreenImage by remember { mutableStateOf<ImageData?>(null) }
    /**
     * Keyed on the article id, so a different article starts with no YouTube embed playing.
     */
    val youTubePlayState = remember(content.id) { mutableStateOf<ArticleYouTubeState?>(null) }

    /**
     * The preload runs once per article id, and again if the id changes while this stays on
     * screen.
     */
    LaunchedEffect(content.id) {
        ArticleAdPreloader(context, metadata, content.classification).preload()
    }
    /**
     * onDispose runs when the id changes or this leaves composition, so the header video never
     * outlives its article.
     */
    DisposableEffect(content.id) {
        onDispose { articleVideoViewModel.stop() }
    }

    /**
     * The dialog is shown while an image is set, and dismissing it clears the image.
     */
    fullscreenImage?.let { image ->
        FullScreenImageDialog(imageUrl = image.url, onDismiss = { fullscreenImage = null })
    }

    /**
     * This list is rebuilt on each recomposition and holds at most one carousel. So
     * injectedIndexRange is 0 until 1 when related stories exist, and empty otherwise.
     */
    val carousels = arrayListOf<ImageSlideshowItem>()
    if (related.isNotEmpty()) {
        carousels += ImageSlideshowItem("More on this story", related) { onLinkClick(it.id) }
    }
    /**
     * In the slideshow callback, a null slide list, an index past its end or a missing imageUrl
     * opens nothing. Otherwise the image path is appended to the fixed asset host; for example,
     * "/a.jpg" becomes that host followed by "/a.jpg". onClose is wired to onRetry.
     */
    val builder = ArticleContentBuilder(
        metadata = metadata,
        fullContent = content,
        classification = content.classification,
        liveStreamId = null,
        articleId = storyKey,
        startIndex = 0,
        injectedIndexRange = 0 until carousels.size,
        carouselItems = carousels,
        youTubePlayState = youTubePlayState,
        videoSharedViewModel = videoSharedViewModel,
        imageSlideshowSharedViewModel = imageSlideshowViewModel,
        onNavigateToArticle = { id, _, _ -> onLinkClick(id) },
        onNavigateToFullscreenImage = { fullscreenImage = it },
        onNavigateToFullscreenVideo = {},
        // The slide on show opens full screen, like an article image.
        onNavigateToFullscreenSlideshow = {
            imageSlideshowViewModel.slides.value?.getOrNull(imageSlideshowViewModel.currentPageIndex.value)?.metadata?.imageUrl
                ?.let { fullscreenImage = ImageData("https://assets.media.example$it") }
        },
        analyticsViewModel = hiltViewModel(),
        scrollState = listState,
        articleVideoViewModel = articleVideoViewModel,
        leadAsset = LeadAssetModel(metadata?.videos),
        onItemClick = {},
        onClose = onRetry,
        taboolaContent = taboolaContent,
    )
    /**
     * The builder is the list's content. listState comes from the caller, so the caller keeps the
     * scroll position.
     */
    LazyColumn(modifier = Modifier.fillMaxSize(), state = listState, content = builder)
}

/** The Taboola feed under the article, while its unit exists (the flag is on and the article has a page URL). */
@Composable
fun TaboolaFeed(taboolaUnit: TBLClassicComposeUnit?) {
    // A null unit shows nothing.
    taboolaUnit?.let { TaboolaView(it) }
}

/** The article's head: its lead image (or video), headline, byline and dates. */
@Composable
fun ArticleHeaderContent(
    videoUrl: String?,
    articleVideoViewModel: ArticleVideoViewModel,
    aspectRatio: String?,
    videoModel: VideoModel,
    leadAsset: LeadAssetModel?,
    metadata: Metadata?,
    onItemClick: (Long) -> Unit,
    onClose: () -> Unit,
    analyticsViewModel: AnalyticsViewModel?,
) {
    // A null leadAsset falls back to an empty LeadAssetModel. On a full-screen tap, playback
    // starts only when no player exists and videoUrl is not null.
    ArticleHeaderSection(
        articleVideoViewModel = articleVideoViewModel,
        assetModel = leadAsset ?: LeadAssetModel(),
        metadata = metadata,
        onVideoClick = null,
        // Starts the video once; the overlay's full-screen changes keep it playing.
        onFullScreenClick = { if (articleVideoViewModel.player == null) videoUrl?.let { articleVideoViewModel.play(it, videoModel) } },
        onFollowClick = null,
        onFollowViewed = {},
    )
}

/** One related-stories carousel after the article's body. */
@Composable
fun ArticleTrailingCarousel(items: List<ImageSlideshowItem>, index: Int) {
    // Unlike ArticleCarouselItem, this indexes directly, so index must be within items.
    RelatedCarousel(items[index])
}

/** A carousel's heading and its cards (picture and headline). */
@Composable
fun RelatedCarousel(carousel: ImageSlideshowItem) {
    // The heading and the row share contentPadding, so they line up at the start edge.
    Column(Modifier.fillMaxWidth().padding(vertical = AppSpacing.contentPadding)) {
        Text(
            text = carousel.title,
            style = AppTypography.sectionTitle,
            color = AppColors.headingText,
            modifier = Modifier.padding(horizontal = AppSpacing.contentPadding),
        )
        LazyRow(modifier = Modifier.padding(top = AppSpacing.contentPadding)) {
            // Items are keyed by id, and the lazy row needs those keys to be unique within one
            // carousel.
            items(carousel.items, key = { it.id }) { item ->
                Column(
                    Modifier
                        .padding(start = AppSpacing.contentPadding)
                        .width(220.dp)
                        .clickable { carousel.onItemClick(item) },
                ) {
                    // imageUrl is preferred over primaryImageUrl, and either one is made absolute
                    // before loading.
                    AsyncImage(
                        model = toAbsoluteUrl(item.imageUrl ?: item.primaryImageUrl),
                        contentDescription = null,
                        modifier = Modifier.fillMaxWidth().height(124.dp),
                    )
                    // A missing title shows as an empty line.
                    Text(text = item.title.orEmpty(), style = AppTypography.cardDescription, color = AppColors.headlineText)
                }
            }
        }
    }
}

/** Reports once that the reader reached the end of the article's body. */
@Composable
fun ArticleScrollTrackingContent(
    body: List<BodyItem>,
    scrollState: LazyListState,
    analyticsViewModel: AnalyticsViewModel?,
) {
    // The effect fires when this enters composition, not on recompositions. It sends the body's
    // block count, for example body_items = 12 for a 12-block body.
    LaunchedEffect(Unit) {
        analyticsViewModel?.productAnalytics?.trackEvent("Article Scrolled To End", mapOf("body_items" to body.size))
    }
    // The spacer gives this item a height, so it takes part in the list's layout.
    Spacer(Modifier.height(1.dp))
}
