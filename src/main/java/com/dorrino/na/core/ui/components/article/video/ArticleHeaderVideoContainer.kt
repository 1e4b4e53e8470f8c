package com.dorrino.na.core.ui.components.article.video

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.ui.PlayerView
import com.dorrino.na.core.domain.util.ScreenProps

/** The article's lead video playing in the header, with the player's own controls. */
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
    AndroidView(
        factory = { PlayerView(it).apply { player = viewModel.player } },
        update = { it.player = viewModel.player },
        modifier = (modifier ?: Modifier)
            .fillMaxWidth()
            .aspectRatio(16f / 9f)
            .background(Color.Black)
            .semantics { contentDescription = videoDescription },
    )
}
