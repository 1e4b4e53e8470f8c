/*
 * Renders an article's video area from the shared video view model's slideshow. ArticleVideoView
 * collects the slideshow, fullscreen and playing flags and picks a layout by video count:
 * SingleVideoView for exactly one video, MultipleVideoSlideshow for two or more, nothing
 * otherwise. Both layouts show a thumbnail until the view model reports a player, then host
 * ArticleVideoPlayer in the same 16:9 box, and both end with ArticleVideoCredits. Playback and
 * selection changes go through the view model (playVideo, selectVideo), so the pager and the
 * player stay in step by observing the same state flows rather than local state.
 */
package com.dorrino.na.core.ui.components.content.article.slideshow

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.scaleIn
import androidx.compose.animation.scaleOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.migrateout.playButtonBackground
import com.dorrino.na.core.designsystem.util.getThumbnailUrl
import com.dorrino.na.core.ui.components.article.ArticleVideoPlayer
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.wnep.localtv.R

@Composable
fun ArticleVideoView(
    videoSharedViewModel: VideoSharedViewModel,
    onNavigateToFullscreenVideo: () -> Unit
) {
    val slideshow by videoSharedViewModel.videoSlideshow.collectAsState()
    val isFullscreen by videoSharedViewModel.isFullscreen.collectAsState()
    val isPlaying by videoSharedViewModel.isPlaying.collectAsState()

    // Keyed on Unit, so it runs once per entry into composition and records whether a slideshow
    // existed at that moment; later changes to the slideshow do not rerun it.
    LaunchedEffect(Unit) {
        videoSharedViewModel.hasSlideshow = slideshow != null
    }

    Box(
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(AppSpacing.large))
    ) {
        // A null slideshow, null video list or an empty list all fall into the else branch, whose
        // size guard then renders nothing, leaving the box empty.
        when(slideshow?.videos?.size) {
            1 -> SingleVideoView(
                isPlaying = isPlaying,
                isFullscreen = isFullscreen,
                sharedViewModel = videoSharedViewModel,
                onClickFullscreenButton = onNavigateToFullscreenVideo
            )
            else -> {
                // Treats a null size as 0, so only lists of two or more reach the pager, which is
                // what lets MultipleVideoSlideshow index its list without an emptiness check.
                if ((slideshow?.videos?.size ?: 0) > 1)
                    MultipleVideoSlideshow(
                        isPlaying = isPlaying,
                        isFullscreen = isFullscreen,
                        sharedViewModel = videoSharedViewModel,
                        onClickFullscreenButton = onNavigateToFullscreenVideo
                    )
            }
        }
    }
}

/**
 * Shows nothing at all when both strings are empty; otherwise each non-empty line is drawn on its
 * own, so a video with only a credit gets just the "Credit:" line.
 */
@Composable
fun ArticleVideoCredits(title: String, credit: String) {
    if (title.isNotEmpty() || credit.isNotEmpty()) {
        Column(
            modifier = Modifier
                .padding(
                    start = AppSpacing.large,
                    top = AppSpacing.large,
                    end = AppSpacing.large,
                    bottom = AppSpacing.small
                )
                .background(Color.White)
        ) {
            if (title.isNotEmpty()) {
                Text(
                    text = title,
                    color = Color.DarkGray,
                    fontSize = AppFontSize.body
                )
            }
            if (credit.isNotEmpty()) {
                Text(
                    text = "Credit: $credit",
                    modifier = Modifier.padding(top = AppSpacing.small),
                    color = Color.DarkGray,
                    fontSize = AppFontSize.caption
                )
            }
        }
    }
}

/**
 * Expects at least two videos, as ArticleVideoView only calls it then; the pager's current page is
 * used directly as an index into the list.
 */
