/*
 * Renders the livestream player's control row pinned to the bottom-end of a full-size box, with
 * cast, mute, captions and fullscreen icons. The state comes from LivestreamViewModel in two ways.
 * Fullscreen is collected from a StateFlow through collectAsState. Mute and captions are read by
 * calling isMuted and isCaptionsOn during composition. Taps on mute, captions and fullscreen go to
 * the view model's toggle methods. The cast and fullscreen taps also call caller-supplied
 * callbacks, and both of those buttons are shown only when their flags are true.
 */
package com.dorrino.na.core.ui.components.livestream.components

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.livestream.LivestreamViewModel
import com.dorrino.na.core.ui.components.vizbee.VizbeeRemoteButton
import com.wnep.localtv.R

/**
 * Bottom control buttons: cast remote, mute/unmute, closed captions and fullscreen toggle.
 */
@Composable
fun LivestreamControlButtons(
    modifier: Modifier = Modifier,
    paddingValues: PaddingValues,
    livestreamViewModel: LivestreamViewModel,
    showAirPlay: Boolean,
    onAirPlayClick: (Any?) -> Unit,
    showFullscreen: Boolean,
    onFullscreenClick: () -> Unit,
) {
    // collectAsState without an initial value takes the flow's current value at first composition.
    // It then recomposes this function whenever fullscreenState emits.
    val isFullscreen by livestreamViewModel.fullscreenState.collectAsState()

    // The outer box fills the available space and applies the caller's padding, which gives the
    // control row a corner to align to.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .padding(paddingValues),
    ) {

        // The caller's modifier is applied to this row, not to the outer box, so anything passed
        // in only changes the control bar itself.
        Row(
            modifier = modifier
                .height(AppSpacing.controlBarHeight)
                .padding(horizontal = AppSpacing.controlBarHorizontalPadding)
                .align(Alignment.BottomEnd),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // This inner row is the outer row's only child, so SpaceBetween just places it at the
            // start. The mute and captions descriptions name the action a tap performs. For
            // example, while muted the description is the unmute string, and while captions are on
            // it is the captions-off string.
            Row(
                modifier = Modifier.height(AppSpacing.iconSize),
                horizontalArrangement = Arrangement.spacedBy(AppSpacing.smallSpacing),
            ) {
                // Cast remote
                if (showAirPlay) {
                    // Whatever value the remote button hands to its onClick is forwarded unchanged
                    // to onAirPlayClick, typed as Any?.
                    VizbeeRemoteButton(
                        modifier = Modifier.size(AppSpacing.iconSize),
                        isLivestream = true,
                        onClick = {
                            onAirPlayClick(it)
                        },
                    )
                }

                // Mute / Unmute
                Icon(
                    painter = painterResource(
                        if (livestreamViewModel.isMuted()) R.drawable.ic_volume_off else R.drawable.ic_volume_on,
                    ),
                    contentDescription = if (livestreamViewModel.isMuted()) stringResource(R.string.unmute) else stringResource(R.string.mute),
                    modifier = Modifier.clickable { livestreamViewModel.toggleMute() },
                    tint = AppColors.playerIcon,
                )

                // Closed captions
                Icon(
                    painter = painterResource(
                        if (livestreamViewModel.isCaptionsOn()) R.drawable.ic_closed_caption_on else R.drawable.ic_closed_caption_off,
                    ),
                    contentDescription = if (livestreamViewModel.isCaptionsOn()) stringResource(R.string.closed_captions_off) else stringResource(R.string.closed_captions_on),
                    modifier = Modifier.clickable { livestreamViewModel.toggleClosedCaptions() },
                    tint = AppColors.playerIcon,
                )

                // Fullscreen toggle
                if (showFullscreen) {
                    // When isFullscreen is true the icon and description offer exit; otherwise
                    // they offer enter.
                    Icon(
                        painter = painterResource(
                            if (isFullscreen) R.drawable.ic_fullscreen_exit else R.drawable.ic_fullscreen_enter,
                        ),
                        contentDescription = if (isFullscreen) stringResource(R.string.exit_fullscreen) else stringResource(R.string.enter_fullscreen),
                        modifier = Modifier.clickable {
                            // The caller's callback runs before the view model flips fullscreen.
                            // Anything it reads from the view model therefore still sees the state
                            // from before the tap.
                            onFullscreenClick()
                            livestreamViewModel.toggleFullscreen()
                        },
                        tint = AppColors.playerIcon,
                    )
                }
            }
        }
    }
}
