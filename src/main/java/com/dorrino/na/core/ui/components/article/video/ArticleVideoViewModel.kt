package com.dorrino.na.core.ui.components.article.video

import android.content.Context
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import androidx.media3.common.MediaItem
import androidx.media3.exoplayer.ExoPlayer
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
) : ViewModel() {
    val articleId = mutableStateOf<String?>(null)
    val sourceId = mutableStateOf<String?>(null)

    private val playing = mutableStateOf(false)
    val isPlaying: State<Boolean> = playing

    private val hidden = mutableStateOf(false)

    /** The lead video's player, while it plays. */
    var player: ExoPlayer? = null
        private set

    /** True while the header video gives way to another player (such as its fullscreen view). */
    fun isHidden(): Boolean = hidden.value

    /** Plays [url] in the header. */
    fun play(url: String) {
        player?.release()
        player = ExoPlayer.Builder(context).build().apply {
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
    }

    override fun onCleared() = stop()
}
