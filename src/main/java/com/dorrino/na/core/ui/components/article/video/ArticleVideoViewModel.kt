package com.dorrino.na.core.ui.components.article.video

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.viewmodel.video.VideoViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

/**
 * The article's lead (header) video: the article and source it belongs to, and its player, which
 * plays in the header once its play button is tapped.
 */
@HiltViewModel
class ArticleVideoViewModel @Inject constructor(
    @ApplicationContext private val context: Context,
    val productAnalytics: ProductAnalytics,
) : ViewModel() {
    val articleId = mutableStateOf<String?>(null)
    val sourceId = mutableStateOf<String?>(null)

    private val playing = mutableStateOf(false)
    val isPlaying: State<Boolean> = playing

    private val hidden = mutableStateOf(false)

    /** The lead video while it plays, its position and its duration (null until the player knows it). */
    val currentVideo = mutableStateOf<VideoModel?>(null)
    val positionMs = mutableStateOf<Long?>(null)
    val durationMs = mutableStateOf<Long?>(null)

    /** The lead video's player, while it plays. */
    var player: ExoPlayer? = null
        private set

    /** True while the header video gives way to another player (such as its fullscreen view). */
    fun isHidden(): Boolean = hidden.value

    /** Plays [url] ([video]'s) in the header. */
    fun play(url: String, video: VideoModel? = null) {
        player?.release()
        currentVideo.value = video
        positionMs.value = null
        durationMs.value = null
        player = ExoPlayer.Builder(context).build().apply {
            addListener(object : Player.Listener {
                override fun onEvents(player: Player, events: Player.Events) {
                    positionMs.value = player.currentPosition
                    durationMs.value = player.duration.takeIf { it != C.TIME_UNSET }
                }
            })
            setMediaItem(MediaItem.fromUri(url))
            prepare()
            playWhenReady = true
        }
        playing.value = true
    }

    /** Stops the header video (another article opens, or the page closes). */
    fun stop() {
        player?.release()
        player = null
        playing.value = false
        currentVideo.value = null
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
}
