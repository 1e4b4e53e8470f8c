/*
 * Emits every row of the article's lazy list in a single invoke call, using only the values passed
 * to the constructor. A running counter n tracks the list position of each emitted row, and that
 * position is handed to each ad row. The body length sets how many ads appear and how many
 * carousels are placed inline; any carousels left over are listed after the body.
 */
package com.dorrino.na.feature.article.ui.screen

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.dorrino.na.core.designsystem.util.toThumbnailUrl
import com.dorrino.na.core.domain.entity.content.LeadAssetModel
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.content.pageget.Classification
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.ads.buildCacheKey
import com.dorrino.na.core.ui.components.ads.buildAdIds
import com.dorrino.na.core.ui.components.ads.classificationAdPath
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.components.livestream.components.LivestreamCtaContent
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.feature.article.ui.components.ArticleAdItem
import com.dorrino.na.feature.article.ui.components.ArticleCarouselItem
import com.dorrino.na.feature.article.ui.components.ArticleBodyItem
import com.dorrino.na.feature.article.ui.components.NeedToKnowContent

/**
 * Builds the full [LazyListScope] for an article page: the lead video header, an optional
 * livestream call to action, the body items with a mid-article ad after every fourth item
 * and injected carousels, the remaining carousels, scroll tracking and the Taboola block.
 */
