// Stand-in for the pangea map engine (not served): steps the map's timed layers through their
// frames. Frames are numbered 1..N along the story board; playing moves one frame every interval,
// waits the dwell on the last frame and starts again from the first.
package com.weather.pangea.time

import android.os.Handler
import android.os.Looper
import com.weather.pangea.event.Event
import kotlinx.datetime.Instant

/** One run of frame times (for example observed frames, then forecast frames). */
class Track(val times: List<Instant>)

class StoryBoard(val tracks: List<Track>) {
    val times: List<Instant> get() = tracks.flatMap { it.times }

    fun frameCount(): Int = times.size
}

class Playhead(private val animator: Animator) {
    /** The frame under the playhead, 1..N (0 while the story board is empty). */
    var position: Double = 0.0
        private set
    val frameChanged = Event<Int>()
    val timeChanged = Event<Instant>()

    fun frame(): Int = position.toInt()

    fun moveTo(frame: Int) {
        val count = animator.storyBoard.frameCount()
        position = if (count == 0) 0.0 else frame.coerceIn(1, count).toDouble()
        frameChanged.raise(frame())
        timeChanged.raise(animator.currentTime())
    }
}

class Animator {
    private val handler = Handler(Looper.getMainLooper())
    val playhead = Playhead(this)
    val stopped = Event<Unit>()
    val intervalChanged = Event<TimeSpan>()
    val dwellChanged = Event<TimeSpan>()
    val storyBoardChanged = Event<StoryBoard>()
    var isPlaying = false
        private set

    var interval: TimeSpan = TimeSpan.milliseconds(150L)
        set(value) {
            field = value
            intervalChanged.raise(value)
        }
    var dwell: TimeSpan? = null
        set(value) {
            field = value
            value?.let(dwellChanged::raise)
        }

    /** Setting a story board puts the playhead on the last frame of its first track ("now"). */
    var storyBoard = StoryBoard(emptyList())
        set(value) {
            field = value
            storyBoardChanged.raise(value)
            playhead.moveTo(value.tracks.firstOrNull()?.times?.size?.takeIf { it > 0 } ?: 1)
        }

    /** The time of the frame under the playhead (the epoch while there is none). */
    fun currentTime(): Instant = storyBoard.times.getOrNull(playhead.frame() - 1) ?: Instant.fromEpochMilliseconds(0)

    /** The last frame at or before [time] (the first frame when all are later). */
    fun frameAt(time: Instant): Int = storyBoard.times.indexOfLast { it <= time }.coerceAtLeast(0) + 1

    fun play() {
        if (isPlaying) return
        isPlaying = true
        handler.postDelayed(::step, interval.duration.inWholeMilliseconds)
    }

    fun stop() {
        handler.removeCallbacksAndMessages(null)
        if (isPlaying) {
            isPlaying = false
            stopped.raise(Unit)
        }
    }

    private fun step() {
        if (!isPlaying) return
        val count = storyBoard.frameCount()
        val last = playhead.frame() >= count
        playhead.moveTo(if (last) 1 else playhead.frame() + 1)
        val wait = if (playhead.frame() >= count) dwell ?: interval else interval
        handler.postDelayed(::step, wait.duration.inWholeMilliseconds)
    }
}
