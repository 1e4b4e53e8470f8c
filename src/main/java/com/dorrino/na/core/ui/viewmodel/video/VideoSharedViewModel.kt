/*
 * Shares one article's inline video state between its players through StateFlows: the slideshow,
 * the playing and selected indices, pause, mute, title, fullscreen, and the saved position for
 * each player id. The derived flows isPlayerVisible and isPlaying follow the raw flows eagerly in
 * viewModelScope. Replacing the slideshow resets the playing index, the selection and the
 * positions. Pause, mute and the title carry over to the new slideshow.
 */
package com.dorrino.na.core.ui.viewmodel.video

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.flow.SharingStarted
import androidx.lifecycle.viewModelScope

/** One video of an article's video slideshow. */
data class SlideshowVideo(
    val videoId: String?,
    val videoUrl: String?,
    val title: String = "",
    val credit: String = "",
    val thumbnails: List<String> = emptyList(),
    val thumbnailUrl: String? = null,
)

data class VideoSlideshow(val videos: List<SlideshowVideo>)

/**
 * The article's inline videos, shared by their players: the slideshow, which video plays, paused
 * or muted, its title, and where each player (by id) stopped, so a new player for it resumes there.
 */
@HiltViewModel
class VideoSharedViewModel @Inject constructor() : ViewModel() {
    private val _videoSlideshow = MutableStateFlow<VideoSlideshow?>(null)
    val videoSlideshow: StateFlow<VideoSlideshow?> = _videoSlideshow.asStateFlow()

    /** Whether a slideshow was there when the video view first showed. */
    var hasSlideshow = false

    private val _isFullscreen = MutableStateFlow(false)
    val isFullscreen: StateFlow<Boolean> = _isFullscreen.asStateFlow()

    /**
     * -1 means no video plays. isPlayerVisible and isPlaying both test for an index of zero or
     * more.
     */
    private val _playingIndex = MutableStateFlow(-1)
    val playingIndex: StateFlow<Int> = _playingIndex.asStateFlow()

    private val _selectedIndex = MutableStateFlow(0)
    val selectedIndex: StateFlow<Int> = _selectedIndex.asStateFlow()

    val isPlayerVisible: StateFlow<Boolean> =
        _playingIndex.map { it >= 0 }.stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _isPaused = MutableStateFlow(false)
    val isPaused: StateFlow<Boolean> = _isPaused.asStateFlow()

    /**
     * True only while an index is set and playback is not paused. Index 2 with paused false gives
     * true; index -1 gives false whatever the pause state.
     */
    val isPlaying: StateFlow<Boolean> =
        combine(_playingIndex, _isPaused) { index, paused -> index >= 0 && !paused }
            .stateIn(viewModelScope, SharingStarted.Eagerly, false)

    private val _isMuted = MutableStateFlow(false)
    val isMuted: StateFlow<Boolean> = _isMuted.asStateFlow()

    private val _showTitle = MutableStateFlow(true)
    val showTitle: StateFlow<Boolean> = _showTitle.asStateFlow()

    private val _currentTitle = MutableStateFlow<String?>(null)
    val currentTitle: StateFlow<String?> = _currentTitle.asStateFlow()

    private val _positions = MutableStateFlow<Map<Int, Long>>(emptyMap())
    val positions: StateFlow<Map<Int, Long>> = _positions.asStateFlow()

    private val _lastPosition = MutableStateFlow(0L)

    /** The article's videos; a new list stops what played. */
    fun setSlideshow(slideshow: VideoSlideshow?) {
        // An equal slideshow, compared by data class equality over its videos, is ignored, so
        // posting the same list again keeps playback and positions.
        if (slideshow == _videoSlideshow.value) return
        _videoSlideshow.value = slideshow
        _playingIndex.value = -1
        _selectedIndex.value = 0
        // Positions are cleared with the list. Flows already handed out by currentPosition stay
        // cached and read 0 afterwards.
        _positions.value = emptyMap()
    }

    fun playVideo(index: Int) {
        _selectedIndex.value = index
        _playingIndex.value = index
        // Playing also selects the video and clears the pause, so a pause from the previous video
        // does not carry over.
        _isPaused.value = false
    }

    fun selectVideo(index: Int) {
        // Selecting a video leaves the playing index unchanged.
        _selectedIndex.value = index
    }

    fun setPaused(paused: Boolean) {
        _isPaused.value = paused
    }

    fun toggleMute() {
        _isMuted.value = !_isMuted.value
    }

    fun setShowTitle(show: Boolean) {
        _showTitle.value = show
    }

    fun setTitle(title: String?) {
        _currentTitle.value = title
    }

    /**
     * Caches one flow per id, so every caller for the same id shares a single eager collection
     * instead of starting a new one.
     */
    private val positionFlows = mutableMapOf<Int, StateFlow<Long>>()

    /** Where the player [id] stopped (0 until it has played); one flow per id. */
    fun currentPosition(id: Int): StateFlow<Long> = positionFlows.getOrPut(id) {
        // The flow is seeded with the current value, so a new collector sees the saved position at
        // once.
        _positions.map { it[id] ?: 0L }.stateIn(viewModelScope, SharingStarted.Eagerly, _positions.value[id] ?: 0L)
    }

    fun updatePosition(id: Int, position: Long) {
        // Each call builds a new map. StateFlow emits only when the value differs, so writing an
        // unchanged position notifies no one.
        _positions.value = _positions.value + (id to position)
    }

    fun onPositionChanged(position: Long) {
        _lastPosition.value = position
    }
}
