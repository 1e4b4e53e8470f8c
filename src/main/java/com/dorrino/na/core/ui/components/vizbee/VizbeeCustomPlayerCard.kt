/*
 * Renders a full-screen cast player card from a CastPlayerState snapshot and reports user actions
 * back through callbacks; it only reads the state and never changes it. The caller supplies a new
 * state after each play, pause, seek or disconnect, and the card recomposes from it. A close
 * button and a snackbar host are always drawn. The title, thumbnail, device row and controls
 * appear only when the state is connected or carries a player state. Seeks show at once through a
 * local position that is dropped as soon as the reported position changes, and on live streams the
 * seek controls only show a snackbar.
 */
package com.dorrino.na.core.ui.components.vizbee

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.systemBars
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Snackbar
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.constraintlayout.compose.ConstraintLayout
import androidx.hilt.navigation.compose.hiltViewModel
import coil.compose.AsyncImage
import com.dorrino.na.core.common.state.CastPlayerState
import com.dorrino.na.core.designsystem.components.custom.ActionCircle
import com.dorrino.na.core.designsystem.components.custom.VideoScrubber
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.model.StationLogo
import com.dorrino.na.core.ui.util.FormatUtils
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.launch

@Composable
fun VizbeeCustomPlayerCard(
    state: CastPlayerState,
    onPlay: () -> Unit,
    onPause: () -> Unit,
    onDisconnect: () -> Unit,
    onSeekTo: (positionMs: Long) -> Unit,
    onClose: () -> Unit,
    modifier: Modifier = Modifier,
    model: AnalyticsViewModel = hiltViewModel(),
) {
    // Fields of the state are read into locals here, so a new state object from the caller
    // recomposes the card with fresh values throughout.
    val title: String? = state.title
    val durationMs: Long = state.durationMs
    val currentPositionMs: Long = state.positionMs
    val thumbnailUrl: String? = state.imageUrl
    // Media counts as loaded whenever the state carries any player state, whether or not the
    // device is connected. The player section below is shown for either condition.
    val hasMediaLoaded: Boolean = state.playerState != null
    val shouldShowPlayer: Boolean = state.isConnected
    val isPlaying: Boolean = state.isPlaying
    val deviceFriendlyName: String? = state.deviceName
    val isLive: Boolean = state.isLive

    val playPauseIcon = if (isPlaying) R.drawable.ic_pause else R.drawable.ic_play
    val playPauseDescription = if (isPlaying) "Pause" else "Play"
    // Live streams dim every control icon, including play/pause, although play and pause still
    // call their callbacks while live.
    val controlsColor = if (isLive) AppColors.iconInactive else AppColors.iconPrimary

    // Position picked on the scrubber but not yet confirmed by the player. While it is non-null it
    // takes precedence over the reported position for the scrubber and the position label.
    var localPositionMs by remember { mutableStateOf<Long?>(null) }

    // Set when the thumbnail image fails to load; reset for every new thumbnail
    var isThumbnailError by remember(thumbnailUrl) { mutableStateOf(false) }

    // Restarts whenever the reported position changes and drops the local override. For example,
    // after a seek to 90_000 ms the scrubber shows 90_000 until the player reports any new
    // position, then follows the report again. If the player reports the same value as before, the
    // key is unchanged and the override stays.
    LaunchedEffect(currentPositionMs) {
        localPositionMs = null
    }

    // Snackbar shown when seek controls are used on a live stream
    val snackbarHostState = remember { SnackbarHostState() }
    // showSnackbar is a suspend function, so the click handlers launch it in this scope, which is
    // cancelled when the card leaves composition.
    val coroutineScope = rememberCoroutineScope()
    // Resolved during composition because stringResource is composable and cannot be called from
    // the click lambdas that show the snackbar.
    val liveControlsUnavailableMessage = stringResource(R.string.snackbar_live_controls_unavailable)
    val stationKey = state.videoId
    // The video id is the key for the station logo lookup. A null id or a null lookup result
    // leaves the painter null, and the placeholder then shows only its background.
    val stationLogoRes = stationKey?.let { StationLogo.logoResIdFor(it) }
    val stationLogoPainter = stationLogoRes?.let { painterResource(it) }

    // Children stack in order, so the close button sits over the player content and the snackbar
    // host, drawn last, sits above both.
    Box(
        modifier = modifier.fillMaxSize().background(AppColors.playerBackground, RectangleShape),
    ) {
        // Drawn outside the player branch, so the card can always be closed even when nothing is
        // connected. The system bar insets keep it clear of the system bars.
        ActionCircle(
            modifier =
                Modifier
                    .align(Alignment.TopEnd)
                    .padding(WindowInsets.systemBars.asPaddingValues())
                    .padding(
                        start = AppSpacing.contentPadding,
                        top = AppSpacing.contentPadding,
                        end = AppSpacing.contentPadding,
                    ),
            onClick = onClose,
            contentDescription = "Close",
        ) {
            // The description is given to ActionCircle, so the icon itself carries none.
            Icon(
                painter = painterResource(R.drawable.ic_close),
                contentDescription = null,
                tint = AppColors.iconPrimary,
            )
        }

        // With neither a connection nor a player state, only the close button and the snackbar
        // host remain on screen.
        if (shouldShowPlayer || hasMediaLoaded) {
            Column(
                modifier =
                    Modifier
                        .fillMaxSize()
                        .padding(WindowInsets.systemBars.asPaddingValues())
                        .padding(top = AppSpacing.castCardTopPadding),
            ) {
                // Video Title
                Text(
                    text = title.orEmpty(),
                    modifier =
                        Modifier
                            .fillMaxWidth()
                            .padding(horizontal = AppSpacing.contentPadding),
                    style = AppTypography.titleStyle.copy(color = AppColors.textPrimary),
                    textAlign = TextAlign.Center,
                )

                // Video Description
                if (!title.isNullOrEmpty()) {
                    // The subtitle block appears only when the title is non-empty, and a null
                    // subtitle becomes an empty string.
                    Spacer(modifier = Modifier.height(AppSpacing.textSpacing))

                    // Descriptions longer than 80 characters are cut at the last space and get an ellipsis
                    val modifiedDescription =
                        state.subtitle.orEmpty().let { it ->
                            if (it.length > 80) {
                                // Example: a 100-character subtitle whose last space within the
                                // first 80 characters is at index 75 becomes its first 75
                                // characters plus the ellipsis, 76 in all. With no space in those
                                // 80, it becomes 80 characters plus the ellipsis. A subtitle of
                                // exactly 80 characters is left unchanged.
                                val prefix = it.take(80)
                                val lastSpaceIdx = prefix.lastIndexOf(' ')
                                if (lastSpaceIdx != -1) {
                                    prefix.take(lastSpaceIdx) + '\u2026'.toString()
                                } else {
                                    prefix + '\u2026'.toString()
                                }
                            } else {
                                it
                            }
                        }
                    Text(
                        text = modifiedDescription,
                        modifier =
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AppSpacing.contentPadding),
                        style = AppTypography.descriptionStyle.copy(color = AppColors.textSecondary),
                        textAlign = TextAlign.Center,
                    )
                }

                Spacer(modifier = Modifier.height(AppSpacing.contentPadding))

                // Video Thumbnail
                Box(
                    modifier = Modifier.fillMaxWidth().height(AppSpacing.thumbnailHeight),
                ) {
                    // A non-empty URL is loaded, and its callbacks set the error flag, which
                    // remember resets to false whenever the URL changes.
                    if (!thumbnailUrl.isNullOrEmpty()) {
                        AsyncImage(
                            model = thumbnailUrl,
                            contentDescription = "Video Thumbnail",
                            modifier = Modifier.fillMaxSize(),
                            onSuccess = { isThumbnailError = false },
                            onError = { isThumbnailError = true },
                        )
                    }

                    // Station logo placeholder when there is no thumbnail or it failed to load
                    if (isThumbnailError || thumbnailUrl.isNullOrEmpty()) {
                        // Drawn after the image inside the same Box, so on a load failure it
                        // covers the image area. With no URL it is the only content.
                        Box(
                            modifier = Modifier.fillMaxSize().background(AppColors.placeholderBackground),
                        ) {
                            // Without a logo painter, the placeholder is just the background
                            // colour.
                            if (stationLogoPainter != null) {
                                Image(
                                    painter = stationLogoPainter,
                                    contentDescription = "Video Thumbnail",
                                    modifier =
                                        Modifier
                                            .width(AppSpacing.stationLogoWidth)
                                            .height(AppSpacing.stationLogoHeight)
                                            .align(Alignment.Center),
                                    contentScale = ContentScale.Fit,
                                    alpha = 0.2f,
                                    colorFilter = ColorFilter.tint(AppColors.logoTint),
                                )
                            }
                        }
                    }
                }

                Spacer(modifier = Modifier.height(AppSpacing.sectionSpacing))

                // Device row, centred horizontally with fixed spacing between the cast icon and
                // the device name.
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing, Alignment.CenterHorizontally),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_cast),
                        contentDescription = "cast icon",
                        tint = AppColors.iconPrimary,
                    )
                    // A null device name shows as empty text next to the cast icon.
                    Text(
                        text = deviceFriendlyName.orEmpty(),
                        style =
                            AppTypography.labelStyle.copy(
                                color = AppColors.textSecondary,
                            ),
                    )
                }

                Spacer(modifier = Modifier.height(AppSpacing.itemSpacing))

                // Disconnect button
                Text(
                    text = "Disconnect",
                    modifier =
                        Modifier
                            .padding(AppSpacing.textPadding)
                            .align(Alignment.CenterHorizontally)
                            .clickable {
                                // Only reports the request. The card keeps showing the player
                                // section until a new state has neither a connection nor a player
                                // state.
                                onDisconnect()
                            },
                    style =
                        AppTypography.labelStyle.copy(
                            color = AppColors.textPrimary,
                        ),
                    textAlign = TextAlign.Center,
                )

                // Video Controls: Rewind, Play/Pause, Forward
                ConstraintLayout(
                    modifier = Modifier.fillMaxWidth().padding(vertical = AppSpacing.sectionSpacing),
                ) {
                    // Play/pause is centred in the parent and the skip buttons are linked to its
                    // start and end, so they stay beside it whatever its width.
                    val (rewindButton, playPauseButton, forwardButton) = createRefs()

                    IconButton(
                        onClick = {
                            if (isLive) {
                                coroutineScope.launch {
                                    snackbarHostState.showSnackbar(liveControlsUnavailableMessage)
                                }
                            } else {
                                // Rewinds from the reported position, not the scrubber override,
                                // clamped at zero: from 20_000 ms the seek goes to 0 rather than
                                // -10_000.
                                onSeekTo((currentPositionMs - 30_000L).coerceAtLeast(0L))
                            }
                        },
                        modifier =
                            Modifier.constrainAs(rewindButton) {
                                end.linkTo(playPauseButton.start)
                                centerVerticallyTo(parent)
                            },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_replay_30),
                            contentDescription = "Rewind 30 seconds",
                            modifier = Modifier.size(AppSpacing.sectionSpacing),
                            tint = controlsColor,
                        )
                    }

                    IconButton(
                        onClick = {
                            if (isPlaying) {
                                // Chooses the callback by the reported playing flag. The icon and
                                // its description flip only once the caller's state reports the
                                // change.
                                onPause()
                            } else {
                                onPlay()
                            }
                        },
                        modifier =
                            Modifier.constrainAs(playPauseButton) {
                                centerTo(parent)
                            },
                    ) {
                        Icon(
                            painter = painterResource(playPauseIcon),
                            contentDescription = playPauseDescription,
                            tint = controlsColor,
                        )
                    }

                    IconButton(
                        onClick = {
                            if (isLive) {
                                coroutineScope.launch {
                                    snackbarHostState.showSnackbar(liveControlsUnavailableMessage)
                                }
                            } else {
                                // Clamped to the duration: at 590_000 ms of a 600_000 ms video the
                                // seek goes to 600_000, not 620_000. Like rewind, it starts from
                                // the reported position.
                                onSeekTo((currentPositionMs + 30_000L).coerceAtMost(state.durationMs))
                            }
                        },
                        modifier =
                            Modifier.constrainAs(forwardButton) {
                                start.linkTo(playPauseButton.end)
                                centerVerticallyTo(parent)
                            },
                    ) {
                        Icon(
                            painter = painterResource(R.drawable.ic_forward_30),
                            contentDescription = "Fast-Forward 30 seconds",
                            modifier = Modifier.size(AppSpacing.sectionSpacing),
                            tint = controlsColor,
                        )
                    }
                }

                // Current Position + seek bar + Video Duration
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Current position, or the live label
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterEnd) {
                        // Live streams show a fixed LIVE label. Otherwise the override position
                        // wins over the reported one, matching the scrubber.
                        Text(
                            text = if (isLive) "LIVE" else FormatUtils.formatDuration(localPositionMs ?: currentPositionMs),
                            modifier = Modifier.padding(end = AppSpacing.textPadding),
                            style = AppTypography.labelStyle.copy(color = AppColors.textSecondary),
                        )
                    }

                    // seek bar
                    Box(modifier = Modifier.width(AppSpacing.scrubberWidth), contentAlignment = Alignment.Center) {
                        // The third callback tracks the drag by updating only the override, and
                        // the fourth commits a seek. Both feed the value shown here, so the thumb
                        // follows the finger without waiting for the player.
                        VideoScrubber(
                            localPositionMs ?: currentPositionMs,
                            state.durationMs,
                            { positionMs -> localPositionMs = positionMs },
                            { seekPositionMs ->
                                if (isLive) {
                                    // The scrubber is disabled for live streams; if this callback
                                    // still runs while live, it shows the same snackbar as the
                                    // skip buttons.
                                    coroutineScope.launch {
                                        snackbarHostState.showSnackbar(liveControlsUnavailableMessage)
                                    }
                                } else {
                                    // Keeps the picked position on screen until the player reports
                                    // a new position, which clears it through the effect above.
                                    localPositionMs = seekPositionMs
                                    onSeekTo(seekPositionMs)
                                }
                            },
                            enabled = !isLive,
                        )
                    }

                    // Duration time
                    Box(modifier = Modifier.weight(1f), contentAlignment = Alignment.CenterStart) {
                        // Live streams show no duration. The column is left empty but still takes
                        // its weight, so the scrubber stays centred.
                        if (!isLive) {
                            Text(
                                text = FormatUtils.formatDuration(state.durationMs),
                                modifier = Modifier.padding(start = AppSpacing.textPadding),
                                style = AppTypography.labelStyle.copy(color = AppColors.textSecondary),
                            )
                        }
                    }
                }
            }
        }

        // Bottom-centred above the system bars and shared by the rewind, forward and scrubber
        // handlers for the live-controls message.
        SnackbarHost(
            hostState = snackbarHostState,
            modifier =
                Modifier
                    .align(Alignment.BottomCenter)
                    .systemBarsPadding()
                    .padding(bottom = AppSpacing.contentPadding),
            snackbar = { data -> Snackbar(snackbarData = data) },
        )
    }
}
