package com.dorrino.na.core.ui.components.article

/** What an article video's player is doing. */
data class PlayerState(
    val isBuffering: Boolean,
    val isPlaying: Boolean,
    val isEnded: Boolean,
    val hasError: Boolean,
)
