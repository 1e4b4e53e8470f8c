/*
 * Shows an article's image slides above their caption, reading the slides, the current page index
 * and the article caption from a shared ImageSlideshowSharedViewModel. ArticleImageSlideshow
 * passes the incoming slides to loadSlides once, then picks a layout from the size of the view
 * model's slide list: one slide gives a static image, two or more give a swipeable pager, and a
 * null or empty list leaves an empty box. In the pager layout, the pager and the view model keep
 * the current page in step in both directions. Both layouts put a fixed host before each slide's
 * relative imageUrl and show a chip that calls the fullscreen navigation callback.
 */
package com.dorrino.na.core.ui.components.article.slideshow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.expandVertically
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.shrinkVertically
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.chips.CondensedHeaderChip
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.util.thumbnail
import com.dorrino.na.core.designsystem.util.thumbnailRequest
import com.dorrino.na.core.domain.entity.content.full.Slide
import com.dorrino.na.core.ui.util.imageCaption
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.wnep.localtv.R

// Runs the slide setup once, then shows the single-image or the multi-image slideshow
// depending on how many slides the shared view model holds.
@Composable
fun ArticleImageSlideshow(
    imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    articleId: String?,
    slides: List<Slide>?,
    onNavigateToFullscreenSlideshow: () -> Unit
) {
    // Drives the layout choice below; each new list from the view model recomposes and can switch
    // between the single and multi layouts.
    val sharedSlidesState by imageSlideshowSharedViewModel.slides.collectAsState()

    // Keyed on Unit, so loadSlides runs once when this enters composition and gets the slide list
    // as it was at that first composition, not later updates.
    LaunchedEffect(Unit) {
        loadSlides(
            imageSlideshowSharedViewModel,
            slides,
            articleId,
            sharedSlidesState
        )
    }

    Box(modifier = Modifier.fillMaxSize()) {
        // A size of exactly 1 picks the static layout; null and 0 match neither branch, so nothing
        // is drawn.
        if (sharedSlidesState?.size == 1) {
            SingleImageSlideshow(
                imageSlideshowSharedViewModel = imageSlideshowSharedViewModel,
                onNavigateToFullscreenSlideshow = { onNavigateToFullscreenSlideshow() }
            )
        } else if ((sharedSlidesState?.size ?: 0) > 1) {
            MultipleImageSlideshow(
                imageSlideshowSharedViewModel = imageSlideshowSharedViewModel,
                onNavigateToFullscreenSlideshow = { onNavigateToFullscreenSlideshow() }
            )
        }
    }
}

