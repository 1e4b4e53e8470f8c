/*
 * Draws the overlay for an article video player: a loading spinner, captions, a fading layer of
 * play/pause, time and control buttons, and a playback speed sheet. ArticleVideoOverlay collects
 * state flows and calls query methods on one ArticleVideoViewModel. From these it picks padding
 * and caption style and decides what is visible. It hands the same view model to VideoControls,
 * PlayPauseButton and VideoTimeText, which read it again for their own icons and text. Taps go
 * back to the view model (mute, captions, play/pause, speed) or out through the full-screen and
 * cast callbacks. The cast button and Vizbee tooltip depend on feature flags and Wi-Fi state.
 */
package com.dorrino.na.core.ui.components.article.video

import android.content.res.Configuration
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.common.featureflags.FeatureFlagManager
import com.dorrino.na.core.designsystem.components.video.VideoCaptions
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.launchdarkly.RememberLDManager
import com.dorrino.na.core.ui.components.verticalvideo.components.SpeedSheet
import com.dorrino.na.core.ui.components.vizbee.CastTooltipState
import com.dorrino.na.core.ui.components.vizbee.CastingPromptTrigger
import com.dorrino.na.core.ui.components.vizbee.VizbeeRemoteButton
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils
import com.dorrino.na.core.ui.components.vizbee.WifiConnectedCallback
import com.dorrino.na.core.ui.util.FormatUtils
import com.dorrino.na.core.ui.util.speedIconRes
import com.wnep.localtv.R

/**
 * Lays the spinner, the tinted overlay box and the speed sheet side by side in the composition.
 * The overlay box holds captions and an AnimatedVisibility of controls that fades in over 250 ms
 * and out over 750 ms.
 */
