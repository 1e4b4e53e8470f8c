package com.dorrino.na.core.ui.components.article.video

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.common.text.CueGroup
import androidx.media3.exoplayer.ExoPlayer
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.viewmodel.video.VideoViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import javax.inject.Inject

/**
 * The article's lead (header) video: the article and source it belongs to, and its player, which
 * plays in the header once its play button is tapped, with the state its overlay's controls show.
 */
@HiltViewModel
class ArticleVideoViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val productAnalytics: ProductAnalytics,
) : ViewModel() {
    val articleId = mutableStateOf<String?>(null)
    val sourceId = mutableStateOf<String?>(null)

    private val playing = mutableStateOf(false)
    /** True while the lead video is in the header (playing or paused), from play() to stop(). */
    val isPlaying: State<Boolean> = playing

    private val hidden = mutableStateOf(false)

    /** The lead video while it plays, its position and its duration (null until the player knows it). */
    val currentVideo = mutableStateOf<VideoModel?>(null)
    val positionMs = mutableStateOf<Long?>(null)
    val durationMs = mutableStateOf<Long?>(null)

    // The overlay's state, kept from the player's events.
    private val playRequested = mutableStateOf(false)
    private val loading = mutableStateOf(false)
    val isLoading: State<Boolean> = loading
    private val muted = mutableStateOf(false)
    val isMuted: State<Boolean> = muted
    private val buffering = MutableStateFlow(false)
    val isBuffering: StateFlow<Boolean> = buffering
    private val position = MutableStateFlow(0L)
    val currentPosition: StateFlow<Long> = position
    private val length = MutableStateFlow(0L)
    val duration: StateFlow<Long> = length
    private val speed = MutableStateFlow(1f)
    val playbackSpeed: StateFlow<Float> = speed
    /** True when the video has caption (text) tracks. */
    private val hasCaptions = MutableStateFlow(false)
    val captionsEnabled: StateFlow<Boolean> = hasCaptions
    private val caption = MutableStateFlow("")
    val captionText: StateFlow<String> = caption
    private val captionsShown = mutableStateOf(false)
    private val controlsVisible = mutableStateOf(true)
    /** True while the overlay's full-screen control has the video full screen. */
    val landscapePlayerView = mutableStateOf(false)
    private var polling: Job? = null
    private var loaded = false

    /** The lead video's player, while it plays. */
    var player: ExoPlayer? = null
        private set

    /** True while the header video gives way to another player (such as its fullscreen view). */
    fun isHidden(): Boolean = hidden.value

    /** True while the player plays or is to play once it can (the overlay's play/pause icon). */
    fun isPlaying(): Boolean = playRequested.value

    fun areCaptionsShown(): Boolean = captionsShown.value

    fun areControlsVisible(): Boolean = controlsVisible.value

    fun isLandscapePlayerView(): Boolean = landscapePlayerView.value

    /** Plays [url] ([video]'s) in the header. */
    fun play(url: String, video: VideoModel? = null) {
        polling?.cancel()
        player?.release()
        loaded = false
        currentVideo.value = video
        positionMs.value = null
        durationMs.value = null
        caption.value = ""
        player = ExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    updateProgress(player)
                    playRequested.value = player.playWhenReady
                    val isBuffering = player.playbackState == Player.STATE_BUFFERING
                    if (player.playbackState == Player.STATE_READY) loaded = true
                    // Loading is the first wait for the video; buffering is any wait.
                    loading.value = isBuffering && !loaded
                    buffering.value = isBuffering
                    muted.value = player.volume == 0f
                    speed.value = player.playbackParameters.speed
                }

                override fun onIsPlayingChanged(isPlaying: Boolean) {
                    polling?.cancel()
                    if (isPlaying) {
                        polling = viewModelScope.launch {
                            while (true) {
                                updateProgress(this@apply)
                                delay(POSITION_POLL_MS)
                            }
                        }
                    }
                }

                override fun onTracksChanged(tracks: Tracks) {
                    hasCaptions.value = tracks.containsType(C.TRACK_TYPE_TEXT)
                }

                override fun onCues(cueGroup: CueGroup) {
                    caption.value = cueGroup.cues.mapNotNull { it.text }.joinToString("\n")
                }
            })
            setMediaItem(MediaItem.fromUri(url))
            volume = if (muted.value) 0f else 1f
            playbackParameters = PlaybackParameters(speed.value)
            showCaptionTracks(captionsShown.value)
            prepare()
            playWhenReady = true
        }
        playing.value = true
    }

    private fun updateProgress(player: Player) {
        positionMs.value = player.currentPosition
        durationMs.value = player.duration.takeIf { it != C.TIME_UNSET }
        position.value = player.currentPosition
        length.value = durationMs.value ?: 0L
    }

    private fun Player.showCaptionTracks(show: Boolean) {
        trackSelectionParameters = trackSelectionParameters.buildUpon().setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !show).build()
    }

    fun togglePlayPause() {
        player?.let { it.playWhenReady = !it.playWhenReady }
    }

    fun toggleMute() {
        player?.let { it.volume = if (it.volume == 0f) 1f else 0f }
    }

    fun toggleCaptions() {
        captionsShown.value = !captionsShown.value
        player?.showCaptionTracks(captionsShown.value)
        if (!captionsShown.value) caption.value = ""
    }

    fun setPlaybackSpeed(playbackSpeed: Float) {
        speed.value = playbackSpeed
        player?.setPlaybackSpeed(playbackSpeed)
    }

    /** Shows or hides the overlay's controls (a tap on the video). */
    fun toggleControls() {
        controlsVisible.value = !controlsVisible.value
    }

    /** Stops the header video (another article opens, or the page closes). */
    fun stop() {
        polling?.cancel()
        player?.release()
        player = null
        playing.value = false
        playRequested.value = false
        currentVideo.value = null
        landscapePlayerView.value = false
    }

    /** The video events' properties for [video], started from [source]. */
    fun buildVideoAnalyticsProps(
        video: VideoModel,
        source: String,
        pageIndex: Int,
        positionMs: Long?,
        durationMs: Long?,
        previousPagePath: String,
    ): Map<String, Any?> =
        VideoViewModel.buildAnalyticsParams(video, null, pageIndex, positionMs, durationMs, previousPagePath) + ("source" to source)

    override fun onCleared() = stop()

    private companion object {
        const val POSITION_POLL_MS = 500L
    }
}
