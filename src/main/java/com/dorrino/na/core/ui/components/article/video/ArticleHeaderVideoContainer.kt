/*
 * Shows an article's header video inline at 16:9, or in a full-screen dialog when the view model
 * reports the landscape player view. One video composable holds the PlayerView and its overlay,
 * and it is placed in just one of those two spots. The overlay's full-screen control and the
 * dialog's dismissal both go through onFullScreenChange, which keeps the view model and the caller
 * in step.
 */
package com.dorrino.na.core.ui.components.article.video

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import androidx.media3.ui.PlayerView
import com.dorrino.na.core.domain.entity.video.VideoModel
import com.dorrino.na.core.domain.util.ScreenProps
import com.dorrino.na.core.ui.components.vizbee.VizbeePlayerScreen
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils

/**
 * The article's lead video playing in the header under its overlay's controls (a tap on the video
 * shows or hides them); the overlay's full-screen control shows it full screen instead.
 */
@Composable
fun ArticleHeaderVideoContainer(
    viewModel: ArticleVideoViewModel,
    modifier: Modifier?,
    videoId: String,
    videoDescription: String,
    onVideoClick: ((selected: Boolean) -> Unit)?,
    onFullScreenClick: (fullScreen: Boolean) -> Unit,
    screenProps: ScreenProps,
) {
    val context = LocalContext.current
    // The video whose cast button was pressed with no screen connected: the device picker shows for it.
    var castVideo by remember { mutableStateOf<VideoModel?>(null) }
    // Writes the view model's flag first, so the next composition picks the inline or dialog
    // layout, and only then tells the caller.
    val onFullScreenChange: (Boolean) -> Unit = { fullScreen ->
        viewModel.landscapePlayerView.value = fullScreen
        onFullScreenClick(fullScreen)
    }
    val video = @Composable { videoModifier: Modifier ->
        Box(
            videoModifier
                .background(Color.Black)
                .semantics { contentDescription = videoDescription }
                .clickable {
                    // Toggles first, so the callback receives the visibility as it is after the
                    // tap.
                    viewModel.toggleControls()
                    onVideoClick?.invoke(viewModel.areControlsVisible())
                },
        ) {
            // The built-in controller is off because the overlay draws the controls; update sets
            // the player again on each recomposition in case the view model's player has changed.
            AndroidView(
                factory = { PlayerView(it).apply { useController = false; player = viewModel.player } },
                update = { it.player = viewModel.player },
                modifier = Modifier.fillMaxSize(),
            )
            // With a screen connected, the current video is handed to VizbeeUtils.launch; without
            // one, it is stored in castVideo so the picker opens for it.
            ArticleVideoOverlay(
                articleVideoViewModel = viewModel,
                onFullScreenChange = onFullScreenChange,
                onCastClick = { connected -> if (connected) viewModel.currentVideo.value?.let { VizbeeUtils.launch(context, it) } else castVideo = viewModel.currentVideo.value },
                showTitle = false,
                showCastButton = true,
                onFollowClicked = {},
                onFollowViewed = {},
            )
        }
    }
    // Height follows width at 16:9, so a header 360 dp wide is 202.5 dp tall.
    val headerModifier = (modifier ?: Modifier).fillMaxWidth().aspectRatio(16f / 9f)
    if (viewModel.isLandscapePlayerView()) {
        // A black box of the same size keeps the article's layout in place while the video plays
        // in the dialog.
        Box(headerModifier.background(Color.Black))
        // Pressing back in the dialog leaves full screen the same way the overlay's control does.
        Dialog(onDismissRequest = { onFullScreenChange(false) }, properties = DialogProperties(usePlatformDefaultWidth = false)) {
            video(Modifier.fillMaxSize())
        }
    } else {
        video(headerModifier)
    }
    // The Vizbee screen shows while castVideo is set, and closing it clears castVideo.
    castVideo?.let { VizbeePlayerScreen(it, onClose = { castVideo = null }) }
}
