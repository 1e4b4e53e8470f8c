package com.dorrino.na.core.ui.viewmodel.vizbee

import android.app.Activity
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.common.service.CastController
import com.dorrino.na.core.common.state.CastPlayerState
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import tv.vizbee.api.VizbeeContext
import tv.vizbee.api.session.VizbeeSessionManager
import tv.vizbee.homeos.discovery.HomeDevice
import tv.vizbee.homeos.discovery.HomeDeviceDiscovery

/** The cast remote control: what the screen plays, and play, pause, seek and disconnect. */
@HiltViewModel
class VizbeeCustomPlayerCardViewModel @Inject constructor(
    val connection: CastController,
) : ViewModel() {
    val sessionManager: VizbeeSessionManager = VizbeeContext.getInstance().sessionManager
    val state: StateFlow<CastPlayerState> = connection.state

    fun play() = connection.play()

    fun pause() = connection.pause()

    fun seek(positionMs: Long) = connection.seek(positionMs)

    fun disconnect() = connection.disconnect()
}

/** The device picker: the screens found, and casting a video to the one picked. */
@HiltViewModel
class CustomCastingPromptViewModel @Inject constructor() : ViewModel() {
    val homeDevices: StateFlow<List<HomeDevice>> = MutableStateFlow(HomeDeviceDiscovery.devices)

    /** Connects to [device] and plays [video] there. */
    fun castTo(activity: Activity?, device: HomeDevice, video: VideoModel) {
        VizbeeContext.getInstance().sessionManager.connect(device)
        activity?.let { VizbeeUtils.launch(it, video) }
    }
}
