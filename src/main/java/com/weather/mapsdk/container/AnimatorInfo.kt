package com.weather.mapsdk.container

import com.weather.mapsdk.enums.AnimatorInfoStateSourceType

/**
 * The timeline state of a timed layer: whether it plays, the current frame's time (formatted and
 * in epoch milliseconds), the number of frames, the current frame (1..frameCount) and the time the
 * current frame's run of frames covers, in milliseconds.
 */
data class AnimatorInfo(
    val isPlaying: Boolean = false,
    val timeStamp: String = "",
    val rawTimestamp: Long = 0L,
    val frameCount: Int = 0,
    val currentFrame: Int = 0,
    val dynamicSourceDuration: Long = 0L,
    val sourceType: AnimatorInfoStateSourceType = AnimatorInfoStateSourceType.ATTACH,
)