@Composable
fun ArticleVideoOverlay(
    articleVideoViewModel: ArticleVideoViewModel,
    isFullScreen: Boolean = false,
    onFullScreenChange: (Boolean) -> Unit = {},
    onCastClick: (Boolean) -> Unit,
    showSeekBar: Boolean = true,
    showControls: Boolean = true,
    showOverlay: Boolean = true,
    showVizbee: Boolean = true,
    showTitle: Boolean,
    showCastButton: Boolean,
    onFollowClicked: () -> Unit,
    onFollowViewed: () -> Unit,
) {
    val context = LocalContext.current
    val density = LocalDensity.current
    val configuration = LocalConfiguration.current
    // Device orientation, kept separate from the view model's isLandscapePlayerView below; both
    // are combined to choose padding and caption layout.
    val isLandscape = configuration.orientation == Configuration.ORIENTATION_LANDSCAPE

    // Each collectAsState subscribes this composable to a flow, so a new emission recomposes the
    // overlay.
    val isBuffering by articleVideoViewModel.isBuffering.collectAsState()
    val playbackSpeed by articleVideoViewModel.playbackSpeed.collectAsState()
    val captionText by articleVideoViewModel.captionText.collectAsState()
    val isCaptionsEnabled by articleVideoViewModel.captionsEnabled.collectAsState()

    // These are plain calls, so their results are taken afresh only when this composable
    // recomposes for some other reason.
    val isLandscapePlayerView = articleVideoViewModel.isLandscapePlayerView()
    val captionsShown = articleVideoViewModel.areCaptionsShown()

    // The speed icon toggles showSpeedSelector and the sheet's dismiss resets it.
    // hasLoggedFollowView lives only while this overlay stays in composition, so it resets if the
    // overlay is removed and added again.
    var showSpeedSelector by remember { mutableStateOf(false) }
    var hasLoggedFollowView by remember { mutableStateOf(false) }

    // ── Vizbee tooltip (casting prompt) ───────────────────────────────────────
    val wifiConnected = WifiConnectedCallback()
    val ldManager: FeatureFlagManager = RememberLDManager()
    // castFlagOn gates both the tooltip and the cast button, so turning it off hides both.
    val castFlagOn = ldManager.getBoolean("growth-cast-icon-vizbee-boolean-enable", false)
    val vizbeeVodTooltipEnabled = ldManager.getBoolean("growth-vizbee-vod-tooltip-prompt-enabled", false)
    // Held in remember, so it is computed once on first composition and then changed only by the
    // LaunchedEffect below.
    var isVizbeeServiceAvailable by remember { mutableStateOf(VizbeeUtils.isVizbeeServiceAvailable(context)) }
    // All six conditions must hold, e.g. with every flag on, Wi-Fi up and a landscape player view,
    // isFullScreen = true still hides the tooltip.
    val showVizbeeTooltip = isVizbeeServiceAvailable && wifiConnected && vizbeeVodTooltipEnabled &&
            castFlagOn && !isFullScreen && isLandscapePlayerView
    val tooltipPrompt: CastTooltipState = CastingPromptTrigger(showVizbeeTooltip)
    val tooltipVisible = tooltipPrompt.isVisible

    // Re-check Vizbee availability whenever the tooltip visibility changes
    LaunchedEffect(tooltipVisible) {
        // The effect runs on first composition and again whenever tooltipVisible flips, so
        // availability is re-queried at those moments only.
        isVizbeeServiceAvailable = VizbeeUtils.isVizbeeServiceAvailable(context)
    }

    // Three cases. Landscape player view in landscape orientation uses fullScreenHorizontalPadding
    // at the sides and videoLoaderSize at the bottom. Landscape player view in portrait uses
    // videoOverlayPadding at the sides and videoBottomPadding at the bottom. Any other view uses
    // videoOverlayPadding on every side.
    val controlsPadding = if (isLandscapePlayerView) {
        if (isLandscape) {
            PaddingValues(
                start = AppSpacing.fullScreenHorizontalPadding,
                top = AppSpacing.videoOverlayPadding,
                end = AppSpacing.fullScreenHorizontalPadding,
                bottom = AppSpacing.videoLoaderSize,
            )
        } else {
            PaddingValues(
                start = AppSpacing.videoOverlayPadding,
                top = AppSpacing.videoOverlayPadding,
                end = AppSpacing.videoOverlayPadding,
                bottom = AppSpacing.videoBottomPadding,
            )
        }
    } else {
        PaddingValues(AppSpacing.videoOverlayPadding)
    }

    val showSpinner = articleVideoViewModel.isLoading.value
    // Controls stay hidden while loading even if the view model reports them visible.
    val showCastControls = articleVideoViewModel.areControlsVisible() && !showSpinner

    if (showSpinner) {
        Box(modifier = Modifier.fillMaxSize()) {
            CircularProgressIndicator(
                modifier = Modifier
                    .size(AppSpacing.videoLoaderSize)
                    .align(Alignment.Center),
                color = AppColors.videoIconTint
            )
        }
    }

    // This box and its background are always composed; only its contents appear and disappear.
    androidx.compose.foundation.layout.Box(modifier = Modifier
        .fillMaxSize()
        .background(color = AppColors.videoOverlayBackground, shape = RectangleShape)
    ) {
        // Captions need both the view model's captions flag and non-empty text; null or "" draws
        // nothing.
        if (captionsShown && !captionText.isNullOrEmpty()) {
            val useAnimation = isLandscapePlayerView && !isLandscape
            if (useAnimation) {
                // Animated: 250 ms fade in, 750 ms fade out; hidden while the controls are shown
                AnimatedVisibility(
                    visible = !articleVideoViewModel.areControlsVisible() && !showSpinner,
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart),
                    enter = fadeIn(animationSpec = tween(durationMillis = 250)),
                    exit = fadeOut(animationSpec = tween(durationMillis = 750)),
                ) {
                    // The fixed true/false arguments match this branch, which is only reached for
                    // a landscape player view in portrait.
                    VideoCaptions(captionText, true, false)
                }
            } else {
                // Not full screen, or full screen in landscape: bottom-aligned, always shown
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                        .padding(
                            start = if (isLandscapePlayerView) AppSpacing.fullScreenHorizontalPadding else AppSpacing.captionHorizontalPadding,
                            end = if (isLandscapePlayerView) AppSpacing.fullScreenHorizontalPadding else AppSpacing.captionHorizontalPadding,
                            bottom = AppSpacing.videoBottomPadding,
                        ),
                ) {
                    // Receives the real flags, so caption styling follows the branch's two cases.
                    // Side padding also switches to fullScreenHorizontalPadding when the player
                    // view is landscape.
                    VideoCaptions(captionText, isLandscapePlayerView, isLandscape)
                }
            }
        }

        // ── Cast / transport controls ────────────────────────────────────────────
        AnimatedVisibility(
            visible = showCastControls,
            enter = fadeIn(animationSpec = tween(durationMillis = 250)),
            exit = fadeOut(animationSpec = tween(durationMillis = 750)),
        ) {
            // The LaunchedEffect starts each time the controls content enters composition. The
            // flag set after onFollowViewed makes later appearances skip the call, so it fires at
            // most once per overlay lifetime, and only when showTitle is true.
            if (showTitle && !hasLoggedFollowView) {
                LaunchedEffect(Unit) {
                    onFollowViewed()
                    hasLoggedFollowView = true
                }
            }
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .padding(controlsPadding)
            ) {
                // While buffering, only the centre button is removed; the time text and control
                // row stay.
                if (!isBuffering) {
                    PlayPauseButton(articleVideoViewModel)
                }
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .align(Alignment.BottomStart)
                ) {
                    VideoTimeText(articleVideoViewModel)
                    // The speed lambda toggles the sheet. The full-screen button appears only when
                    // not isFullScreen. The cast button needs four checks, and Vizbee service
                    // availability is not one of them, unlike the tooltip.
                    VideoControls(
                        articleVideoViewModel,
                        onFullScreenChange,
                        { showSpeedSelector = !showSpeedSelector },
                        !isFullScreen,
                        onCastClick,
                        showVizbee && showCastButton && castFlagOn && wifiConnected,
                    )
                }
            }
        }
    }
    // The sheet sits outside the fading controls, so it stays open when the controls hide. A
    // chosen speed goes to setPlaybackSpeed and dismissal closes the sheet.
    if (showSpeedSelector) {
        SpeedSheet(playbackSpeed, articleVideoViewModel::setPlaybackSpeed) { showSpeedSelector = false }
    }
}

