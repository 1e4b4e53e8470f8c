/*
 * Drives the vertical video feed. Player settings live in one VideoUiState flow shared by every
 * page, and the shown video's suggestion is mirrored in both suggestState and that UI state.
 * Suggestions are kept in memory per video id, and only the active video's suggestion is shown.
 * loadSuggestState fills the map without switching the active video, while sending a suggestion or
 * trackVideoStart makes that video active. Every user action and playback event goes to product
 * analytics with the common fields from buildAnalyticsParams. The progress trackers poll the
 * player once a second, and the await helpers suspend until a player event meets their condition.
 */
package com.dorrino.na.core.ui.viewmodel.video

import androidx.compose.runtime.MutableState
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import androidx.media3.common.Player
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.usecase.content.GetUserInteractionsUseCase
import com.dorrino.na.core.domain.usecase.content.UpdateUserInteractionsUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.resume
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine

/** A video's suggestion by this user: none, more like it, or fewer like it. */
enum class SuggestState { None, More, Less }

/** The vertical feed's player settings, shared by every page. */
data class VideoUiState(
    val isPlaying: Boolean = true,
    val isMuted: Boolean = false,
    val userVideoSpeed: Float = 1.0f,
    val isCaptionsEnabled: Boolean = false,
    val areControlsVisible: Boolean = true,
    val suggestState: SuggestState = SuggestState.None,
)

/**
 * The vertical video feed: the page shown, the player settings (mute, speed, captions, controls),
 * suggestions sent to the user-interactions service, and the playback analytics.
 */
