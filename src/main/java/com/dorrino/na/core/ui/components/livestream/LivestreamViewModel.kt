/*
 * Loads a livestream's record and schedule into uiState and owns the ExoPlayer that plays it.
 * loadLivestream moves the state from Loading to Success or Error; setupPlayer, given a stream
 * URL, builds and prepares a player and publishes it on exoPlayer. One shared Player.Listener
 * feeds playing, aspect-ratio and error state back into Compose state. Mute and caption choices
 * live in the view model and are applied to each new player, so they survive rebuilds; onCleared
 * releases the player.
 */
package com.dorrino.na.core.ui.components.livestream

import android.content.Context
import android.content.res.Configuration
import android.os.SystemClock
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.consent.AnalyticsConsent
import com.dorrino.na.core.analytics.consent.AppContextRepository
import com.dorrino.na.core.common.util.network.IpAddressHelper
import com.dorrino.na.core.common.util.network.isConnected
import com.dorrino.na.core.data.ads.AdvertisingIdCache
import com.dorrino.na.core.data.mapper.LivestreamItem
import com.dorrino.na.core.data.mapper.toLivestreamItem
import com.dorrino.na.core.data.mapper.toVideoModel
import com.dorrino.na.core.data.repository.livestream.LivestreamRepositoryImpl
import com.dorrino.na.core.domain.entity.livestream.UpNextItemDomain
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenName
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Instant
import java.time.ZoneId
import java.time.format.DateTimeFormatter
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import timber.log.Timber

/** What the livestream card shows: the stream's title, the programme on now and when it started. */
data class LivestreamUiModel(
    val title: String?,
    val description: String?,
    val time: String?,
    val streamUrl: String?,
)

/**
 * Loading is the initial value and is set again at the start of each load; Success and Error are
 * the two outcomes of loadLivestream.
 */
sealed class LivestreamUiState {
    data class Success(val livestream: LivestreamUiModel) : LivestreamUiState()

    data class Error(val message: String) : LivestreamUiState()

    data object Loading : LivestreamUiState()

    /** The card has taken itself away and shows nothing. */
    data object DoNothing : LivestreamUiState()
}

/**
 * One livestream: loads the stream record and its schedule from the stand-in server, owns the
 * ExoPlayer that plays the stream, and keeps its mute, captions and fullscreen state.
 */