@Composable
fun MultipleVideoSlideshow(isPlaying: Boolean, isFullscreen: Boolean, sharedViewModel: VideoSharedViewModel,
                           onClickFullscreenButton: () -> Unit) {
    val analyticsViewModel = hiltViewModel<AnalyticsViewModel>()
    val slideshow by sharedViewModel.videoSlideshow.collectAsState()
    val selectedIndex by sharedViewModel.selectedIndex.collectAsState()
    val isPlayerVisible by sharedViewModel.isPlayerVisible.collectAsState()
    val playingIndex by sharedViewModel.playingIndex.collectAsState()
    val videos = slideshow?.videos ?: emptyList()
    val size = videos.size

    // Reset whenever a new index is selected from outside the pager
    val hasScrolledToSelection = remember(selectedIndex) { mutableStateOf(false) }
    // The pager opens on the view model's selected index, and its page count is read from the
    // lambda, so it follows the list size on each recomposition.
    val pagerState = rememberPagerState(initialPage = selectedIndex) { size }

    // Swiping only changes the selected video while a player is showing; for example, swiping from
    // page 0 to page 2 with the player visible calls selectVideo(2), while with only thumbnails
    // visible the selection is left alone.
    LaunchedEffect(pagerState.currentPage) {
        if (isPlayerVisible && pagerState.currentPage in videos.indices) {
            sharedViewModel.selectVideo(pagerState.currentPage)
        }
    }

    // An outside selection change first scrolls the pager and only then raises the flag, so the
    // effect below sees the pager already on the new page.
    LaunchedEffect(selectedIndex) {
        pagerState.scrollToPage(selectedIndex)
        hasScrolledToSelection.value = true
    }

    // Runs again when the flag flips to true after the scroll, confirming the landed page back to
    // the view model; while the flag is still false after a reset it does nothing.
    LaunchedEffect(pagerState, hasScrolledToSelection.value) {
        if (hasScrolledToSelection.value) {
            sharedViewModel.selectVideo(pagerState.currentPage)
        }
    }

    val showIndicator by remember { mutableStateOf(false) }

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxSize().aspectRatio(16f / 9f)) {
            HorizontalPager(
                state = pagerState,
                modifier = Modifier.fillMaxSize()
            ) { page ->
                val video = videos[page]
                // Only the page whose index equals playingIndex hosts a player, so at most one
                // player exists in the pager; if that video has no URL, the page stays blank
                // instead of falling back to the thumbnail.
                if (page == playingIndex) {
                    video.videoUrl?.let {
                        ArticleVideoPlayer(
                            it,
                            video.title,
                            Modifier.fillMaxSize(),
                            page,
                            sharedViewModel,
                            isFullscreen,
                            onClickFullscreenButton
                        )
                    }
                } else {
                    // Tapping a thumbnail records a play event for that video and then asks the
                    // view model to play that page, which moves playingIndex and swaps this page
                    // to the player on recomposition.
                    AsyncImage(
                        model = getThumbnailUrl(4, video.thumbnails, video.thumbnailUrl),
                        contentDescription = stringResource(R.string.single_video_content),
                        modifier = Modifier
                            .fillMaxSize()
                            .clickable {
                                analyticsViewModel.trackVideoPlay(video)
                                sharedViewModel.playVideo(page)
                            }
                    )
                }
            }

            // The page counter is hidden while the visible page is the one playing, so it never
            // covers the player; on the second of three videos it reads "2/3" because the page
            // index is zero-based.
            if (playingIndex != pagerState.currentPage) {
                Box(
                    modifier = Modifier
                        .align(Alignment.BottomEnd)
                        .padding(AppSpacing.large)
                        .background(
                            Color.Black.copy(alpha = 0.6f),
                            RoundedCornerShape(AppSpacing.extraLarge)
                        )
                        .padding(horizontal = AppSpacing.large, vertical = AppSpacing.large)
                ) {
                    Text(
                        text = "${pagerState.currentPage + 1}/${videos.size}",
                        color = Color.White,
                        fontSize = AppFontSize.body,
                        fontWeight = FontWeight.Medium
                    )
                }
            }

            // The fullscreen shortcut is tied to the same condition as the counter, and within
            // that it only appears while isFullscreen is true, fading and scaling in and out as
            // that flag changes.
            if (playingIndex != pagerState.currentPage) {
                // Fully qualified so the ColumnScope overload is not picked up inside the Box
                androidx.compose.animation.AnimatedVisibility(
                    visible = isFullscreen,
                    modifier = Modifier.align(Alignment.TopEnd),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ) {
                    Icon(
                        imageVector = Icons.Filled.Fullscreen,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier
                            .padding(AppSpacing.large)
                            .clickable { onClickFullscreenButton() }
                    )
                }
            }
        }

        // Reads the pager's page rather than selectedIndex, so the title and credit change as soon
        // as the user swipes, before any effect has updated the view model.
        val currentVideo = videos[pagerState.currentPage]
        ArticleVideoCredits(
            title = currentVideo.title,
            credit = currentVideo.credit
        )

        // The dot row needs both showIndicator and more than one video; each dot matches a list
        // index and the current page's dot is drawn black, the rest gray.
        AnimatedVisibility(
            visible = showIndicator && size > 1,
            modifier = Modifier
                .padding(horizontal = AppSpacing.medium)
                .align(Alignment.CenterHorizontally),
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.small)) {
                videos.indices.forEach { index ->
                    Box(
                        modifier = Modifier
                            .size(AppSpacing.small)
                            .clip(CircleShape)
                            .background(if (index == pagerState.currentPage) Color.Black else Color.Gray)
                    )
                }
            }
        }
    }
}

