/*
 * Plays a single video URL in an ExoPlayer that is shown through a PlayerView, with an overlay of
 * custom Compose controls that a tap on the video shows or hides. Pause, mute, title visibility,
 * the shown title and the stored position for each id live in VideoSharedViewModel. Effects push
 * the view model's flags into the player, and a player listener feeds the duration and a
 * PlayerState back into Compose. The player is built once on entry into composition and starts at
 * the position stored for id. When the call leaves composition, the player's position is written
 * back under id and the player is released.
 */
package com.dorrino.na.core.ui.components.article

import androidx.annotation.OptIn
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.VolumeOff
import androidx.compose.material.icons.automirrored.filled.VolumeUp
import androidx.compose.material.icons.filled.Fullscreen
import androidx.compose.material.icons.filled.FullscreenExit
import androidx.compose.material.icons.filled.Pause
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Subtitles
import androidx.compose.material.icons.filled.SubtitlesOff
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Slider
import androidx.compose.material3.SliderDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.PlatformTextStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppFontSize
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.util.FormatUtils
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.wnep.localtv.R

/**
 * Renders one player for the media identified by id, which keys its saved position and tags the
 * media item. isFullscreen selects the resize mode, font sizes, spacing and whether the speed menu
 * is offered. onFullscreenClick is only invoked after the overlay has been hidden.
 */
