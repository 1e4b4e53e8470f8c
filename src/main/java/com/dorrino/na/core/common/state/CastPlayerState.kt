package com.dorrino.na.core.common.state

/** What the cast session is playing and where it stands. */
data class CastPlayerState(
    val isPlaying: Boolean = false,
    val positionMs: Long = 0L,
    val isConnected: Boolean = false,
    val videoId: String? = null,
    val title: String? = null,
    val subtitle: String? = null,
    val imageUrl: String? = null,
    val isLive: Boolean = false,
    val durationMs: Long = 0L,
    val playerState: String? = null,
    val deviceName: String? = null,
    val assetId: String? = null,
)