@Composable
fun MultipleImageSlideshow(
    imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    onNavigateToFullscreenSlideshow: () -> Unit
) {
    val sharedSlidesState by imageSlideshowSharedViewModel.slides.collectAsState()
    val currentPageIndexValue by imageSlideshowSharedViewModel.currentPageIndex.collectAsState()
    val articleCaptionValue by imageSlideshowSharedViewModel.captionText.collectAsState()
    // Null slides count as 0, which gives the pager no pages.
    val slidesSize = sharedSlidesState?.size ?: 0

    var fullscreenOpenState by remember(currentPageIndexValue) { mutableStateOf(false) }
    var slideshowVisible by remember { mutableStateOf(false) }
    val captionAnimatorState by remember {
        // True only while more than one slide exists and the pager is being scrolled; it shows the
        // page indicator under the caption.
        derivedStateOf { slidesSize > 1 && slideshowVisible }
    }
    // Starts as the article caption and is replaced once the page collector below makes its first
    // emission.
    var displayedCaption by remember { mutableStateOf(articleCaptionValue) }

    // Opens on the page the view model already holds; with 5 slides and index 2, the pager starts
    // on the third slide.
    val pagerState = rememberPagerState(
        initialPage = currentPageIndexValue,
        pageCount = { slidesSize }
    )

    // When the shared index changes, the pager jumps to that page without animation.
    LaunchedEffect(currentPageIndexValue) {
        if (!fullscreenOpenState) {
            pagerState.scrollToPage(currentPageIndexValue)
        }
    }

    LaunchedEffect(pagerState, fullscreenOpenState) {
        // snapshotFlow emits the current page at once and then on each change, so the caption is
        // set on the first frame and on every swipe.
        snapshotFlow { pagerState.currentPage }.collect { page ->
            // The caption follows the page: the slide's own, else the article's.
            displayedCaption = sharedSlidesState?.getOrNull(page)?.metadata?.imageCaption?.takeIf { it.isNotBlank() }
                ?: articleCaptionValue
            if (!fullscreenOpenState) {
                // Writing the page back makes the view model follow swipes; the resulting index
                // change reruns the effect above with the page the pager is already on.
                imageSlideshowSharedViewModel.setCurrentPage(page)
            }
        }
    }

    LaunchedEffect(pagerState) {
        // Mirrors drags and flings into slideshowVisible, which shows the bottom indicator only
        // while the pages move.
        snapshotFlow { pagerState.isScrollInProgress }.collect { slideshowVisible = it }
    }

    Column() {
        // Height follows width at 16:9; a 360dp width gives 202.5dp.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        ) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier
                    .fillMaxWidth()
            ) { pageIndex ->
                Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopStart) {
                    // getOrNull keeps an out-of-range page from throwing; a missing imageUrl
                    // leaves only the host prefix.
                    AsyncImage(
                        model = thumbnailRequest("https://assets.media.example" + (sharedSlidesState?.getOrNull(pageIndex)?.metadata?.imageUrl ?: "")),
                        contentDescription = stringResource(R.string.multiple_image_slideshow),
                        modifier = Modifier.fillMaxSize()
                    )
                }
            }

            // Page counter in the bottom-right corner of the image, on black at 60% opacity.
            Box(
                modifier = Modifier
                    .align(Alignment.BottomEnd)
                    .padding(horizontal = AppSpacing.pageCounterMarginHorizontal, vertical = AppSpacing.overlayMargin)
                    .background(
                        color = Color.Black.copy(alpha = 0.6f),
                        shape = RoundedCornerShape(AppSpacing.pageCounterCornerRadius)
                    )
                    .padding(
                        horizontal = AppSpacing.pageCounterPaddingHorizontal,
                        vertical = AppSpacing.pageCounterPaddingVertical
                    )
            ) {
                // The pager index starts at 0, so the first of four pages reads "1/4".
                Text(
                    text = "${pagerState.currentPage + 1}/${sharedSlidesState?.size}",
                    color = AppColors.pageCounterText,
                    fontSize = AppFontSize.pageCounter,
                    fontWeight = FontWeight.SemiBold
                )
            }

            CondensedHeaderChip(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(horizontal = AppSpacing.overlayMargin, vertical = AppSpacing.fullscreenChipMarginVertical),
                R.drawable.ic_fullscreen_enter,
                AppColors.fullscreenChipPrimary,
                AppColors.fullscreenChipSecondary,
                {
                    // Stores the visible page before navigating, so the view model holds that
                    // index when the callback runs.
                    imageSlideshowSharedViewModel.setCurrentPage(pagerState.currentPage)
                    onNavigateToFullscreenSlideshow()
                }
            )
        }

        Box(modifier = Modifier.fillMaxSize()) {
            // Shows the page's caption chosen by the collector, with the current slide's credit or
            // an empty string.
            imageCaption(
                displayedCaption,
                sharedSlidesState?.get(pagerState.currentPage)?.metadata?.credit
                    ?: "",
                true
            )

            // The qualified name calls the top-level AnimatedVisibility rather than the
            // ColumnScope extension from the enclosing Column; entry and exit each run fade and
            // size changes together over 150 ms.
            androidx.compose.animation.AnimatedVisibility(
                modifier = Modifier
                    .align(Alignment.BottomCenter)
                    .padding(horizontal = AppSpacing.pageIndicatorPaddingHorizontal),
                visible = captionAnimatorState,
                enter = fadeIn(animationSpec = tween(durationMillis = 150)) + expandVertically(
                    animationSpec = tween(
                        durationMillis = 150
                    )
                ),
                exit = fadeOut(animationSpec = tween(durationMillis = 150)) + shrinkVertically(
                    animationSpec = tween(150)
                )
            ) {
                // Same 1-based numbering as the overlay counter on the image.
                Text(text = "${pagerState.currentPage + 1}/${sharedSlidesState?.size}")
            }
        }
    }
}

@Composable
fun SingleImageSlideshow(
    imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    onNavigateToFullscreenSlideshow: () -> Unit
) {
    val sharedSlidesState by imageSlideshowSharedViewModel.slides.collectAsState()
    val articleCaptionValue by imageSlideshowSharedViewModel.captionText.collectAsState()
    // Only the first slide is read; this layout is chosen only when the list holds exactly one.
    val currentSlide = sharedSlidesState?.firstOrNull()
    val imageUrl = currentSlide?.metadata?.imageUrl
    // A null imageUrl leaves only the host prefix.
    val cdnImageUrl = "https://assets.cdn.example" + (imageUrl ?: "")
    // Falls back to the article caption when the slide has no caption of its own.
    val caption = if (!currentSlide?.metadata?.imageCaption.isNullOrBlank()) {
        currentSlide?.metadata?.imageCaption
    } else {
        articleCaptionValue
    }
    // The slide's credit, or an empty string when missing, passed as the second argument to
    // imageCaption.
    val captionText = currentSlide?.metadata?.credit ?: ""

    Column() {
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .aspectRatio(16f / 9f)
        ) {
            AsyncImage(
                model = thumbnail(cdnImageUrl),
                contentDescription = stringResource(R.string.single_image_content),
                modifier = Modifier
                    .fillMaxWidth()
            )

            // Unlike the pager layout, this chip does not set the current page before navigating.
            CondensedHeaderChip(
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(horizontal = AppSpacing.overlayMargin, vertical = AppSpacing.fullscreenChipMarginVertical),
                R.drawable.ic_fullscreen_enter,
                AppColors.fullscreenChipPrimary,
                AppColors.fullscreenChipSecondary,
                { onNavigateToFullscreenSlideshow() }
            )
        }

        // A null caption, when both the slide caption and the article caption are missing, becomes
        // an empty string.
        imageCaption(
            caption ?: "",
            captionText,
            false
        )
    }
}
