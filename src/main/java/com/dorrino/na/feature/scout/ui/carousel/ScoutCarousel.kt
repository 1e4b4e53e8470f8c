/*
 * Shows a card carousel driven by `ScoutCarouselViewModel`'s `uiState`. It shows a spinner while
 * loading, an error screen with a retry action on failure, and the carousel on success. When the
 * carousel enters composition, a one-time effect built from the view model is launched. Card taps
 * are unwrapped into plain ids, site ids and paths, then forwarded to the caller's navigation and
 * playback callbacks.
 */
package com.dorrino.na.feature.scout.ui.carousel

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.dorrino.na.core.common.util.constants.ContentListLayoutType
import com.dorrino.na.core.designsystem.components.custom.DismissCallback
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.components.carousel.DorrinoCarousel
import com.dorrino.na.feature.scout.ui.viewmodel.ScoutCarouselViewModel
import com.wnep.localtv.R

@Composable
fun ScoutCarousel(
    onNavigateToArticle: (String, String?, String?) -> Unit,
    onOpenVizbeePlayerScreen: (String) -> Unit,
    onVideoPlay: (String, String?) -> Unit,
    modifier: Modifier = Modifier,
    model: ScoutCarouselViewModel = hiltViewModel(),
) {
    // The flow is collected only while the lifecycle is at least STARTED, and each emission
    // triggers recomposition of the `when` below.
    val state by model.uiState.collectAsStateWithLifecycle()

    // The `Unit` key makes this run once when the composable enters composition, not on each
    // recomposition. It is cancelled when the composable leaves.
    LaunchedEffect(Unit) { ScoutCarouselEffect(model)() }

    // Binding the state to `s` lets each branch smart-cast it to read `message` or `data`.
    when (val s = state) {
        is com.dorrino.na.core.common.state.UiState.Loading -> Box(
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight(),
            contentAlignment = Alignment.Center
        ) { CircularProgressIndicator(color = AppColors.H) }

        is com.dorrino.na.core.common.state.UiState.Error -> {
            // A network failure is detected by a case-insensitive substring match. For example,
            // "unable to resolve host x" selects the no-internet title, message and icon, while
            // any other message falls back to the generic set.
            val isNetworkError = s.message.contains("Unable to resolve host", true)
            val title = if (isNetworkError) R.string.unable_to_load_page else R.string.something_went_wrong
            val message = if (isNetworkError) R.string.check_internet_connection else R.string.unexpected_response_message
            val icon = if (isNetworkError) R.drawable.ic_no_internet else R.drawable.ic_alert
            // The retry callback built from the view model becomes the error screen's click
            // action.
            val onRetry = DismissCallback(model, 10)
            ErrorScreen(
                title = stringResource(id = title),
                message = stringResource(id = message),
                icon = icon,
                onClick = onRetry
            )
        }

        is com.dorrino.na.core.common.state.UiState.Success -> {
            val cards = s.data
            // An empty list returns early and emits nothing, so the carousel leaves no header or
            // padding behind.
            if (cards.isEmpty()) return
            Box(
                modifier = modifier
                    .padding(top = AppSpacing.v),
                contentAlignment = Alignment.TopStart
            ) {
                // The title and module name are fixed strings rather than resources. Card events
                // are ignored.
                DorrinoCarousel(
                    layoutType = ContentListLayoutType.CAROUSEL,
                    aspectRatioStr = null,
                    moduleTitle = "More on crime",
                    cards = cards,
                    moduleName = "scoutCrimeCarousel",
                    onNavigateToArticle = { content, _, _ -> onNavigateToArticle(content.id, content.siteId, content.path) },
                    onOpenVizbeePlayerScreen = { content -> onOpenVizbeePlayerScreen(content.id) },
                    onVideoPlay = { content, _ -> onVideoPlay(content.id, content.siteId) },
                    onCardEvent = { _, _, _, _, _ -> },
                    showTitle = true
                )
            }
        }
    }
}