@OptIn(UnstableApi::class)
@Composable
fun ArticleVideoPlayer(
    url: String,
    title: String?,
    modifier: Modifier,
    id: Int,
    viewModel: VideoSharedViewModel,
    isFullscreen: Boolean,
    onFullscreenClick: () -> Unit
) {

    val context = LocalContext.current
    val configuration = LocalConfiguration.current
    // A square screen counts as portrait, because the width must strictly exceed the height.
    val isLandscape = configuration.screenWidthDp > configuration.screenHeightDp

    val isPlaying by viewModel.isPlaying.collectAsState()
    val isPaused by viewModel.isPaused.collectAsState()
    val isMuted by viewModel.isMuted.collectAsState()
    val showTitle by viewModel.showTitle.collectAsState()
    val currentTitle by viewModel.currentTitle.collectAsState()
    // The time shown and the slider position come from this view-model flow for id, not from
    // reading the player directly.
    val currentPosition by viewModel.currentPosition(id).collectAsState()

    // These values survive configuration changes through rememberSaveable. durationMs stays 0
    // until the player reports a known length.
    var durationMs by rememberSaveable { mutableLongStateOf(0L) }
    var playbackSpeed by rememberSaveable { mutableFloatStateOf(1f) }
    var speedMenuExpanded by rememberSaveable { mutableStateOf(false) }
    // Keyed on id, so a different id starts again from 0 and not ready.
    var seekPosition by rememberSaveable(id) { mutableLongStateOf(0L) }

    // Read once per id from the view model's position map, defaulting to 0 ms when nothing is
    // stored yet.
    val startPosition = remember(id) { viewModel.positions.value[id] ?: 0L }

    var isPlayerReady by rememberSaveable(id) { mutableStateOf(false) }
    var controlsVisible by rememberSaveable { mutableStateOf(false) }

    // Width in dp of the spacers between control buttons: 6 in fullscreen, none inline.
    val paddingValue = if(isFullscreen) { 6f } else { 0f}

    // Fit the video in fullscreen landscape, match the width in fullscreen portrait, match the height inline
    var videoResizeMode = if (isFullscreen && isLandscape) {
        AspectRatioFrameLayout.RESIZE_MODE_FIT
    } else if (isFullscreen) {
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    } else {
        AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
    }

    // The remember block has no keys, so it runs only once while this call stays in composition.
    // startPosition, isPaused, isMuted and playbackSpeed are read only at that moment. Later
    // changes reach the player through the effects and click handlers below.
    val player = remember {
        ExoPlayer.Builder(context).build().apply {
            val mediaItem = MediaItem.Builder().setUri(url).setTag(id).build()
            // Seeks to startPosition as part of setting the item, so playback resumes there rather
            // than at 0 ms.
            setMediaItem(mediaItem, startPosition)
            this.prepare()

            // Autoplay follows the shared paused flag, so a video paused elsewhere stays paused
            // here.
            playWhenReady = !isPaused
            this.volume = if(isMuted) { 0f } else { 1f }
            setPlaybackSpeed(playbackSpeed)
        }
    }

    val playerStateHolder = remember { mutableStateOf(PlayerState(true, false, false, false)) }

    DisposableEffect(player) {
        val listener = object : Player.Listener {
            override fun onEvents(player: Player, events: Player.Events) {
                // ExoPlayer reports a negative duration while the length is unknown. Clamping it
                // to 0 keeps the time label and slider math on their zero-duration path.
                durationMs = player.duration.coerceAtLeast(0L)
                // The arguments are, in order: buffering, actively playing, reached the end, and
                // has an error. They are rebuilt from scratch on every batch of player events.
                playerStateHolder.value = PlayerState(
                    player.playbackState == Player.STATE_BUFFERING,
                    player.isPlaying,
                    player.playbackState == Player.STATE_ENDED,
                    player.playerError != null
                )
            }
        }
        player.addListener(listener)
        // The listener is removed before release, so no callback writes Compose state after the
        // player is gone.
        onDispose {
            player.removeListener(listener)
            player.release()
        }
    }

    val playerState = playerStateHolder.value

    // This is the only place the shared paused flag reaches the player. The play button changes
    // only the view model and relies on this effect to act.
    LaunchedEffect(isPaused) {
        if (isPaused) player.pause() else player.play()
    }

    // Restarts whenever the overlay is hidden or playback stops. While nothing is playing, the
    // overlay is forced back on, so it cannot be dismissed until playback resumes.
    LaunchedEffect(controlsVisible, isPlaying) {
        if (!isPlaying) controlsVisible = true
    }

    // Runs when the player is first created and again when isPlayerReady flips to true. Each run
    // refreshes the duration and re-announces the start position under id.
    LaunchedEffect(player, isPlayerReady) {
        durationMs = player.duration.coerceAtLeast(0L)
        viewModel.updatePosition(id, startPosition)
    }

    LaunchedEffect(title) {
        viewModel.setTitle(title)
    }

    // Forwards every position change from the per-id flow to the view model's single
    // current-position handler.
    LaunchedEffect(currentPosition) {
        viewModel.onPositionChanged(currentPosition)
    }

    LaunchedEffect(player) {
        seekPosition = player.currentPosition
    }

    // isPlayerReady is set inside the effect rather than during composition. On dispose, the
    // player's current position is captured and stored under id, so a later call with the same id
    // resumes from it.
    DisposableEffect(player) {
        isPlayerReady = true
        onDispose {
            seekPosition = player.currentPosition
            viewModel.updatePosition(id, seekPosition)
        }
    }

    Box(modifier = modifier.fillMaxSize()) {
        // The factory runs only once. The update block reapplies the player and the resize mode on
        // each recomposition, so entering fullscreen or rotating changes the resize mode of the
        // existing view.
        AndroidView(
            factory = { ctx ->
                PlayerView(ctx).apply {
                    this.player = player
                    useController = false
                    resizeMode = videoResizeMode
                }
            },
            modifier = Modifier
                .fillMaxSize()
                .align(Alignment.Center)
                .clickable(
                    interactionSource = remember { MutableInteractionSource() },
                    indication = null
                ) { controlsVisible = !controlsVisible },
            update = { view ->
                view.player = player
                view.resizeMode = videoResizeMode
            }
        )

        // The title appears only when the shared toggle is on and both the title passed in and the
        // view model's current title are non-empty. The text shown is the view model's title.
        if(showTitle) {
            if(!title.isNullOrEmpty() && !currentTitle.isNullOrEmpty()) {
                BoxWithConstraints(modifier = Modifier.align(Alignment.BottomStart).fillMaxWidth()) {
                    Text(
                        text = currentTitle.orEmpty(),
                        modifier = Modifier.align(Alignment.BottomCenter),
                        color = Color.White,
                        fontSize = if (isFullscreen && isLandscape) AppFontSize.body else AppFontSize.label
                    )
                }
            }
        }

        if(controlsVisible) {
            // A 30% black scrim keeps the white controls readable over bright video.
            Box(modifier = Modifier.fillMaxSize().background(Color.Black.copy(alpha = 0.3f))) {

                Box(
                    modifier = Modifier
                        .align(Alignment.Center)
                        .size(AppSpacing.playButtonSize)
                        .background(Color.Transparent)
                        .clickable {
                            // If the player is set to play when ready, this requests a pause, and
                            // otherwise a resume. The LaunchedEffect on isPaused then applies the
                            // change to the player.
                            viewModel.setPaused(player.playWhenReady)
                            controlsVisible = true
                        },
                    contentAlignment = Alignment.Center
                ) {
                    Icon(
                        imageVector = if(!isPaused) Icons.Filled.Pause else Icons.Filled.PlayArrow,
                        contentDescription = if(!isPaused) stringResource(R.string.pause_button) else stringResource(R.string.play_button),
                        modifier = Modifier.size(AppSpacing.playIconSize),
                        tint = AppColors.primary
                    )
                }

                Column(
                    modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .fillMaxWidth()
                        .padding(AppSpacing.controlsPadding)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth().height(AppSpacing.controlsRowHeight),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.Top
                    ) {
                        // Both values are in milliseconds and are formatted by
                        // FormatUtils.formatDuration.
                        Text(
                            text = "${FormatUtils.formatDuration(currentPosition)} / ${FormatUtils.formatDuration(durationMs)}",
                            color = Color.White,
                            fontSize = AppFontSize.body
                        )

                        Row {
                            // isMuted here is the value from this composition, read before the
                            // toggle takes effect. Example: while muted, isMuted is true, so the
                            // volume becomes 1 and the sound returns as the flag flips to false.
                            IconButton(
                                onClick = {
                                    viewModel.toggleMute()
                                    player.volume = if (isMuted) 1f else 0f
                                    controlsVisible = true
                                }
                            ) {
                                Icon(
                                    imageVector = if (isMuted) Icons.AutoMirrored.Filled.VolumeOff else Icons.AutoMirrored.Filled.VolumeUp,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }

                            // The title toggle is offered only when a title was passed, matching
                            // the condition that shows the title text.
                            if(!title.isNullOrEmpty()) {
                                IconButton(
                                    onClick = {
                                        viewModel.setShowTitle(!showTitle)
                                        controlsVisible = true
                                    }
                                ) {
                                    Icon(
                                        imageVector = if (showTitle) Icons.Filled.Subtitles else Icons.Filled.SubtitlesOff,
                                        contentDescription = null,
                                        tint = Color.White
                                    )
                                }
                            }

                            // Playback speed can only be changed in fullscreen. The chosen speed
                            // persists in saveable state, and the player keeps it after leaving
                            // fullscreen.
                            if(isFullscreen) {
                                Spacer(modifier = Modifier.width(paddingValue.dp))
                                Box {
                                    // Float.toString would render 1f as "1.0", so whole speeds are
                                    // printed as integers. Worked values: 1f gives "1X", 2f gives
                                    // "2X", and 0.5f gives "0.5X".
                                    val speedLabel = (if (playbackSpeed == 1f || playbackSpeed == 2f) {
                                        playbackSpeed.toInt().toString()
                                    } else {
                                        playbackSpeed.toString()
                                    }) + "X"
                                    Text(
                                        text = speedLabel,
                                        modifier = Modifier
                                            .clickable {
                                                speedMenuExpanded = true
                                                controlsVisible = true
                                            }
                                            .padding(vertical = AppSpacing.small),
                                        color = Color.White,
                                        fontSize = AppFontSize.label,
                                        fontWeight = FontWeight.Bold,
                                        lineHeight = AppFontSize.label,
                                        style = TextStyle(platformStyle = PlatformTextStyle(includeFontPadding = false))
                                    )
                                    DropdownMenu(
                                        expanded = speedMenuExpanded,
                                        onDismissRequest = { speedMenuExpanded = false },
                                        modifier = Modifier.background(
                                            Color.Black.copy(alpha = 0.8f),
                                            RoundedCornerShape(AppSpacing.menuCornerRadius)
                                        )
                                    ) {
                                        // Choosing an item updates both the saved speed and the
                                        // live player, then closes the menu. Any open dropdown
                                        // also keeps the overlay visible.
                                        listOf(0.5f, 1f, 1.5f, 2f).forEach { speed ->
                                            DropdownMenuItem(
                                                text = { Text(text = "${speed}X", color = Color.White) },
                                                onClick = {
                                                    playbackSpeed = speed
                                                    player.setPlaybackSpeed(speed)
                                                    speedMenuExpanded = false
                                                    controlsVisible = true
                                                }
                                            )
                                        }
                                    }
                                }
                            }

                            Spacer(modifier = Modifier.width(paddingValue.dp))
                            // The overlay is hidden first, so it does not carry over into the new
                            // layout before the caller switches modes.
                            IconButton(
                                onClick = {
                                    controlsVisible = false
                                    onFullscreenClick()
                                }
                            ) {
                                Icon(
                                    imageVector = if (isFullscreen) Icons.Filled.FullscreenExit else Icons.Filled.Fullscreen,
                                    contentDescription = null,
                                    tint = Color.White
                                )
                            }
                        }
                    }

                    // The value is the played fraction: 30,000 ms of 120,000 ms gives 0.25. While
                    // the duration is 0, the value stays at 0 to avoid dividing by zero.
                    Slider(
                        value = if (durationMs > 0) currentPosition.toFloat() / durationMs else 0f,
                        onValueChange = {
                            player.seekTo((it * durationMs).toLong())
                            controlsVisible = true
                        },
                        modifier = Modifier.fillMaxWidth(),
                        colors = SliderDefaults.colors(
                            thumbColor = AppColors.accent,
                            activeTrackColor = AppColors.accent,
                            inactiveTrackColor = AppColors.accent.copy(alpha = 0.3f)
                        ),
                        thumb = {
                            SliderDefaults.Thumb(interactionSource = remember { MutableInteractionSource() })
                        },
                        track = { sliderState ->
                            SliderDefaults.Track(sliderState = sliderState)
                        }
                    )

                    // In fullscreen, a larger bottom gap lifts the controls away from the screen
                    // edge.
                    Spacer(modifier = Modifier.height(if (isFullscreen) AppSpacing.large else AppSpacing.small))
                }
            }
        }
    }
}
