/*
 * Keeps one ExoPlayer per pager page, held in a map keyed by page index, and binds a page's player
 * to a PlayerView. The composable takes its page's player from the pool when it enters
 * composition. When it leaves, it removes its listener and recycles the page, which releases that
 * player. Only the settled page plays, and only with autoPlay; other pages pause and rewind to the
 * start. Each error is reported to analytics through the pool, and the caller is told whether one
 * re-prepare follows.
 */
package com.dorrino.na.core.ui.components.verticalvideo.components

import android.content.Context
import android.net.Uri
import androidx.compose.foundation.pager.PagerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.common.C
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.AspectRatioFrameLayout
import androidx.media3.ui.PlayerView
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoViewModel

/**
 * The feed's ExoPlayers, one per page near the one shown: a page takes its player when it comes
 * into view and hands it back when it leaves.
 */
class VideoPlayerPool(private val context: Context, private val analyticsViewModel: AnalyticsViewModel) {
    /**
     * Page index to its live player; a page has an entry only between acquire and recycle or
     * release.
     */
    private val players = mutableMapOf<Int, ExoPlayer>()

    /** The player of [pageIndex], loading [url] (and its WebVTT captions) when it holds other media. */
    fun acquire(pageIndex: Int, url: String, captionsVttUrl: String?): ExoPlayer = players.getOrPut(pageIndex) {
        // The player is built on the page's first acquire and reused on later ones until recycled.
        ExoPlayer.Builder(context).build()
    }.apply {
        // The media id is set to the url, so a re-acquire with the same url keeps the buffered
        // media and position. A fresh player has no item (null differs from any url), so it always
        // loads.
        if (currentMediaItem?.mediaId != url) {
            val item = MediaItem.Builder().setUri(url).setMediaId(url)
            // A null or blank captions url loads the video without a subtitle track.
            if (!captionsVttUrl.isNullOrBlank()) {
                item.setSubtitleConfigurations(
                    listOf(
                        MediaItem.SubtitleConfiguration.Builder(Uri.parse(captionsVttUrl))
                            .setMimeType(MimeTypes.TEXT_VTT)
                            .setSelectionFlags(C.SELECTION_FLAG_DEFAULT)
                            .build(),
                    ),
                )
            }
            setMediaItem(item.build())
            // Each video stops at its end instead of looping.
            repeatMode = Player.REPEAT_MODE_OFF
            prepare()
        }
    }

    fun recycle(pageIndex: Int) {
        // Removing before releasing means a later acquire for this page builds a fresh player
        // instead of getting a released one.
        players.remove(pageIndex)?.release()
    }

    fun reportError(url: String, error: PlaybackException) {
        analyticsViewModel.productAnalytics.trackEvent("Video Error", mapOf("video_url" to url, "error_code" to error.errorCodeName))
    }

    fun release() {
        // After this the map is empty, so any later acquire builds new players.
        players.values.forEach { it.release() }
        players.clear()
    }
}

/**
 * One page's player: it plays while its page is the one shown (when [autoPlay]), reports the
 * player once it is ready, and retries once after an error.
 */
@UnstableApi
@Composable
fun LightweightVideoPlayer(
    modifier: Modifier,
    url: String,
    autoPlay: Boolean,
    pagerState: PagerState,
    pageIndex: Int,
    playerPool: VideoPlayerPool,
    onError: (shouldRetry: Boolean) -> Unit,
    onReady: (ExoPlayer) -> Unit,
    isVertical: Boolean,
    captionsVttUrl: String?,
    viewModel: VideoViewModel,
) {
    // Keyed on url and page, so a new url re-runs acquire; the pool returns the same player
    // instance with the new media.
    val player = remember(url, pageIndex) { playerPool.acquire(pageIndex, url, captionsVttUrl) }
    // Uses settledPage, so during a swipe from page 3 to 4, page 4 starts only once the pager
    // rests on it.
    val isCurrentPage = pagerState.settledPage == pageIndex
    // The listener below outlives recompositions; it calls the latest callbacks.
    val currentOnReady by rememberUpdatedState(onReady)
    val currentOnError by rememberUpdatedState(onError)

    DisposableEffect(player) {
        // Lives as long as this player's effect, so each player gets one retry.
        var retried = false
        val listener = object : Player.Listener {
            override fun onPlaybackStateChanged(playbackState: Int) {
                // Fires on each transition into READY, including after a retry.
                if (playbackState == Player.STATE_READY) currentOnReady(player)
            }

            override fun onPlayerError(error: PlaybackException) {
                playerPool.reportError(url, error)
                // The first error reports true (a retry follows); any later error reports false
                // and does not re-prepare.
                currentOnError(!retried)
                if (!retried) {
                    retried = true
                    player.prepare()
                }
            }
        }
        player.addListener(listener)
        // A pooled player may already be READY, and then no state-change event would arrive to
        // report it.
        if (player.playbackState == Player.STATE_READY) currentOnReady(player)
        onDispose {
            player.removeListener(listener)
            // Captures the page index of this effect's composition, so the page whose player this
            // was is recycled.
            playerPool.recycle(pageIndex)
        }
    }

    LaunchedEffect(player, isCurrentPage, autoPlay) {
        player.playWhenReady = isCurrentPage && autoPlay
        // A page that is not shown restarts from zero when it comes back.
        if (!isCurrentPage) player.seekTo(0L)
    }

    AndroidView(
        factory = { context ->
            PlayerView(context).apply {
                // No built-in controls; the overlay draws its own.
                useController = false
                // Vertical videos zoom to fill the view and crop; others fit inside with bars.
                resizeMode = if (isVertical) AspectRatioFrameLayout.RESIZE_MODE_ZOOM else AspectRatioFrameLayout.RESIZE_MODE_FIT
            }
        },
        update = { it.player = player },
        onRelease = { it.player = null },
        modifier = modifier,
    )
}
