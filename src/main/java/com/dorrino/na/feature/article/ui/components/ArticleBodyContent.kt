/*
 * Renders the pieces that make up an article's list: body blocks, mid-article ads and
 * related-story carousels. A body block is dispatched on its type string. Images and galleries are
 * drawn straight from the article's media lists. For a video, a VideoSlideshow is built from the
 * matching videos and handed to the shared VideoSharedViewModel, which ArticleVideoView then plays
 * from. Ads go to GAMAdSlot, with load results reported to analytics, and carousels are picked by
 * position from the prepared list.
 */
package com.dorrino.na.feature.article.ui.components

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.fromHtml
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.content.full.BodyItem
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.ImageMetadata
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.content.full.Slide
import com.dorrino.na.core.domain.entity.content.pageget.toAbsoluteUrl
import com.dorrino.na.core.ui.components.article.image.ArticleImageContent
import com.dorrino.na.core.ui.components.article.slideshow.ArticleImageSlideshow
import com.dorrino.na.core.ui.components.content.article.slideshow.ArticleVideoView
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.dorrino.na.core.ui.viewmodel.video.SlideshowVideo
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSlideshow
import com.dorrino.na.feature.article.ui.screen.ArticleYouTubeState
import com.dorrino.na.feature.article.ui.screen.ImageData
import com.dorrino.na.feature.article.ui.screen.ImageSlideshowItem
import com.dorrino.na.feature.article.ui.screen.RelatedCarousel

/**
 * One block of the article's body: a paragraph, or the image, slideshow or video it names from the
 * article's media lists.
 */
@Composable
fun ArticleBodyItem(
    imageData: BodyItem,
    articleId: String,
    assets: List<Metadata>,
    embeds: List<Metadata>,
    videos: List<FullContentModel>,
    images: List<ImageMetadata>,
    galleries: List<Slide>,
    youTubePlayState: MutableState<ArticleYouTubeState?>,
    videoSharedViewModel: VideoSharedViewModel,
    imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    onNavigateToArticle: (String, Map<String, String>?, Map<String, String>?) -> Unit,
    onNavigateToFullscreenImage: (ImageData) -> Unit,
    onNavigateToFullscreenVideo: () -> Unit,
    onNavigateToFullscreenSlideshow: () -> Unit,
) {
    // A refId that is null or not a number falls back to image 0. For example, refId "2" picks
    // images[2], and refId "abc" picks images[0]. An index past the end of the list shows nothing.
    val index = imageData.refId?.toIntOrNull()
    // The type must match exactly. Any other type, null included, is treated as HTML text, and a
    // block with no text shows nothing.
    when (imageData.type) {
        "image" -> images.getOrNull(index ?: 0)?.let { image ->
            ArticleImageContent(image) { url -> onNavigateToFullscreenImage(ImageData(url)) }
        }
        "gallery" -> ArticleImageSlideshow(imageSlideshowSharedViewModel, articleId, galleries, onNavigateToFullscreenSlideshow)
        "video" -> {
            // A null refId keeps every video. Otherwise only videos whose id equals refId are
            // kept, so an unmatched refId gives an empty slideshow. Each video's URL is the first
            // entry of metadata.videoUrls, falling back to video.url. Its title falls back to
            // metadata.title, then to "".
            val slideshow = VideoSlideshow(
                videos.filter { imageData.refId == null || it.id == imageData.refId }.map { video ->
                    SlideshowVideo(
                        videoId = video.id,
                        videoUrl = video.metadata?.videoUrls?.firstOrNull()?.url ?: video.url,
                        title = video.title ?: video.metadata?.title.orEmpty(),
                        credit = video.metadata?.credit.orEmpty(),
                        thumbnailUrl = toAbsoluteUrl(video.metadata?.primaryImageUrl),
                    )
                },
            )
            // The slideshow is pushed into the shared view model from an effect, not during
            // composition. The effect runs again only when the new slideshow is not equal to the
            // one it was started with.
            LaunchedEffect(slideshow) { videoSharedViewModel.setSlideshow(slideshow) }
            ArticleVideoView(videoSharedViewModel, onNavigateToFullscreenVideo)
        }
        else -> imageData.text?.let { html ->
            Text(
                text = AnnotatedString.fromHtml(html.trim()),
                style = AppTypography.body,
                color = AppColors.bodyColor,
                modifier = Modifier.padding(horizontal = AppSpacing.contentPadding, vertical = AppSpacing.bodyVerticalPadding),
            )
        }
    }
}

/** A mid-article ad: the slot of the [adIndex]th ad, which the article preloaded. */
@Composable
fun ArticleAdItem(
    idx: Int,
    adSlotIds: List<String>,
    adIndex: Int,
    injectedIndexRange: IntRange,
    n: Int,
    analyticsViewModel: AnalyticsViewModel?,
) {
    // The ad's position is adIndex * 4 - 1, so ad 1 sits at 3 and ad 2 at 7, matching adFrequency
    // 4. Each slot gets its own id, such as "article_mid_2". Both load outcomes are reported with
    // a success flag, and nothing is reported when analyticsViewModel is null.
    com.dorrino.na.core.ui.components.ads.GAMAdSlot(
        position = adIndex * 4 - 1,
        adFrequency = 4,
        adIds = adSlotIds,
        slotId = "article_mid_$adIndex",
        enabled = true,
        onLoaded = { adUnitId, _ -> analyticsViewModel?.trackAdLoadStatus(true, adUnitId) },
        onLoadFailed = { adUnitId, _ -> analyticsViewModel?.trackAdLoadStatus(false, adUnitId) },
    )
}

/** The [index]th related-stories carousel, shown inside the body after an ad. */
@Composable
fun ArticleCarouselItem(
    index: Int,
    carouselStartIndex: Int,
    items: List<ImageSlideshowItem>,
    body: List<BodyItem>,
) {
    // An index outside the carousel list shows nothing, rather than failing.
    items.getOrNull(index)?.let { RelatedCarousel(it) }
}