@Composable
fun ArticleVideoPlayIcon() {
    Icon(
        imageVector = Icons.Filled.PlayArrow,
        contentDescription = stringResource(R.string.video_play_icon),
        modifier = Modifier.size(AppSpacing.playIconSize),
        tint = Color.Black
    )
}

/**
 * Shows only the first video of the slideshow; with no slideshow or no videos it still lays out
 * the 16:9 box with an empty thumbnail request and blank credits.
 */
@Composable
fun SingleVideoView(isPlaying: Boolean, isFullscreen: Boolean, sharedViewModel: VideoSharedViewModel,
                    onClickFullscreenButton: () -> Unit) {
    val analyticsViewModel = hiltViewModel<AnalyticsViewModel>()
    val slideshow by sharedViewModel.videoSlideshow.collectAsState()
    val isPlayerVisible by sharedViewModel.isPlayerVisible.collectAsState()
    // The id is taken here as well as the title and credit; missing title and credit become empty
    // strings, so ArticleVideoCredits then draws nothing.
    val video = slideshow?.videos?.firstOrNull()
    val videoId = video?.videoId
    val title = video?.title ?: ""
    val credit = video?.credit ?: ""

    Column(
        modifier = Modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Box(modifier = Modifier.fillMaxSize().aspectRatio(16f / 9f)) {
            // Switches on the view model's player-visible flag rather than on playingIndex, and
            // always passes page 0 to the player since there is only one video.
            if (isPlayerVisible) {
                video?.videoUrl?.let {
                    ArticleVideoPlayer(
                        it,
                        title,
                        Modifier.align(Alignment.Center),
                        0,
                        sharedViewModel,
                        isFullscreen,
                        onClickFullscreenButton
                    )
                }
            } else {
                // An absent video yields an empty thumbnail list and a null URL, so
                // getThumbnailUrl gets no source to choose from.
                val thumbnail = getThumbnailUrl(4, video?.thumbnails ?: emptyList(), video?.thumbnailUrl)
                // Tapping the thumbnail starts playback of index 0 directly, without the analytics
                // call that the centred play button makes.
                AsyncImage(
                    model = thumbnail,
                    contentDescription = stringResource(R.string.single_video_content),
                    modifier = Modifier
                        .fillMaxSize()
                        .clickable { sharedViewModel.playVideo(0) }
                )
            }

            // The round play button overlays the thumbnail only until playback starts; its tap
            // records a play event when a video exists and then plays index 0.
            if(!isPlayerVisible) {
                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(AppSpacing.playButtonSize)
                        .clip(CircleShape)
                        .background(playButtonBackground)
                        .clickable {
                            video?.let { analyticsViewModel.trackVideoPlay(it) }
                            sharedViewModel.playVideo(0)
                        },
                    contentAlignment = Alignment.Center
                ) {
                    ArticleVideoPlayIcon()
                }
            }

            // As in the slideshow, the fullscreen icon appears only over the thumbnail and only
            // while isFullscreen is true; once the player shows, this overlay is removed.
            if (!isPlayerVisible) {
                // Fully qualified so the ColumnScope overload is not picked up inside the Box
                androidx.compose.animation.AnimatedVisibility(
                    visible = isFullscreen,
                    modifier = Modifier.align(Alignment.TopEnd),
                    enter = fadeIn() + scaleIn(),
                    exit = fadeOut() + scaleOut()
                ) {
                    Icon(
                        imageVector = Icons.Filled.Fullscreen,
                        contentDescription = null,
                        tint = Color.White,
                        modifier = Modifier
                            .padding(AppSpacing.large)
                            .clickable { onClickFullscreenButton() }
                    )
                }
            }
        }

        ArticleVideoCredits(
            title = title,
            credit = credit
        )
    }
}