class ArticleContentBuilder(
    private val metadata: Metadata?,
    private val fullContent: FullContentModel?,
    private val classification: Classification?,
    private val liveStreamId: String?,
    private val articleId: String,
    private val startIndex: Int,
    private val injectedIndexRange: IntRange,
    private val carouselItems: ArrayList<ImageSlideshowItem>,
    private val youTubePlayState: MutableState<ArticleYouTubeState?>,
    private val videoSharedViewModel: VideoSharedViewModel,
    private val imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    private val onNavigateToArticle: (String, Map<String, String>?, Map<String, String>?) -> Unit,
    private val onNavigateToFullscreenImage: (ImageData) -> Unit,
    private val onNavigateToFullscreenVideo: () -> Unit,
    private val onNavigateToFullscreenSlideshow: () -> Unit,
    private val analyticsViewModel: AnalyticsViewModel?,
    private val scrollState: LazyListState,
    private val articleVideoViewModel: ArticleVideoViewModel,
    private val leadAsset: LeadAssetModel?,
    private val onItemClick: (Long) -> Unit,
    private val onClose: () -> Unit,
    private val taboolaContent: @Composable () -> Unit,
) : Function1<LazyListScope, Unit> {
    /**
     * Implementing Function1<LazyListScope, Unit> lets an instance be passed wherever a
     * LazyListScope.() -> Unit content lambda is expected, and each call emits all rows again.
     */
    override fun invoke(scope: LazyListScope) {
        // The lead video is the one whose id matches the layout priority; its raw MP4 rendition is played.
        val layoutPriority = metadata?.layoutPriority
        val video = metadata?.videos?.firstOrNull { it.id == layoutPriority }
        // When no video matches, or it has no rawMp4 rendition, videoUrl is null, so the header
        // gets a null URL and a null aspect ratio.
        val videoUrl = video?.metadata?.videoUrls?.firstOrNull { it.format == "rawMp4" }
        val aspectRatio = videoUrl?.aspectRatio
        val mp4Url = videoUrl?.url
        // Missing metadata becomes empty strings for the required parameters. dateUpdated falls
        // back to the full content's publish date, and a thumbnail is built only for a non-blank
        // primary image path, which is prefixed with the media CDN host.
        val videoModel = VideoModel(
            video?.id ?: "",
            video?.siteId ?: "",
            metadata?.dateline ?: "",
            metadata?.title ?: "",
            mp4Url ?: "",
            captionsUrl = video?.metadata?.captions?.vtt,
            byline = metadata?.fullAuthorByline ?: "",
            description = metadata?.shortDescription,
            shareUrl = metadata?.url?.desktopUrl,
            isLive = false,
            dateUpdated = metadata?.dateUpdated ?: fullContent?.metadata?.datePublished ?: "",
            aspectRatio = videoUrl?.aspectRatio,
            categories = metadata?.categories,
            videoType = video?.type,
            isFeatured = false,
            length = metadata?.length,
            section = classification?.section,
            subsection = classification?.subsection,
            topic = classification?.topic,
            subtopic = classification?.subtopic,
            contentType = "vod",
            thumbnailUrl = metadata?.primaryImageUrl
                ?.takeIf { it.isNotBlank() }
                ?.let { "https://assets.media-cdn.example$it".toThumbnailUrl() },
        )

        scope.item {
            ArticleHeaderContent(
                videoUrl = mp4Url,
                articleVideoViewModel = articleVideoViewModel,
                aspectRatio = aspectRatio,
                videoModel = videoModel,
                leadAsset = leadAsset,
                metadata = metadata,
                onItemClick = onItemClick,
                onClose = onClose,
                analyticsViewModel = analyticsViewModel,
            )
        }

        // This is skipped for null or empty ids, and the check also smart-casts the private val to
        // String for the call.
        if (!liveStreamId.isNullOrEmpty()) {
            scope.item { LivestreamCtaContent(ipStreamId = liveStreamId) }
        }

        val body = metadata?.body ?: emptyList()
        val embeds = metadata?.embeds ?: emptyList()
        val assets = metadata?.assets ?: emptyList()
        val videos = metadata?.videos ?: emptyList()
        val images = metadata?.images ?: emptyList()
        val galleries = metadata?.galleries ?: emptyList()
        // Four slot ids are built whatever the body length, and every ad row receives this whole
        // list along with its own adIndex.
        val adSlotIds = buildAdIds(
            4,
            "/00000000/example-station-apps/article_mid",
            classificationAdPath(classification),
        )
        val bodyAdCount = body.size / 4
        // There is at most one inline carousel per ad. With 10 body items bodyAdCount is 2, so of
        // 3 carousel items the first 2 go inline and 1 is left for the trailing rows.
        val carouselToShow = carouselItems.take(minOf(bodyAdCount, carouselItems.size))
        // n holds the list position of the next row, counting from startIndex. It advances for
        // each body, ad and inline carousel row, so with startIndex 2 the first four body rows sit
        // at positions 2 to 5 and the first ad gets 6.
        var n = startIndex
        for ((idx, bodyItem) in body.withIndex()) {
            // Lazy list keys must be unique, so the body index is passed with the item id to build
            // the key. contentType groups rows by body item type so compositions can be reused.
            scope.item(key = buildCacheKey("body", bodyItem.id, idx), contentType = "body_${bodyItem.type}") {
                ArticleBodyItem(
                    imageData = bodyItem,
                    articleId = articleId,
                    assets = assets,
                    embeds = embeds,
                    videos = videos,
                    images = images,
                    galleries = galleries,
                    youTubePlayState = youTubePlayState,
                    videoSharedViewModel = videoSharedViewModel,
                    imageSlideshowSharedViewModel = imageSlideshowSharedViewModel,
                    onNavigateToArticle = onNavigateToArticle,
                    onNavigateToFullscreenImage = onNavigateToFullscreenImage,
                    onNavigateToFullscreenVideo = onNavigateToFullscreenVideo,
                    onNavigateToFullscreenSlideshow = onNavigateToFullscreenSlideshow,
                )
            }
            n++
            val position = idx + 1
            // position is 1-based, so an ad follows the 4th, 8th and 12th body items; idx 7 gives
            // position 8 and adIndex 2.
            if (position % 4 == 0) {
                val adIndex = position / 4
                // The position is copied into a val before the row lambda captures it, because the
                // lambda runs later, during composition, when n has already moved on.
                val adN = n++
                scope.item(key = "article_mid_ad_$adIndex", contentType = "body_ad") {
                    ArticleAdItem(
                        idx = idx,
                        adSlotIds = adSlotIds,
                        adIndex = adIndex,
                        injectedIndexRange = injectedIndexRange,
                        n = adN,
                        analyticsViewModel = analyticsViewModel,
                    )
                }

                // The first ad (adIndex 1) is followed by carousel 0 and the second by carousel 1,
                // for as long as inline carousels remain.
                val carouselIdx = adIndex - 1
                if (carouselIdx in 0 until carouselToShow.size) {
                    // The injected prefix keeps these keys apart from the trailing carousel keys,
                    // whose indices start again at 0.
                    scope.item(key = "article_injected_carousel_$carouselIdx", contentType = "body_carousel") {
                        ArticleCarouselItem(
                            index = carouselIdx,
                            carouselStartIndex = idx,
                            items = carouselItems,
                            body = body,
                        )
                    }
                    // Counting the carousel row keeps the positions given to later ads correct.
                    n++
                }
            }
        }

        // The remaining carousels not shown inline are listed after the body, keyed by their index.
        val remainingCarousels = carouselItems.drop(carouselToShow.size)
        if (remainingCarousels.isNotEmpty()) {
            // These indices are 0-based within remainingCarousels, not within carouselItems.
            scope.items(
                count = remainingCarousels.size,
                key = { index -> "article_carousel_$index" },
                contentType = { "article_carousel" },
            ) { index ->
                ArticleTrailingCarousel(items = remainingCarousels, index = index)
            }
        }

        // This row comes after all content rows and receives the whole body list together with the
        // shared scroll state.
        scope.item(key = "article_scroll_tracking") {
            ArticleScrollTrackingContent(
                body = body,
                scrollState = scrollState,
                analyticsViewModel = analyticsViewModel,
            )
        }

        // The caller-supplied content block is always the final row.
        scope.item(key = "article_taboola") {
            NeedToKnowContent(content = taboolaContent)
        }
    }
}