@HiltViewModel
class VideoViewModel @Inject constructor(
    val productAnalytics: ProductAnalytics,
    private val updateUserInteractionsUseCase: UpdateUserInteractionsUseCase,
    private val getUserInteractionsUseCase: GetUserInteractionsUseCase,
) : ViewModel() {
    /**
     * The feed page the caller reports. undoSuggest and dismissSuggestPrompt send it as the
     * position in the feed.
     */
    var currentIndex: Int = 0

    val mutableUiState = MutableStateFlow(VideoUiState())
    val uiState: StateFlow<VideoUiState> = mutableUiState.asStateFlow()

    /**
     * The last known suggestion for each video id, so trackVideoStart can restore it when that
     * video comes back.
     */
    private val suggestions = mutableMapOf<String, SuggestState>()
    /**
     * The video whose suggestion is shown; it stays null until the first load or send.
     */
    private var activeVideoId: String? = null
    private val mutableSuggestState = MutableStateFlow(SuggestState.None)
    val suggestState: StateFlow<SuggestState> = mutableSuggestState.asStateFlow()

    /** Reads the stored suggestion for [video] from the user-interactions service. */
    fun loadSuggestState(video: VideoModel) {
        viewModelScope.launch {
            // Only a success that carries an interaction changes anything; errors and empty
            // results are skipped. activate is false so a late reply for another page does not
            // replace the state shown.
            getUserInteractionsUseCase(GetUserInteractionsUseCase.Request(video.id)).collect { result ->
                val interaction = (result as? Result.Success)?.data?.interaction ?: return@collect
                // true maps to More, false to Less and null to None.
                setSuggestion(video.id, when (interaction.suggested) { true -> SuggestState.More; false -> SuggestState.Less; null -> SuggestState.None }, activate = false)
            }
        }
    }

    fun suggestMore(video: VideoModel, pagePath: String?, pageIndex: Int, player: Player?) =
        sendSuggestion(video, SuggestState.More, UpdateUserInteractionsUseCase.Request(SUGGEST, video.id, suggestMore = true), pagePath, pageIndex, player)

    fun suggestLess(video: VideoModel, pagePath: String?, pageIndex: Int, player: Player?) =
        sendSuggestion(video, SuggestState.Less, UpdateUserInteractionsUseCase.Request(SUGGEST, video.id, suggestMore = false), pagePath, pageIndex, player)

    /** Takes back the suggestion on [video]. */
    fun undoSuggest(video: VideoModel) =
        sendSuggestion(video, SuggestState.None, UpdateUserInteractionsUseCase.Request(CLEAR, video.id, suggestMore = false), null, currentIndex, null)

    /** The suggest menu was closed without a choice. */
    fun dismissSuggestPrompt(video: VideoModel) {
        // Only the event is sent, with no page path, position or duration; no suggestion is
        // stored.
        productAnalytics.trackEvent("Suggest Prompt Dismissed", buildAnalyticsParams(video, null, currentIndex, null, null, ""))
    }

    private fun sendSuggestion(
        video: VideoModel,
        state: SuggestState,
        request: UpdateUserInteractionsUseCase.Request,
        pagePath: String?,
        pageIndex: Int,
        player: Player?,
    ) {
        // The new state is shown before the request is sent. The request's result is not read, so
        // it never changes the state shown.
        setSuggestion(video.id, state, activate = true)
        productAnalytics.trackEvent(
            "Content Suggested",
            buildAnalyticsParams(video, pagePath, pageIndex, player?.currentPosition, player?.duration, "") + ("suggestion" to state.name),
        )
        // collect with no action just runs the use case's flow to its end.
        viewModelScope.launch { updateUserInteractionsUseCase(request).collect() }
    }

    private fun setSuggestion(videoId: String, state: SuggestState, activate: Boolean) {
        suggestions[videoId] = state
        // A load that does not activate takes over only when no video is active yet, so the first
        // video loaded is shown without waiting for trackVideoStart.
        if (activate || activeVideoId == null) activeVideoId = videoId
        // States for other videos stay in the map and appear when their video becomes active.
        if (activeVideoId == videoId) {
            mutableSuggestState.value = state
            mutableUiState.update { it.copy(suggestState = state) }
        }
    }

    fun toggleMute() {
        mutableUiState.update { it.copy(isMuted = !it.isMuted) }
    }

    fun togglePlayback(state: VideoUiState, video: VideoModel, pagePath: String?, pageIndex: Int, player: Player?) {
        // The player's real state wins over the UI state, which is used only without a player. For
        // example, if the UI says playing but the player is paused, it plays and "Video Resumed"
        // is sent.
        val playing = player?.isPlaying ?: state.isPlaying
        if (playing) player?.pause() else player?.play()
        // The flag flips even when player is null, so the UI changes without a player.
        mutableUiState.update { it.copy(isPlaying = !playing) }
        productAnalytics.trackEvent(
            if (playing) "Video Paused" else "Video Resumed",
            buildAnalyticsParams(video, pagePath, pageIndex, player?.currentPosition, player?.duration, ""),
        )
    }

    fun setCaptionsEnabled(
        enabled: Boolean,
        video: VideoModel,
        pagePath: String?,
        pageIndex: Int,
        positionMs: Long?,
        durationMs: Long?,
        track: Boolean,
    ) {
        // With track false the setting changes without an analytics event.
        mutableUiState.update { it.copy(isCaptionsEnabled = enabled) }
        if (track) {
            productAnalytics.trackEvent(
                "Video Interaction",
                buildAnalyticsParams(video, pagePath, pageIndex, positionMs, durationMs, "") +
                    mapOf("interaction_type" to "Captions Toggled", "toggle_state" to if (enabled) "On" else "Off"),
            )
        }
    }

    fun trackVideoStart(video: VideoModel, pageIndex: Int, positionMs: Long) {
        // Starting a video makes it active, shows its stored suggestion (None if none is known)
        // and marks the feed as playing.
        activeVideoId = video.id
        mutableSuggestState.value = suggestions[video.id] ?: SuggestState.None
        mutableUiState.update { it.copy(suggestState = mutableSuggestState.value, isPlaying = true) }
        productAnalytics.trackEvent("Video Started", buildAnalyticsParams(video, null, pageIndex, positionMs, null, ""))
    }

    fun trackVideoPlay(video: VideoModel, pagePath: String?, pageIndex: Int, positionMs: Long, durationMs: Long) {
        productAnalytics.trackEvent("Video Played", buildAnalyticsParams(video, pagePath, pageIndex, positionMs, durationMs, ""))
    }

    fun trackVideoComplete(video: VideoModel, pagePath: String?, pageIndex: Int, previousPagePath: String, watchTimeMs: Long) {
        productAnalytics.trackEvent(
            "Video Completed",
            buildAnalyticsParams(video, pagePath, pageIndex, null, null, previousPagePath) + ("watch_time_ms" to watchTimeMs),
        )
    }

    fun trackVideoExit(video: VideoModel, pagePath: String?, pageIndex: Int, previousPagePath: String, watchTimeMs: Long, positionMs: Long?) {
        productAnalytics.trackEvent(
            "Video Exited",
            buildAnalyticsParams(video, pagePath, pageIndex, positionMs, null, previousPagePath) + ("watch_time_ms" to watchTimeMs),
        )
    }

    /** Sends each quarter of the video once, as playback passes it. */
    suspend fun trackQuartiles(player: Player, video: VideoModel, pagePath: String?, pageIndex: Int, tracked: MutableState<Set<Int>>) =
        trackProgress(tracked, "Video Quartile", video, pagePath, pageIndex, player) { position, duration ->
            if (duration > 0) QUARTILES.filter { position * 100 >= duration * it } else emptyList()
        }

    /** Sends each milestone (seconds watched) once, as playback passes it. */
    suspend fun trackMilestones(player: Player, video: VideoModel, pagePath: String?, pageIndex: Int, tracked: MutableState<Set<Int>>) =
        trackProgress(tracked, "Video Milestone", video, pagePath, pageIndex, player) { position, _ ->
            MILESTONES_SECONDS.filter { position >= it * 1000L }
        }

    /**
     * Loops until the calling coroutine is cancelled. Once a second it asks reached for the marks
     * passed at the current position and sends each one not yet in tracked. Quartiles need a
     * positive duration: at 46 000 ms of 90 000 ms, 4 600 000 is at least 2 250 000 and 4 500 000,
     * giving 25 and 50. Milestones at 12 000 ms give 3 and 10. tracked belongs to the caller, so
     * marks already sent persist if the loop restarts.
     */
    private suspend fun trackProgress(
        tracked: MutableState<Set<Int>>,
        event: String,
        video: VideoModel,
        pagePath: String?,
        pageIndex: Int,
        player: Player,
        reached: (positionMs: Long, durationMs: Long) -> List<Int>,
    ) {
        while (true) {
            reached(player.currentPosition, player.duration).filter { it !in tracked.value }.forEach { mark ->
                tracked.value = tracked.value + mark
                productAnalytics.trackEvent(event, buildAnalyticsParams(video, pagePath, pageIndex, player.currentPosition, player.duration, "") + ("mark" to mark))
            }
            delay(1000L)
        }
    }

    /** Returns once [player] is playing. */
    suspend fun awaitPlaying(player: Player) = awaitPlayer(player) { it.isPlaying }

    /** Returns once [player] has played to the end. */
    suspend fun awaitCompletion(player: Player) = awaitPlayer(player) { it.playbackState == Player.STATE_ENDED }

    private suspend fun awaitPlayer(player: Player, done: (Player) -> Boolean) {
        // Returns without adding a listener when the condition already holds.
        if (done(player)) return
        suspendCancellableCoroutine { continuation ->
            val listener = object : Player.Listener {
                override fun onEvents(p: Player, events: Player.Events) {
                    // The isActive check prevents resuming a cancelled or already resumed
                    // continuation. The listener removes itself, so it acts once.
                    if (done(p) && continuation.isActive) {
                        p.removeListener(this)
                        continuation.resume(Unit)
                    }
                }
            }
            player.addListener(listener)
            // On cancellation the listener is removed, so a cancelled wait leaves nothing attached
            // to the player.
            continuation.invokeOnCancellation { player.removeListener(listener) }
        }
    }

    companion object {
        private const val SUGGEST = 4
        private const val CLEAR = 2
        private val QUARTILES = listOf(25, 50, 75, 100)
        /**
         * Milestones are in seconds; trackMilestones compares them with the position in
         * milliseconds.
         */
        private val MILESTONES_SECONDS = listOf(3, 10, 30)

        /**
         * Positions arrive in milliseconds and are sent as whole seconds, for example 12 345 ms
         * becomes 12. A missing duration, or one of zero or less, is sent as null.
         * previousPagePath is "" when the caller has none.
         */
        fun buildAnalyticsParams(
            video: VideoModel,
            pagePath: String?,
            pageIndex: Int,
            positionMs: Long?,
            durationMs: Long?,
            previousPagePath: String,
        ): Map<String, Any?> = mapOf(
            "content_id" to video.id,
            "content_title" to video.title,
            "content_type" to "video",
            "video_url" to video.url,
            "page_path" to pagePath,
            "previous_page_path" to previousPagePath,
            "position_in_feed" to pageIndex,
            "video_position_secs" to positionMs?.div(1000L),
            "video_length_secs" to durationMs?.takeIf { it > 0 }?.div(1000L),
            "is_vertical" to video.isVertical,
        )
    }
}
