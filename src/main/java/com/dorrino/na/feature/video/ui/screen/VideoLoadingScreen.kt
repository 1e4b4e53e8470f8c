package com.dorrino.na.feature.video.ui.screen

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.navigation.NavState

/** The Video tab while its feed loads: a spinner on the player's black, with [message] if any. */
@Composable
fun VideoLoadingScreen(message: String?) {
    Column(
        modifier = Modifier.fillMaxSize().background(Color.Black),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.medium, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        CircularProgressIndicator(color = Color.White)
        message?.let { Text(it, color = Color.White) }
    }
}

/** A video opened to play on its own: the Video tab's feed, opened on it. */
@Composable
fun WatchVideoPlayContent(entry: NavBackStackEntry, navState: NavState) {
    LaunchedEffect(entry) {
        val arguments = entry.arguments
        navState.navigateToVideoTab(arguments?.getString("contentId"), arguments?.getString("content"), arguments?.getLong("startPosition"))
    }
    VideoLoadingScreen(null)
}