/**
 * Right-aligned row of icons in this order: optional cast, mute, captions, speed, optional full
 * screen. Each icon reads its state from the view model on recomposition.
 */
@Composable
fun VideoControls(
    articleVideoViewModel: ArticleVideoViewModel,
    onFullScreenChange: (Boolean) -> Unit,
    onSpeedClick: () -> Unit,
    showFullScreenButton: Boolean,
    onCastClick: (Boolean) -> Unit,
    showCastButton: Boolean,
) {
    val isMuted = articleVideoViewModel.isMuted.value
    val captionsShown = articleVideoViewModel.areCaptionsShown()
    val isLandscapePlayerView = articleVideoViewModel.isLandscapePlayerView()
    val playbackSpeed = articleVideoViewModel.playbackSpeed.collectAsState().value
    // Maps the collected speed to a drawable, so the icon changes as soon as the speed flow emits.
    val speedIcon = speedIconRes(playbackSpeed)

    Box(modifier = Modifier.fillMaxWidth()) {
        Row(
            modifier = Modifier.align(Alignment.CenterEnd),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.videoControlSpacing),
        ) {
            if (showCastButton) {
                // The Boolean given by VizbeeRemoteButton's click is forwarded unchanged to
                // onCastClick.
                VizbeeRemoteButton(Modifier.size(AppSpacing.castButtonSize), true) { onCastClick(it) }
            }

            Icon(
                painter = if (isMuted) {
                    painterResource(R.drawable.ic_volume_off)
                } else {
                    painterResource(R.drawable.ic_volume_on)
                },
                contentDescription = if (isMuted) stringResource(R.string.unmute) else stringResource(R.string.mute),
                modifier = Modifier.clickable { articleVideoViewModel.toggleMute() },
                tint = AppColors.videoIconTint,
            )

            Icon(
                painter = if (captionsShown) {
                    painterResource(R.drawable.ic_closed_caption_on)
                } else {
                    painterResource(R.drawable.ic_closed_caption_off)
                },
                contentDescription = if (captionsShown) {
                    stringResource(R.string.hide_captions)
                } else {
                    stringResource(R.string.show_captions)
                },
                modifier = Modifier.clickable { articleVideoViewModel.toggleCaptions() },
                tint = AppColors.videoIconTint,
            )

            Icon(
                painter = painterResource(speedIcon),
                contentDescription = stringResource(R.string.speed, playbackSpeed),
                modifier = Modifier
                    .padding(AppSpacing.speedIconPadding)
                    .clickable { onSpeedClick() },
                tint = AppColors.speedIconTint,
            )

            if (showFullScreenButton) {
                Icon(
                    painter = if (isLandscapePlayerView) {
                        painterResource(R.drawable.ic_fullscreen_exit)
                    } else {
                        painterResource(R.drawable.ic_fullscreen_enter)
                    },
                    contentDescription = if (isLandscapePlayerView) {
                        stringResource(R.string.exit_full_screen)
                    } else {
                        stringResource(R.string.enter_full_screen)
                    },
                    modifier = Modifier
                        .padding(AppSpacing.fullScreenIconPadding)
                        .clickable { onFullScreenChange(!isLandscapePlayerView) },
                    tint = AppColors.videoIconTint,
                )
            }
        }
    }
}

/**
 * Centres a fixed-size play or pause icon in a transparent full-size box; tapping calls
 * togglePlayPause.
 */
@Composable
fun PlayPauseButton(articleVideoViewModel: ArticleVideoViewModel) {
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(color = Color.Transparent, shape = RectangleShape),
        contentAlignment = Alignment.Center
    ) {
        // isPlaying() is a plain call made twice, so the icon and label reflect the state at this
        // composition and change only when the overlay recomposes.
        val painter = if (articleVideoViewModel.isPlaying()) {
            painterResource(R.drawable.ic_pause)
        } else {
            painterResource(R.drawable.ic_play_64)
        }
        val description = if (articleVideoViewModel.isPlaying()) {
            stringResource(R.string.pause)
        } else {
            stringResource(R.string.play)
        }
        Icon(
            painter = painter,
            contentDescription = description,
            modifier = Modifier
                .align(Alignment.Center)
                .size(AppSpacing.playButtonSize)
                .clickable { articleVideoViewModel.togglePlayPause() },
            tint = AppColors.videoIconTint,
        )
    }
}

/**
 * Shows "position / duration", each formatted by FormatUtils.formatDuration, and recomposes when
 * either collected flow emits.
 */
@Composable
fun VideoTimeText(articleVideoViewModel: ArticleVideoViewModel) {
    val currentPosition by articleVideoViewModel.currentPosition.collectAsState()
    val duration by articleVideoViewModel.duration.collectAsState()
    Text(
        text = "${FormatUtils.formatDuration(currentPosition)} / ${FormatUtils.formatDuration(duration)}",
        color = Color.White,
        fontSize = AppFontSize.videoTime,
    )
}
