/*
 * Renders one page of a video slideshow pager, choosing between a live player and a cover by
 * comparing the page index with the shared currentPage state. When currentPage changes, each
 * visible page recomposes, so the newly current page switches to ArticleVideoPlayer and the others
 * fall back to a thumbnail with a centered circular icon overlay. Click handlers are wrapped in
 * remember so they are rebuilt only when their inputs change.
 */
package com.dorrino.na.core.ui.components.content.article.slideshow

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.PagerScope
import androidx.compose.foundation.pager.PagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.VideoItemClickAction
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.VideoIconBackground
import com.dorrino.na.core.designsystem.util.thumbnailUrl
import com.dorrino.na.core.ui.components.article.ArticleVideoPlayer
import com.dorrino.na.core.ui.components.content.model.VideoContent
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.wnep.localtv.R

/**
 * Video slideshow pager content
 */
class VideoSlideshowPagerContent(
    val items: List<VideoContent>,
    val videoSharedViewModel: VideoSharedViewModel,
    val autoPlay: Boolean,
    val pagerState: PagerState,
    val onPageClick: () -> Unit,
    val analyticsViewModel: AnalyticsViewModel,
    val currentPage: State<Int>,
) {

    /**
     * Declared as a PagerScope extension operator, so an instance can be called like a function
     * from inside a pager's page lambda. The page index must be within items' bounds, because
     * items[page] is read directly, so the pager's page count should match items.size.
     */
    @Composable
    operator fun PagerScope.invoke(page: Int) {
        // Video content
        val videoContent = items[page]
        val thumbnailUrl = videoContent.imageUrl
        val videoUrl = videoContent.videoUrl
        val caption = videoContent.caption
        // Box stacks its children, so the overlay drawn later sits on top of the cover image.
        Box(modifier = Modifier.fillMaxSize()) {
            // Show video player if current page, otherwise show cover image
            if (currentPage.value == page) {
                // Video player
                ArticleVideoPlayer(
                    videoUrl = videoUrl,
                    caption = caption,
                    modifier = Modifier.fillMaxSize(),
                    page = page,
                    videoSharedViewModel = videoSharedViewModel,
                    autoPlay = autoPlay,
                    clickAction = remember(key1 = videoSharedViewModel, pagerState, onPageClick) {
                        // Because this remember sits inside the current-page branch, its value is
                        // dropped when the page stops being current and is built again when the
                        // page returns. For example, page 2 leaving and re-entering gets a fresh
                        // action.
                        ScrollToNextPageAction(
                            videoSharedViewModel,
                            pagerState,
                            onPageClick,
                        )
                    },
                )
            } else {
                // Cover image
                AsyncImage(
                    model = thumbnailUrl(imgUrl = thumbnailUrl),
                    contentDescription = stringResource(id = R.string.multiple_image_slideshow),
                    modifier =
                        Modifier
                            .fillMaxSize()
                            .clickable(onClick = remember(key1 = videoSharedViewModel) { VideoClickAction(videoSharedViewModel = videoSharedViewModel) }),
                )
            }
            // Cover overlay when not current page
            if (currentPage.value != page) {
                // clip(CircleShape) is applied before background, so the background and the click
                // area are both circular even though the background is given RectangleShape.
                Box(
                    modifier =
                        Modifier
                            .align(Alignment.Center)
                            .size(size = AppSpacing.videoIconSize)
                            .clip(shape = CircleShape)
                            .background(color = VideoIconBackground, shape = RectangleShape)
                            .clickable(onClick = remember(items, page, analyticsViewModel, videoSharedViewModel) { VideoItemClickAction(items, page, analyticsViewModel, videoSharedViewModel) }),
                    contentAlignment = Alignment.Center,
                ) {
                    // ArticleVideoView is centered inside the circle by contentAlignment.
                    ArticleVideoView()
                }
            }
        }
    }
}
