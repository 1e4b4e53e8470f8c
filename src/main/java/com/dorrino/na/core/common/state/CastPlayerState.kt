package com.dorrino.na.core.common.state

/** What the cast device is playing, as the remote-control card shows it. */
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
    val playerState: Int? = null,
    val deviceName: String? = null,
    val assetId: String? = null,
)
