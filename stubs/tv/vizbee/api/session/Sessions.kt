// Stand-in for the Vizbee casting SDK's session types (not served here): listeners, the session,
// its screen and the remote video client.
package tv.vizbee.api.session

import java.util.concurrent.CopyOnWriteArrayList

fun interface SessionStateListener {
    fun onSessionStateChanged(sessionState: Int)
}

class VizbeeSession(val videoClient: VideoClient?, val vizbeeScreen: VizbeeScreen?)

class VizbeeScreen(val screenInfo: ScreenInfo?)

class ScreenInfo(val friendlyName: String?)

/** Remote playback on the connected screen. */
class VideoClient {
    fun interface VideoStatusListener {
        fun onVideoStatusUpdated(status: VideoStatus?)
    }

    private val listeners = CopyOnWriteArrayList<VideoStatusListener>()
    var videoStatus: VideoStatus? = null
        private set

    fun addVideoStatusListener(listener: VideoStatusListener) {
        listeners += listener
    }

    fun removeVideoStatusListener(listener: VideoStatusListener) {
        listeners -= listener
    }

    /** The screen starts [video] at [positionMs]. */
    fun load(video: tv.vizbee.api.VizbeeVideo, positionMs: Long) {
        videoStatus = VideoStatus(2, positionMs, video.durationMs, video.title, video.subtitle, video.imageUrl, video.isLive)
        listeners.forEach { it.onVideoStatusUpdated(videoStatus) }
    }

    /** The screen could not play [video]: it stays idle with the video's title. */
    fun fail(video: tv.vizbee.api.VizbeeVideo) {
        videoStatus = VideoStatus(0, 0L, 0L, video.title, null, video.imageUrl, video.isLive)
        listeners.forEach { it.onVideoStatusUpdated(videoStatus) }
    }

    fun play() = update { it.copy(playerState = 2) }

    fun pause() = update { it.copy(playerState = 3) }

    fun seek(positionMs: Long) = update { it.copy(streamPosition = positionMs) }

    private fun update(change: (VideoStatus) -> VideoStatus) {
        val status = videoStatus?.let(change) ?: return
        videoStatus = status
        listeners.forEach { it.onVideoStatusUpdated(status) }
    }
}

data class VideoStatus(
    val playerState: Int = 0,
    val streamPosition: Long = 0L,
    val streamDuration: Long = 0L,
    val title: String? = null,
    val subTitle: String? = null,
    val imageUrl: String? = null,
    val isStreamLive: Boolean = false,
)
