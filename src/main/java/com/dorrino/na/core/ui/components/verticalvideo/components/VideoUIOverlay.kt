/*
 * Draws the layer over one video page: a full-size tap target, one centre element chosen by
 * priority, the title block at bottom left and the action bar at bottom right. A tap toggles the
 * menu and reports the controls as shown or hidden, based on the menu state before the tap. The
 * centre shows an error first, then a buffering spinner, and only then a play/pause button.
 * Whether the description is expanded is local state, reset for each video. Landscape narrows the
 * title block and makes the action bar compact. Follow events and mute and undo go through the
 * view model.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import android.content.res.Configuration
import androidx.compose.foundation.Image
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.media3.exoplayer.ExoPlayer
import com.dorrino.na.core.designsystem.components.custom.ActionCircle
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.viewmodel.video.VideoUiState
import com.dorrino.na.core.ui.viewmodel.video.VideoViewModel
import com.wnep.localtv.R

/**
 * What lies over one page's video: a tap shows or hides the controls (play/pause), the buffering
 * spinner or error, the title and station (VideoMetadataOverlay) and the action bar.
 */
@Composable
fun VideoUIOverlay(
    video: VideoModel,
    exoPlayer: ExoPlayer?,
    uiState: VideoUiState,
    autoPlay: Boolean,
    isBuffering: Boolean,
    errorMessage: String?,
    isMenuVisible: Boolean,
    onMenuToggle: () -> Unit,
    onClose: () -> Unit,
    showControls: Boolean,
    showSuggestPrompt: Boolean,
    pageIndex: Int,
    aspectRatio: String?,
    isCastIconEnabled: Boolean,
    isCastTooltipEnabled: Boolean,
    isCastConnected: Boolean,
    onCastClick: (Boolean) -> Unit,
    onPlayPauseClick: () -> Unit,
    onSuggestMore: () -> Unit,
    onSuggestLess: () -> Unit,
    onSuggestDismiss: () -> Unit,
    onMenuAction: (MenuAction) -> Unit,
    onControlsShown: () -> Unit,
    onControlsHidden: () -> Unit,
    viewModel: VideoViewModel = hiltViewModel(),
) {
    // Keyed on the video id, so a new video starts collapsed, while recompositions of the same
    // video keep the choice.
    var isExpanded by remember(video.id) { mutableStateOf(false) }
    // Read from the configuration, so a rotation recomposes with the new layout.
    val isLandscape = LocalConfiguration.current.orientation == Configuration.ORIENTATION_LANDSCAPE

    // A null indication with its own interaction source gives the tap no ripple over the video.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .clickable(interactionSource = remember { MutableInteractionSource() }, indication = null) {
                onMenuToggle()
                // isMenuVisible still holds the value from before the toggle: if it was true, the
                // menu is now closing, so the controls are reported hidden; if false, they are
                // reported shown.
                if (isMenuVisible) onControlsHidden() else onControlsShown()
            },
    ) {
        // The first true branch wins, so an error hides the spinner even while buffering, and
        // neither shows with the play button.
        when {
            errorMessage != null -> Text(errorMessage, color = Color.White, modifier = Modifier.align(Alignment.Center))
            // Reached only with no error message.
            isBuffering -> CircularProgressIndicator(color = Color.White, modifier = Modifier.align(Alignment.Center))
            // The play/pause control shows while the controls are up, or while paused.
            showControls && uiState.areControlsVisible && (isMenuVisible || !uiState.isPlaying) -> ActionCircle(
                onClick = onPlayPauseClick,
                contentDescription = if (uiState.isPlaying) "Pause" else "Play",
                modifier = Modifier.align(Alignment.Center),
            ) {
                // The icon shows the action a tap would take: pause while playing, play while
                // paused.
                Image(
                    painter = painterResource(if (uiState.isPlaying) R.drawable.ic_pause else R.drawable.ic_play),
                    contentDescription = null,
                    modifier = Modifier.size(AppSpacing.playButtonSize),
                )
            }
        }

        // The published time falls back to the updated time. The block takes 60% of the width in
        // landscape and 75% in portrait.
        VideoMetadataOverlay(
            title = video.title,
            contentSiteId = video.contentSiteId,
            subtitle = video.description,
            stationName = video.source,
            isExpanded = isExpanded,
            onToggleExpand = { isExpanded = !isExpanded },
            modifier = Modifier
                .align(Alignment.BottomStart)
                .fillMaxWidth(if (isLandscape) 0.6f else 0.75f)
                .padding(AppSpacing.videoOverlayPadding),
            publishedAt = video.publishedDate ?: video.updatedUtc,
            location = video.location,
            onFollowClicked = { viewModel.productAnalytics.trackEvent("Follow Clicked", mapOf("content_id" to video.id)) },
            onFollowViewed = { viewModel.productAnalytics.trackEvent("Follow Viewed", mapOf("content_id" to video.id)) },
        )

        // The bar shows with autoPlay or while playing. The cast prompt is hidden when the suggest
        // prompt is off or a screen is already connected, and the cast tap passes the current
        // connection state.
        VideoActionBar(
            modifier = Modifier.align(Alignment.BottomEnd),
            state = uiState,
            aspectRatio = aspectRatio,
            isActive = isCastTooltipEnabled,
            allowCast = isCastIconEnabled,
            isVisible = autoPlay || uiState.isPlaying,
            hideCastPrompt = !showSuggestPrompt || isCastConnected,
            onCast = { onCastClick(isCastConnected) },
            onToggleMute = viewModel::toggleMute,
            onSuggestMore = onSuggestMore,
            onSuggestLess = onSuggestLess,
            onUndoSuggest = { viewModel.undoSuggest(video) },
            onMenuAction = onMenuAction,
            isCompact = isLandscape,
        )
    }
}