@HiltViewModel
class LivestreamViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    private val livestreamRepository: LivestreamRepositoryImpl,
    private val analyticsConsent: AnalyticsConsent,
    private val advertisingIdCache: AdvertisingIdCache,
    val appContextProvider: AppContextRepository,
    private val productAnalytics: ProductAnalytics,
) : ViewModel() {

    val mutableUiState = MutableStateFlow<LivestreamUiState>(LivestreamUiState.Loading)
    val uiState: StateFlow<LivestreamUiState> = mutableUiState.asStateFlow()

    private val mutableExoPlayer = MutableStateFlow<ExoPlayer?>(null)
    val exoPlayer: StateFlow<ExoPlayer?> = mutableExoPlayer.asStateFlow()

    /**
     * Set by setupPlayer from its caller and flipped by toggleFullscreen; the overlay reads it to
     * decide on the fullscreen top buttons.
     */
    private val mutableFullscreen = MutableStateFlow(false)
    val fullscreenState: StateFlow<Boolean> = mutableFullscreen.asStateFlow()

    val isPlaying = mutableStateOf(false)
    val showPlayer = mutableStateOf(true)
    val isPictureInPicture = mutableStateOf(false)
    val playerErrorState = mutableStateOf(false)
    val networkErrorState = mutableStateOf(false)
    val aspectRatioState = mutableFloatStateOf(16f / 9f)
    val pageNameState = mutableStateOf<String?>(null)
    val segmentNameState = mutableStateOf<String?>(null)

    private val muted = mutableStateOf(false)
    private val captionsOn = mutableStateOf(false)
    /**
     * URL the current player was built for; setupPlayer compares against it to keep a player on
     * the same stream, and analytics events send it.
     */
    private var streamUrl: String? = null
    /**
     * Last report time per overlay event name, in elapsedRealtime milliseconds, for the debounce
     * in reportOverlay.
     */
    private val lastOverlayEventAt = mutableMapOf<String, Long>()

    /** The stream as a playable video, for casting. */
    var currentVideo: VideoModel? = null
        private set

    private val playerListener = object : Player.Listener {
        override fun onIsPlayingChanged(playing: Boolean) {
            isPlaying.value = playing
        }

        override fun onVideoSizeChanged(videoSize: VideoSize) {
            if (videoSize.width > 0 && videoSize.height > 0) {
                // Pixel aspect ratio corrects for non-square pixels: 1920 by 1080 with square
                // pixels gives 1920 × 1.0 / 1080 ≈ 1.78. Zero sizes, which the player reports
                // while the video size is unknown, are skipped so there is no division by zero.
                aspectRatioState.floatValue = videoSize.width * videoSize.pixelWidthHeightRatio / videoSize.height
            }
        }

        override fun onPlayerError(error: PlaybackException) {
            Timber.w(error, "Livestream playback failed")
            // A failure while the device is offline is a network error; any other is the player's.
            if (isConnected(context)) playerErrorState.value = true else networkErrorState.value = true
        }
    }

    /**
     * Loads the stream unless the card handed one in: the stream record (its URL carries the ad
     * parameters) and the programme airing now from the up-next schedule.
     */
    fun loadLivestream(livestream: LivestreamItem?, videoModel: VideoModel?, pageName: ScreenName?, key: String) {
        pageNameState.value = pageName?.analyticsValue
        segmentNameState.value = key
        viewModelScope.launch {
            mutableUiState.value = LivestreamUiState.Loading
            try {
                // A passed-in item skips the network; otherwise the first emission of the
                // repository flow is mapped with the advertising id, consent state, portrait flag,
                // public IP and app name.
                val item = livestream ?: livestreamRepository.getLivestream().first().toLivestreamItem(
                    context,
                    advertisingIdCache.current(),
                    analyticsConsent.consentState().value,
                    context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT,
                    IpAddressHelper.fetchPublicIpAddress(),
                    "24/7 Livestream",
                    appContextProvider.state.value.appName,
                )
                currentVideo = videoModel ?: item.toVideoModel()
                // Any schedule failure becomes null, so it never turns the load into an Error; the
                // card then falls back to the item's own text.
                val programme = runCatching { currentProgramme(livestreamRepository.getUpNext().first().items) }.getOrNull()
                // Title prefers the stream's own unless blank; description prefers the
                // programme's; time is the programme start formatted for display, or null.
                mutableUiState.value = LivestreamUiState.Success(
                    LivestreamUiModel(
                        title = item.title.ifBlank { programme?.title },
                        description = programme?.description ?: item.shortDescription,
                        time = programme?.startTime?.let(::formatTime),
                        streamUrl = item.videoUrl,
                    ),
                )
            } catch (e: Exception) {
                Timber.w(e, "Livestream could not be loaded")
                // Any exception from the record fetch or the mapping ends in Error, with a fixed
                // message when the exception carries none.
                mutableUiState.value = LivestreamUiState.Error(e.message ?: "livestream unavailable")
            }
        }
    }

    /** Builds the player for [streamUrl]; a player already playing that stream is kept. */
    fun setupPlayer(streamUrl: String, isFullscreen: Boolean) {
        // Set before the early return, so a call for the same stream still updates fullscreen
        // mode.
        mutableFullscreen.value = isFullscreen
        // A blank URL, or a live player already on this URL, leaves the current player untouched.
        if (streamUrl.isBlank() || (this.streamUrl == streamUrl && mutableExoPlayer.value != null)) return
        releasePlayer()
        this.streamUrl = streamUrl
        val player = ExoPlayer.Builder(context).build()
        player.addListener(playerListener)
        player.setMediaItem(MediaItem.Builder().setUri(streamUrl).build())
        // Mute and caption choices made before a rebuild carry over to the new player.
        player.volume = if (muted.value) 0f else 1f
        applyCaptions(player)
        player.playWhenReady = true
        player.prepare()
        mutableExoPlayer.value = player
    }

    fun releasePlayer() {
        mutableExoPlayer.value?.let {
            it.removeListener(playerListener)
            it.release()
        }
        mutableExoPlayer.value = null
        isPlaying.value = false
    }

    /** Clears the error screens and prepares the stream again. */
    fun retryPlayback() {
        playerErrorState.value = false
        networkErrorState.value = false
        // With no player only the error flags clear; building a new player is left to setupPlayer.
        mutableExoPlayer.value?.let {
            it.prepare()
            it.play()
        }
    }

    fun isMuted(): Boolean = muted.value

    fun toggleMute() {
        muted.value = !muted.value
        mutableExoPlayer.value?.volume = if (muted.value) 0f else 1f
    }

    fun isCaptionsOn(): Boolean = captionsOn.value

    fun toggleClosedCaptions() {
        captionsOn.value = !captionsOn.value
        mutableExoPlayer.value?.let(::applyCaptions)
    }

    fun toggleFullscreen() {
        mutableFullscreen.value = !mutableFullscreen.value
    }

    fun reportVideoPlayerViewTap() {
        productAnalytics.trackEvent("Video Player Tapped", analyticsProps())
    }

    fun debouncedReportOverlayEvent() = reportOverlay("Video Overlay Shown")

    fun debouncedReportOverlayCloseEvent() = reportOverlay("Video Overlay Closed")

    private fun reportOverlay(name: String) {
        val now = SystemClock.elapsedRealtime()
        // Repeats of one event closer together than the debounce window count once.
        val last = lastOverlayEventAt[name] ?: 0L
        // The first report of a name always passes because its stored time is 0. With the 500 ms
        // window, reports at 1000, 1300 and 1600 ms send at 1000 and 1600: 1300 falls 300 ms after
        // 1000 and is skipped without updating the stored time.
        if (now - last < OVERLAY_DEBOUNCE_MS && last != 0L) return
        lastOverlayEventAt[name] = now
        productAnalytics.trackEvent(name, analyticsProps())
    }

    private fun analyticsProps(): Map<String, Any?> =
        mapOf("page_name" to pageNameState.value, "segment_name" to segmentNameState.value, "video_url" to streamUrl)

    private fun applyCaptions(player: ExoPlayer) {
        // Captions off disables the text track type; captions on enables it and prefers subtitles
        // in the device's default language, and turning them off clears that preference.
        player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
            .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, !captionsOn.value)
            .setPreferredTextLanguage(if (captionsOn.value) Locale.getDefault().language else null)
            .build()
    }

    override fun onCleared() {
        releasePlayer()
    }

    companion object {
        private const val OVERLAY_DEBOUNCE_MS = 500L
        private val timeFormat = DateTimeFormatter.ofPattern("h:mm a", Locale.US)

        /** The programme airing now, else the next to start, else the last one listed. */
        fun currentProgramme(items: List<UpNextItemDomain>, now: Instant = Instant.now()): UpNextItemDomain? {
            // Missing or unparseable times count as absent, and items with no parseable start are
            // dropped from the search.
            fun UpNextItemDomain.start() = startTime?.let { runCatching { Instant.parse(it) }.getOrNull() }
            fun UpNextItemDomain.end() = endTime?.let { runCatching { Instant.parse(it) }.getOrNull() }
            val timed = items.filter { it.start() != null }.sortedBy { it.start() }
            // Current means started at or before now and ending after now, so an item with no
            // parseable end is never current. With 9–10 and 10–11: at 9:30 the first is returned;
            // at 8:00 none is current, so the first to start later, 9–10, wins; at 11:30 none is
            // current or later, so the last, 10–11, is returned. An empty or fully unparseable
            // list gives null.
            return timed.firstOrNull { !it.start()!!.isAfter(now) && it.end()?.isAfter(now) == true }
                ?: timed.firstOrNull { it.start()!!.isAfter(now) }
                ?: timed.lastOrNull()
        }

        /**
         * Rendered in the device's time zone; an instant at 14:05 there gives "2:05 PM".
         * Unparseable input gives null.
         */
        fun formatTime(isoTime: String): String? =
            runCatching { timeFormat.format(Instant.parse(isoTime).atZone(ZoneId.systemDefault())) }.getOrNull()
    }
}
