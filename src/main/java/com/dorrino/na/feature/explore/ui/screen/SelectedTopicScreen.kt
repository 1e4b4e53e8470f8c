/*
 * Shows one explore topic as a top bar, with a back button and the topic name, over the shared
 * topic list from ExploreTopicsContent, which is fed by SelectedTopicViewModel's state. The view
 * model loads the topic whenever the name or path changes, and its refresh and load-more run from
 * the list's callbacks. Its error events surface as snackbars. ContentViewModel only receives the
 * suggest-more and suggest-less feedback, and several of the list's callbacks are passed as empty
 * lambdas.
 */
package com.dorrino.na.feature.explore.ui.screen

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.navigation.NavBackStackEntry
import com.dorrino.na.core.common.util.constants.LocalLogger
import com.dorrino.na.core.designsystem.components.modules.onboarding.welcome.skeleton.AnimatedSkeletonBox
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiAction
import com.dorrino.na.feature.article.ui.components.ExploreTopicsContent
import com.dorrino.na.feature.explore.ui.viewmodel.SelectedTopicViewModel
import com.dorrino.na.feature.explore.ui.viewmodel.TopicUiEvent

/**
 * An explore topic's page: its name with a back button over its stories, which page in as the
 * list reaches its end; a failed page shows as a snackbar.
 */
@Composable
fun SelectedTopicScreen(
    topicName: String,
    topicPath: String,
    backStackEntry: NavBackStackEntry,
    onBack: () -> Unit,
    onContentClick: (String, String, String) -> Unit,
    onVideoPlay: (String) -> Unit,
    viewModel: SelectedTopicViewModel = hiltViewModel(),
    contentViewModel: ContentViewModel = hiltViewModel(),
) {
    // Keyed on both name and path, so a different topic in the same composition triggers a fresh
    // load, while a recomposition with the same pair does not reload.
    LaunchedEffect(topicName, topicPath) { viewModel.load(topicName, topicPath) }
    // Collected with the lifecycle, so state stops being gathered while the screen is below
    // started and resumes with the latest value.
    val state by viewModel.state.collectAsStateWithLifecycle()
    // Remembered so the same host, and any snackbar showing on it, survives recomposition; both
    // the event collector below and the topic list use it.
    val snackbarHostState = remember { SnackbarHostState() }
    // Keyed on the view model, so the collector starts once per instance; showSnackbar suspends
    // until the snackbar is dismissed, so later error events wait their turn.
    LaunchedEffect(viewModel) {
        viewModel.events.collect { event -> if (event is TopicUiEvent.Error) snackbarHostState.showSnackbar(event.message) }
    }
    Scaffold(
        containerColor = AppColors.background,
        snackbarHost = { SnackbarHost(snackbarHostState) },
        topBar = {
            Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // The back arrow only calls onBack; this screen pops nothing itself.
                IconButton(onClick = onBack) { Icon(Icons.AutoMirrored.Filled.ArrowBack, contentDescription = "Back") }
                Text(text = topicName, style = AppTypography.title, color = AppColors.textPrimary)
            }
        },
    ) { padding ->
        ExploreTopicsContent(
            padding = padding,
            state = state,
            sstsPath = topicPath,
            isRefreshing = remember { mutableStateOf(false) },
            listState = rememberLazyListState(),
            logger = LocalLogger.current,
            snackbarHostState = snackbarHostState,
            analyticsViewModel = hiltViewModel(),
            backStackEntry = backStackEntry,
            onContentClick = onContentClick,
            onOpenVizbeePlayerScreen = {},
            onVideoPlay = { id, _ -> onVideoPlay(id) },
            onFullscreenClick = { _, _, _ -> },
            onRefresh = viewModel::refresh,
            onLoadMore = viewModel::loadMore,
            onCTAClick = { _, _ -> },
            onSuggestMore = { contentViewModel.onAction(ContentUiAction.SuggestionSelected(it, Suggestions.SUGGEST_MORE)) },
            onSuggestLess = { contentViewModel.onAction(ContentUiAction.SuggestionSelected(it, Suggestions.SUGGEST_LESS)) },
            onGetUserInteraction = {},
            onErrorLoadingPromoItem = {},
            loadingContent = {
                items(3) {
                    // Three animated placeholder boxes, each full width and map height, make up
                    // the loading content handed to the list.
                    AnimatedSkeletonBox(modifier = Modifier.fillMaxWidth().padding(AppSpacing.contentPadding).height(AppSpacing.mapHeight))
                }
            },
        )
    }
}
