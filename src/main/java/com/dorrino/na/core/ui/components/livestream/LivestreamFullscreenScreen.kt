/*
 * Shows one livestream full screen inside a navigation destination, using a LivestreamViewModel
 * tied to the back-stack entry and keyed by the route's id. Until the view model reports Success a
 * loading placeholder shows; then LivestreamPlayer runs in fullscreen mode, and its fullscreen
 * callback calls onClose.
 */
package com.dorrino.na.core.ui.components.livestream

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.domain.util.ScreenName
import com.dorrino.na.core.ui.components.vizbee.VizbeeUtils

/**
 * A livestream full screen (the route's "id" names it): the stream loads, plays fullscreen with
 * its overlay, and closing (or back) leaves through [onClose].
 */
@Composable
fun LivestreamFullscreenScreen(entry: NavBackStackEntry, onClose: () -> Unit) {
    val key = entry.arguments?.getString("id").orEmpty()
    // Keying by the id gives each stream its own view model on this entry; a missing id gives the
    // empty key.
    val livestreamViewModel: LivestreamViewModel = hiltViewModel(entry, key = key)
    val uiState by livestreamViewModel.uiState.collectAsState()
    val context = LocalContext.current
    LaunchedEffect(Unit) {
        // Runs once each time the screen enters composition; a view model already holding Success
        // is not reloaded, so the loaded stream is kept.
        if (uiState !is LivestreamUiState.Success) livestreamViewModel.loadLivestream(null, null, ScreenName.HOME_TAB, key)
    }
    when (val state = uiState) {
        is LivestreamUiState.Success -> LivestreamPlayer(
            livestreamViewModel = livestreamViewModel,
            isFullscreen = true,
            title = state.livestream.title.orEmpty(),
            streamUrl = state.livestream.streamUrl.orEmpty(),
            onFullscreenClick = { _, _, _ -> onClose() },
            video = livestreamViewModel.currentVideo,
            onPressCast = { VizbeeUtils.launch(context, it) },
            vmKey = key,
            parentEntry = entry,
        )
        else -> LivestreamLoadingPlaceholder()
    }
}
