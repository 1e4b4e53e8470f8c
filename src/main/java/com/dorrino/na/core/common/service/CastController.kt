/*
 * Controls playback on a connected cast device and exposes the device's state as a flow.
 */
package com.dorrino.na.core.common.service

import com.dorrino.na.core.common.state.CastPlayerState
import kotlinx.coroutines.flow.StateFlow

/** Remote playback on a cast device. */
interface CastController {
    val state: StateFlow<CastPlayerState>
    /**
     * A plain snapshot, not observable; collect state to react to changes.
     */
    val isConnected: Boolean

    fun disconnect()

    fun play()

    fun pause()

    fun seek(positionMs: Long)
}
