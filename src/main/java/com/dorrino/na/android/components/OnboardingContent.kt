package com.dorrino.na.android.components

import android.widget.VideoView
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.viewinterop.AndroidView
import com.dorrino.na.android.OnboardingViewModel

/**
 * The welcome background: the station colour, with the intro video looping over it once [showVideo]
 * (paused while the app is). [videoStarted] turns true when the video plays; a video that can't be
 * played leaves the colour alone.
 */
@Composable
fun OnboardingContent(
    showVideo: Boolean,
    backgroundColor: Color,
    onboardingViewModel: OnboardingViewModel,
    videoStarted: MutableState<Boolean>,
) {
    val videoUri by onboardingViewModel.videoUri.collectAsState()
    val isPaused by onboardingViewModel.isPaused.collectAsState()
    Box(modifier = Modifier.fillMaxSize().background(backgroundColor)) {
        val uri = videoUri
        if (showVideo && uri != null) {
            AndroidView(
                modifier = Modifier.fillMaxSize(),
                factory = { context ->
                    VideoView(context).apply {
                        setOnPreparedListener { player ->
                            player.isLooping = true
                            videoStarted.value = true
                            start()
                        }
                        setOnErrorListener { _, _, _ -> true }
                        setVideoURI(uri)
                    }
                },
                update = { view -> if (isPaused) view.pause() else if (videoStarted.value) view.start() },
            )
        }
    }
}
