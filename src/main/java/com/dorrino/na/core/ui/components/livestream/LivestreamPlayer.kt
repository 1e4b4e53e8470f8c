/*
 * Renders a livestream player that embeds one remembered Media3 PlayerView and binds it to the
 * player held in the view model's exoPlayer flow. On first composition the view model sets up the
 * player for the stream URL. After that the view is rebound whenever that flow emits, playback
 * follows the host lifecycle's resume and pause events, and leaving composition detaches the view
 * and releases the player. The fullscreen button, back presses and error-screen close actions all
 * go through onFullscreenClick after setting a local flag that makes the video transparent.
 * Overlay controls and error screens are stacked over the video in one Box, with different error
 * screens for inline and fullscreen modes.
 */
package com.dorrino.na.core.ui.components.livestream

import android.view.View

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.windowInsetsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.content.ContextCompat
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import androidx.navigation.NavBackStackEntry

import com.dorrino.na.core.designsystem.components.error.ErrorScreenWithBackground
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.livestream.components.LivestreamOverlay
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

import kotlin.math.abs

import tv.vizbee.api.VizbeeContext
import tv.vizbee.api.session.VizbeeSessionManager

@Composable
fun LivestreamPlayer(
    modifier: Modifier = Modifier,
    livestreamViewModel: LivestreamViewModel,
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    isFullscreen: Boolean,
    title: String,
    channelName: String = "",
    streamUrl: String,
    onFullscreenClick: (String, String, NavBackStackEntry) -> Unit,
    video: VideoModel?,
    onPressCast: (VideoModel) -> Unit,
    vmKey: String,
    parentEntry: NavBackStackEntry,
    isSeekEnabled: Boolean = true,
    isControlsVisible: Boolean = false,
) {
    val isExoPlayerError by livestreamViewModel.playerErrorState
    val isErrorVisible by livestreamViewModel.networkErrorState
    val aspectRatio by livestreamViewModel.aspectRatioState
    val pageName = livestreamViewModel.pageNameState.value
    val segmentName = livestreamViewModel.segmentNameState.value
    // The session manager may be null; it is used only to derive isVizbeeConnected further down.
    val sessionManager: VizbeeSessionManager? = VizbeeContext.getInstance().sessionManager
    val context = LocalContext.current
    // remember keeps a single PlayerView while this composable stays in composition, so the
    // AndroidView factory always hands back the same instance; setKeepContentOnPlayerReset keeps
    // the last frame visible across player resets.
    val playerView = remember {
        PlayerView(context, null).apply {
            useController = false
            resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIT
            setBackgroundColor(ContextCompat.getColor(context, android.R.color.black))
            setKeepContentOnPlayerReset(true)
            subtitleView?.visibility = View.GONE
        }
    }
    val lifecycleOwner = LocalLifecycleOwner.current
    // Set to true whenever a fullscreen toggle or close starts here and never set back to false in
    // this code, so it both fades the video to zero alpha and disables the BackHandler.
    var isOverlayHidden by remember { mutableStateOf(false) }
    val exoPlayer by livestreamViewModel.exoPlayer.collectAsState()

    // Keyed on Unit, so setup runs once per entry into composition with the isFullscreen value at
    // that moment; later changes to streamUrl or isFullscreen do not run setup again.
    LaunchedEffect(Unit) {
        livestreamViewModel.setupPlayer(streamUrl, isFullscreen)
    }

    // Rebinds the view whenever the flow emits a different player, including null.
    LaunchedEffect(exoPlayer) {
        playerView.player = exoPlayer
    }

    // Reruns when the player or isSeekEnabled changes, so the fast-forward and rewind buttons
    // follow the seek flag; there is nothing to undo on dispose.
    DisposableEffect(exoPlayer, isSeekEnabled) {
        playerView.player = exoPlayer
        playerView.setShowFastForwardButton(isSeekEnabled)
        playerView.setShowRewindButton(isSeekEnabled)
        onDispose { }
    }

    // Pause and resume playback with the lifecycle
    DisposableEffect(lifecycleOwner) {
        // Reads exoPlayer.value when the event arrives rather than the captured delegate, so it
        // acts on whatever player is current at resume or pause.
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                Lifecycle.Event.ON_RESUME -> livestreamViewModel.exoPlayer.value?.play()
                Lifecycle.Event.ON_PAUSE -> {
                    livestreamViewModel.exoPlayer.value?.pause()
                    // Ensure controller is hidden when app goes to background
                    playerView.useController = false
                }

                else -> {}
            }
        }

        // The observer is re-registered if lifecycleOwner changes, and removing it in onDispose
        // stops an old owner from keeping this observer.
        lifecycleOwner.lifecycle.addObserver(observer)

        onDispose {
            lifecycleOwner.lifecycle.removeObserver(observer)
        }
    }

    // Keyed on Unit, so disposal happens only when this composable leaves composition; the view is
    // detached before the view model releases the player.
    DisposableEffect(Unit) {
        onDispose {
            playerView.player = null
            livestreamViewModel.releasePlayer()
        }
    }

    // Handle back button for fullscreen
    BackHandler(enabled = !isOverlayHidden && isFullscreen) {
        isOverlayHidden = true
        onFullscreenClick(streamUrl, vmKey, parentEntry)
    }

    val playerContentDescription = stringResource(
        R.string.livestream_content_description,
        livestreamViewModel.appContextProvider.state.value.stationName
    )

    // Fullscreen fills the available space and a tap reports an overlay close. Inline takes the
    // full width and its height comes from aspectRatio, for example 360dp wide at 16/9 gives
    // 202.5dp tall, and a tap reports a view tap and then an overlay event.
    val combinedModifier = if (isFullscreen) {
        modifier.fillMaxSize().semantics { contentDescription = playerContentDescription }.clickable {
            livestreamViewModel.debouncedReportOverlayCloseEvent()
        }
    } else {
        modifier.fillMaxWidth()
            .aspectRatio(aspectRatio)
            .semantics { contentDescription = playerContentDescription }
            .clickable {
                livestreamViewModel.reportVideoPlayerViewTap()
                livestreamViewModel.debouncedReportOverlayEvent()
            }
    }

    Box(
        combinedModifier
    ) {
        // System bar insets are padded only in fullscreen, so the video is not drawn under the
        // status or navigation bars.
        val playerModifier = if (isFullscreen) {
            Modifier.windowInsetsPadding(WindowInsets.systemBars)
        } else {
            Modifier
        }

        // update runs on recomposition and reassigns the current player to the shared view.
        AndroidView(
            factory = {
                playerView
            },
            modifier = playerModifier.fillMaxSize()
                .alpha(alpha = if (isOverlayHidden) 0f else 1f),
            update = { it.player = exoPlayer },
        )

        // A vertical stream is always reported as 9:16
        val computedAspectRatio: String? = if (abs(aspectRatio - (9f / 16f)) < 0.01f) {
            "9:16"
        } else {
            // If the ratio is within 0.01 of 9/16, for example 0.56 against 0.5625 (a difference
            // of 0.0025), the result is "9:16". Otherwise the video's own ratio is used, which is
            // null when there is no video.
            video?.aspectRatio
        }

        // isConnected is read only when a session manager exists.
        val isVizbeeConnected = sessionManager != null && sessionManager.isConnected
        val isAddPlayer = video != null
        // Any vmKey other than "24/7_stream" is passed to the overlay as a live stream.
        val isLiveStream = vmKey != "24/7_stream"

        // The overlay's fullscreen callback first tracks the click with the page and segment
        // names, then hides the video, then forwards the url, key and entry unchanged.
        LivestreamOverlay(
            viewModel = livestreamViewModel,
            title = title,
            isFullscreen = isFullscreen,
            onFullscreenClick = { url, key, entry ->
                analyticsViewModel.trackFullscreenClick(pageName, segmentName)
                isOverlayHidden = true
                onFullscreenClick(url, key, entry)
            },
            aspectRatio = computedAspectRatio,
            isVizbeeConnected = isVizbeeConnected,
            isAddPlayer = isAddPlayer,
            onPressCast = { onPressCast(it) },
            channelName = channelName,
            streamUrl = streamUrl,
            parentRoute = parentEntry,
            vmKey = vmKey,
            isLiveStream = isLiveStream
        )

        // Inline error shown over the embedded player
        if (isControlsVisible && !isFullscreen && (isErrorVisible || isExoPlayerError)) {
            // The inline error shows only when controls are visible, the player is not fullscreen,
            // and either the network or the player error flag is set.
            ErrorScreenWithBackground(
                title = stringResource(R.string.livestream_unavailable),
                message = stringResource(R.string.try_again_later),
                icon = R.drawable.ic_alert,
                backgroundColor = AppColors.errorBackground
            )
        }

        // Show error screens on top of video player when in fullscreen
        if (isFullscreen && isExoPlayerError) {
            // In fullscreen a player error takes precedence over a network error. Both screens
            // retry through retryPlayback and close through the same path as the back handler.
            ErrorScreenWithBackground(
                title = stringResource(R.string.something_went_wrong),
                message = stringResource(R.string.unexpected_response_message),
                icon = R.drawable.ic_alert,
                onRetry = {
                    livestreamViewModel.retryPlayback()
                },
                onClose = {
                    isOverlayHidden = true
                    onFullscreenClick(
                        streamUrl,
                        vmKey,
                        parentEntry
                    )
                }
            )
        } else if (isFullscreen && isErrorVisible) {
            // Network error
            ErrorScreenWithBackground(
                title = stringResource(R.string.unable_to_load_page),
                message = stringResource(R.string.check_internet_connection),
                icon = R.drawable.ic_no_internet,
                onRetry = {
                    livestreamViewModel.retryPlayback()
                },
                onClose = {
                    isOverlayHidden = true
                    onFullscreenClick(
                        streamUrl,
                        vmKey,
                        parentEntry
                    )
                },
            )
        }
    }

}
