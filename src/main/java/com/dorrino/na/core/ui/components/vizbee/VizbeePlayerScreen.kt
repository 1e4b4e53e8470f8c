package com.dorrino.na.core.ui.components.vizbee

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.ui.viewmodel.vizbee.VizbeeCustomPlayerCardViewModel

/**
 * The Vizbee player screen the players open with their cast button: the device picker until a
 * screen is connected, then the remote-control card for what it plays.
 */
@Composable
fun VizbeePlayerScreen(video: VideoModel, onClose: () -> Unit, viewModel: VizbeeCustomPlayerCardViewModel = hiltViewModel()) {
    val state by viewModel.state.collectAsState()
    val context = LocalContext.current
    // Already connected: the video goes straight to the screen.
    LaunchedEffect(video.id) {
        if (viewModel.sessionManager.isConnected) VizbeeUtils.launch(context, video)
    }
    if (!state.isConnected) {
        CustomCastingPrompt(videoInfo = video, onDismiss = onClose, onCast = {})
    } else {
        VizbeeCustomPlayerCard(
            state = state,
            onPlay = viewModel::play,
            onPause = viewModel::pause,
            onDisconnect = {
                viewModel.disconnect()
                onClose()
            },
            onSeekTo = viewModel::seek,
            onClose = onClose,
        )
    }
}
