/*
 * Lays the livestream controls over the player in a full-size box: the live indicator pinned
 * top-left, the top buttons only while fullscreen, and the control buttons wired to the view
 * model. Fullscreen counts as on when either the caller's isFullscreen flag or the view model's
 * fullscreenState says so, and the close handler reconciles both.
 */
package com.dorrino.na.core.ui.components.livestream.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel

/**
 * The controls over the livestream player: the LIVE badge, the close and share buttons while
 * fullscreen, and the cast, mute, captions and fullscreen buttons.
 */
@Composable
fun LivestreamOverlay(
    viewModel: LivestreamViewModel,
    title: String,
    isFullscreen: Boolean,
    onFullscreenClick: (String, String, NavBackStackEntry) -> Unit,
    aspectRatio: String?,
    isVizbeeConnected: Boolean,
    isAddPlayer: Boolean,
    onPressCast: (VideoModel) -> Unit,
    channelName: String,
    streamUrl: String,
    parentRoute: NavBackStackEntry,
    vmKey: String,
    isLiveStream: Boolean,
) {
    // Collected here so toggles made through the view model recompose the overlay.
    val fullscreen by viewModel.fullscreenState.collectAsState()
    Box(modifier = Modifier.fillMaxSize()) {
        Box(modifier = Modifier.align(Alignment.TopStart).padding(AppSpacing.small)) {
            LiveIndicator()
        }
        // Either source turns the top buttons on: the caller's isFullscreen flag or a toggle held
        // in the view model.
        if (isFullscreen || fullscreen) {
            // Compact unless the caller put the player in fullscreen, so a fullscreen reached only
            // through the view model gets the smaller top bar.
            LivestreamTopButtons(
                onFullscreenClick = { key, entry, _ ->
                    // Closing leaves fullscreen the way the fullscreen button does.
                    if (fullscreen) viewModel.toggleFullscreen()
                    if (isFullscreen) onFullscreenClick(streamUrl, key, entry)
                },
                isCompact = !isFullscreen,
                title = title,
                subtitle = channelName,
                backLabel = null,
                parentEntry = parentRoute,
                vmKey = vmKey,
            )
        }
        // Vertical streams and players without a video to hand on are not cast.
        LivestreamControlButtons(
            paddingValues = PaddingValues(AppSpacing.small),
            livestreamViewModel = viewModel,
            showAirPlay = isAddPlayer && aspectRatio != "9:16",
            onAirPlayClick = { viewModel.currentVideo?.let(onPressCast) },
            showFullscreen = !isVizbeeConnected,
            onFullscreenClick = { if (isFullscreen) onFullscreenClick(streamUrl, vmKey, parentRoute) },
        )
    }
}
