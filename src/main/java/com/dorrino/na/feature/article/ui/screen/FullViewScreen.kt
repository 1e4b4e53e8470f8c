/*
 * Runs the article detail screen. It collects article, preference and error state from several
 * view models and starts the article and bookmark loads whenever the article id changes.
 * Everything is then passed to ArticleScreenContent inside a Scaffold that owns one snackbar host.
 * When a feature flag is on and the article has a mobile URL, a below-article recommendation unit
 * is built, and its organic clicks go back through onNavigateToArticle. Bookmark toggles go
 * through processBookmarkAndShowSnackBar, which saves the change, offers an undo snackbar and
 * calls itself again with the inverted state when undo is tapped.
 */
package com.dorrino.na.feature.article.ui.screen

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.Scaffold
import androidx.compose.material3.SnackbarDuration
import androidx.compose.material3.SnackbarHost
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import com.taboola.android.TBLClassicComposeUnit
import com.taboola.android.Taboola
import com.taboola.android.listeners.TBLClassicListener
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.constants.LocalLogger
import com.dorrino.na.core.common.util.network.getConnectionStatus
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.components.onSwipeBack
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.components.launchdarkly.RememberFeatureFlag
import com.dorrino.na.core.ui.util.isBookmarked
import com.dorrino.na.core.ui.util.SystemBarsStyle
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel
import com.dorrino.na.core.ui.viewmodel.full.state.FullViewUiAction
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.dorrino.na.core.ui.viewmodel.smartrouting.ScreenViewViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.delay

/**
 * Entry composable for one article. The four view models with defaults come from Hilt, and the
 * shared video, slideshow and article-video view models must come from the caller. A null
 * articleId is turned into an empty string wherever a String is required.
 */
@Composable
fun FullViewScreen(
    fullViewModel: FullViewViewModel = hiltViewModel(),
    preferencesViewModel: PreferencesViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    screenViewViewModel: ScreenViewViewModel = hiltViewModel(),
    videoSharedViewModel: VideoSharedViewModel,
    imageSlideshowSharedViewModel: ImageSlideshowSharedViewModel,
    articleVideoViewModel: ArticleVideoViewModel,
    articleId: String?,
    sourceId: String?,
    mediaId: String?,
    onNavigateToArticle: (articleId: String, sourceId: String?, mediaId: String?) -> Unit,
    onNavigateToFullscreenImage: (sourceId: String) -> Unit,
    onNavigateToFullscreenVideo: () -> Unit,
    onNavigateToImageSlideshow: (() -> Unit)?,
    onNavigateToFullscreenArticleHeaderVideo: () -> Unit,
    onOpenVizbeePlayerScreen: (streamUrl: String) -> Unit,
    onVideoPlay: (module: String, url: String) -> Unit,
    onBackClick: (() -> Unit)?
) {
    val fullVM = fullViewModel
    val preferencesVM = preferencesViewModel

    val analyticsVM = analyticsViewModel
    val screenViewVM = screenViewViewModel

    SystemBarsStyle(useDarkForeground = true)

    LaunchedEffect(Unit) {
    }

    val uiState = fullVM.uiState.collectAsState()
    val context = LocalContext.current
    val logger = LocalLogger.current
    // One host is remembered across recompositions and passed to ArticleScreenContent, so every
    // snackbar shown on this screen queues on the same host.
    val snackbarHostState = remember { SnackbarHostState() }

    BackHandler {
        onBackClick?.invoke()
    }
    // Keyed on articleId, so the scroll position survives configuration changes but starts fresh
    // when a different article is opened on the same screen.
    val lazyListState =
        rememberSaveable(articleId, saver = LazyListState.Saver) { LazyListState() }

    // loaded and unwrapped data
    val fullContent = (uiState.value as? UiState.Success)?.data as? FullContentModel
    val preferencesUiState by preferencesVM.uiStateFlow.collectAsState()
    val metadata = fullContent?.metadata
    val hasUnexpectedResponse = fullVM.canShowSomethingWentWrong.collectAsStateWithLifecycle()
    val hasNoInternet = fullVM.canShowNoInternetMessage.collectAsStateWithLifecycle()
    // True while either the no-internet flag or the unexpected-response flag is set.
    // derivedStateOf only notifies readers when that combined result changes.
    val loadFailed = remember { derivedStateOf { hasNoInternet.value || hasUnexpectedResponse.value } }
    val showSuggestionSnackbar = fullVM.upsertSuggestionSuccessful.collectAsStateWithLifecycle()
    val showBookmarkSnackbar = fullVM.canShowSnackBarOnBookmark.collectAsStateWithLifecycle()

    // The flag value is read on each recomposition, and a change reaches the remember keys below
    // and the LaunchedEffect keyed on it.
    val taboolaFeatureFlag = RememberFeatureFlag("surge-taboolaAds-boolean-enable")
    val isTaboolaEnabled = taboolaFeatureFlag.value
    // The unit is rebuilt whenever the source, the media or the article's mobile URL changes, or
    // when the flag flips. Otherwise the same instance is kept across recompositions.
    val taboolaCell: TBLClassicComposeUnit? = remember(
        sourceId,
        mediaId,
        fullContent?.metadata?.url?.mobileUrl,
        isTaboolaEnabled
    ) {
        // Both conditions are required. A null or empty mobileUrl, or the flag off, gives null,
        // and no unit is handed to the content.
        if (!fullContent?.metadata?.url?.mobileUrl.isNullOrEmpty() && isTaboolaEnabled) {
            Taboola.getClassicPage("station.example${fullContent?.metadata?.url?.mobileUrl}", "article")
                .buildComposeUnit(
                    context,
                    "Below Article App Feed",
                    "alternating-thumbnails-a",
                    2,
                    object : TBLClassicListener() {
                        // Click callback from the recommendation unit.
                        override fun onItemClick(
                            placementName: String?,
                            itemId: String?,
                            clickUrl: String?,
                            isOrganic: Boolean,
                            customData: String?
                        ): Boolean {
                            // An organic item with a URL is routed in-app, with the click URL used
                            // as the article id, and false is returned. Every other click returns
                            // true.
                            if (isOrganic && clickUrl != null) {
                                onNavigateToArticle(clickUrl, sourceId, mediaId)
                                return false
                            }
                            return true
                        }
                    }
                )
        } else {
            null
        }
    }

    // Check if the current article is bookmarked or not
    val isBookmarkedState = remember { mutableStateOf(false) }

    // Re-runs each time articleId changes. It loads the page, reloads bookmarks, refreshes
    // connection status and passes the id to the other view models.
    LaunchedEffect(articleId) {
        // A null mediaId falls back to the same literal used for the request's last field, so the
        // request never carries a null media value.
        fullVM.onAction(FullViewUiAction.LoadArticlePage(FullContentRequest(articleId.orEmpty(), mediaId ?: "523", "523")))
        preferencesVM.onAction(PreferencesUiAction.LoadBookmarks)
        // This reading is taken right after LoadBookmarks is dispatched. The effect keyed on
        // preferencesUiState recomputes it whenever preferences state emits, so a later bookmark
        // list still updates the icon.
        isBookmarkedState.value = isBookmarked(articleId, preferencesVM, logger)

        // Network status
        fullVM.connectionTracker.updateConnectionStatus(getConnectionStatus(context))

        // The same id is handed to the full view model and the article video view model, so their
        // later actions refer to the article on screen.
        fullVM.setArticleId(articleId)
        articleVideoViewModel.articleId.value = articleId
        articleVideoViewModel.sourceId.value = sourceId
    }

    LaunchedEffect(preferencesUiState) {
        isBookmarkedState.value = isBookmarked(articleId, preferencesVM, logger)
    }

    // Keeps both view models in step with the current flag value, including when the flag changes
    // while the screen is showing.
    LaunchedEffect(taboolaFeatureFlag.value) {
        fullVM.setTaboolaEnabled(taboolaFeatureFlag.value)
        analyticsVM.setTaboolaEnabled(taboolaFeatureFlag.value)
    }

    // Keyed on Unit, so one screen view is tracked each time this composable enters composition,
    // not on every article change.
    LaunchedEffect(Unit) {
        screenViewVM.trackScreenView()
    }

    val dropdownState = fullVM.dropdownState.collectAsState()
    val isShareEnabled = fullVM.isShareEnabled.collectAsState(initial = false)
    val isBookmarkEnabled = fullVM.isBookmarkEnabled.collectAsState(initial = false)
    val isSuggestionsEnabled = fullVM.isSuggestionsEnabled.collectAsState(initial = false)
    val isFontSizeEnabled = fullVM.isFontSizeEnabled.collectAsState(initial = false)

    // The back gesture, the swipe-back modifier and the content's back button all call the same
    // optional onBackClick. ArticleScreenContent returns a function of the Scaffold padding, which
    // is invoked at once.
    Scaffold(
        modifier = Modifier
            .fillMaxSize()
            .onSwipeBack { onBackClick?.invoke() },
        snackbarHost = { SnackbarHost(hostState = snackbarHostState) }
    ) { padding ->
        ArticleScreenContent(
            onBackClick = { onBackClick?.invoke() },
            fullViewModel = fullVM,
            storyKey = articleId.orEmpty(),
            metadata = metadata ?: Metadata(),
            context = context,
            analyticsViewModel = analyticsVM,
            fullContent = fullContent,
            preferencesViewModel = preferencesVM,
            pageTitle = metadata?.title.orEmpty(),
            videoSharedViewModel = videoSharedViewModel,
            imageSlideshowViewModel = imageSlideshowSharedViewModel,
            articleVideoViewModel = articleVideoViewModel,
            listState = lazyListState,
            bodyContent = { _, _, _ -> },
            onLinkClick = { id -> onNavigateToArticle(id, sourceId, mediaId) },
            onAdClick = { _, _ -> },
            onShareClick = { id -> analyticsVM.shareArticle(context, metadata, id) },
            onRetry = { fullVM.onAction(FullViewUiAction.LoadArticlePage(FullContentRequest(articleId.orEmpty(), mediaId ?: "523", "523"))) },
            onBookmarkClick = { fullVM.onBookmarkClick(articleId.orEmpty(), isBookmarkedState) },
            onSnackbarDismiss = { fullVM.resetCanShowSnackBarOnBookmarkAction() },
            snackbarHostState = snackbarHostState,
            loadFailed = loadFailed,
            articleId = articleId.orEmpty(),
            bookmarked = isBookmarkedState,
            dropdownState = dropdownState,
            uiState = uiState,
            hasError = hasNoInternet,
            hasUnexpectedResponse = hasUnexpectedResponse,
            taboolaUnit = taboolaCell,
            showDropdownMenu = showSuggestionSnackbar,
            showBookmarkSnackbar = showBookmarkSnackbar,
            logger = logger,
        )(padding)
    }

}

// Runs the Bookmark/Remove processing and shows the Snackbar once
@Composable
fun ProcessBookmarkAndShowSnackBar(
    title: String,
    articleId: String,
    fullContent: FullContentModel,
    snackbarHostState: SnackbarHostState,
    isBookmarked: Boolean,
    fullVM: FullViewViewModel,
    preferencesVM: PreferencesViewModel,
    logger: Logger,
    onSuccess: (Boolean) -> Unit,
) {
    // Captured here because the coroutine below cannot read composition locals.
    val context = LocalContext.current
    // Runs once per entry into composition. Leaving composition cancels the coroutine, including
    // any snackbar it is still waiting on. The arguments are forwarded to the suspend function in
    // their declared order.
    LaunchedEffect(Unit) {
        processBookmarkAndShowSnackBar(
            title,
            articleId,
            fullContent,
            snackbarHostState,
            isBookmarked,
            fullVM,
            preferencesVM,
            logger,
            onSuccess,
            context
        )
    }
}

// Shows a Snackbar after a suggestion was picked from the dropdown
@Composable
fun ShowSnackBarOnSuggestionSelected(
    dropdownState: FullViewViewModel.DropdownState,
    snackbarHostState: SnackbarHostState,
    fullVM: FullViewViewModel,
    articleId: String?,
) {
    // Strings are resolved during composition because stringResource cannot be called inside the
    // coroutine.
    val moreStoriesMessage = stringResource(R.string.we_will_suggest_more_stories_like_this)
    val lessStoriesMessage = stringResource(R.string.we_will_suggest_less_stories_like_this)
    val undoLabel = stringResource(R.string.undo)
    // The snackbar is launched only once, on the first composition with a selection. Any selection
    // other than SUGGEST_MORE gets the "less" message.
    if (dropdownState.selectedItem != Suggestions.NOTHING) {
        LaunchedEffect(Unit) {
            val message =
                if (dropdownState.selectedItem == Suggestions.SUGGEST_MORE) moreStoriesMessage else lessStoriesMessage
            val snackbarResult = snackbarHostState.showSnackbar(
                message = message,
                actionLabel = undoLabel,
                duration = SnackbarDuration.Short
            )
            // Undo sends the article id back as an undo action. A plain dismissal changes nothing.
            if (snackbarResult == SnackbarResult.ActionPerformed) {
                fullVM.onAction(FullViewUiAction.UndoSuggestionSelected(articleId.orEmpty()))
            }
        }
    }
}

// Suspend function to process the Bookmark/Remove and show Snackbar
suspend fun processBookmarkAndShowSnackBar(
    message: String,
    title: String,
    fullContent: FullContentModel,
    snackbarHostState: SnackbarHostState,
    isBookmarked: Boolean,
    fullVM: FullViewViewModel,
    preferencesVM: PreferencesViewModel,
    logger: Logger,
    onSuccess: (Boolean) -> Unit,
    context: android.content.Context,
) {
    // Values sent along with the bookmark action
    val values = preferencesVM.getBookmarkValues(fullContent).toMutableMap()
    // is_saved carries the requested state, true to add and false to remove, on top of the view
    // model's own bookmark values.
    values["is_saved"] = isBookmarked
    values["module_name"] = "ARTICLE"

    if (isBookmarked) {
        // Checking the max limit and if we have reached that return
        if (preferencesVM.mutableUiState.value.bookmarks.size >= 500) {
            showBookmarkLimitReachedSnackbar(context, snackbarHostState)
            logger.log("Cannot bookmark content: 500 Bookmarks Limit Reached")
            onSuccess(false) // Nothing was saved: the icon goes back to not bookmarked
            // This resets the bookmark snackbar flag on the refused path, which returns before any
            // other snackbar is shown.
            fullVM.resetCanShowSnackBarOnBookmarkAction()
            return
        }

        logger.log("Bookmarking content: bookmarkId: $title")
    } else {
        logger.log("Removing bookmark: bookmarkId: $title")
    }
    // The change is dispatched before the snackbar appears, so undo below must send a second,
    // opposite action.
    preferencesVM.onAction(
        PreferencesUiAction.OnBookmark(values)
    )

    // Suspends until the snackbar is dismissed, times out or its action is tapped.
    val snackbarResult = snackbarHostState.showSnackbar(
        message = message,
        actionLabel = context.getString(R.string.undo),
        duration = SnackbarDuration.Short
    )
    // On undo, the opposite state is written and announced, and then the whole flow runs again for
    // that state.
    if (snackbarResult == SnackbarResult.ActionPerformed) {
        // Values sent along with the undo action
        val values = preferencesVM.getBookmarkValues(fullContent).toMutableMap()
        // Uses fresh values without module_name, so the undo action carries only what
        // getBookmarkValues supplies plus the inverted flag.
        values["is_saved"] = !isBookmarked
        preferencesVM.onAction(
            PreferencesUiAction.OnBookmark(values)
        )

        if (isBookmarked) {
            logger.log("Undo called. Removing bookmark: bookmarkId: $title")
        } else {
            logger.log("Undo called. Bookmarking content: bookmarkId: $title")
        }
        val undoMessage =
            if (isBookmarked) context.getString(R.string.story_removed_from_bookmarks) else context.getString(
                R.string.story_added_to_bookmarks
            )
        // Dismisses the snackbar still held by the host before the follow-up one is queued.
        snackbarHostState.currentSnackbarData?.dismiss()
        fullVM.onAction(FullViewUiAction.Bookmarked(title, !isBookmarked))
        onSuccess(!isBookmarked) // Notify success with the new state
        // Waits 300 ms before showing the next snackbar.
        delay(300)
        // Recursive step. For example, adding leads to undo, which removes the bookmark and shows
        // the "removed" snackbar with its own undo. Tapping undo again adds it back. Each undo
        // flips the state once more until a snackbar is dismissed.
        processBookmarkAndShowSnackBar(
            undoMessage,
            title,
            fullContent,
            snackbarHostState,
            !isBookmarked,
            fullVM,
            preferencesVM,
            logger,
            onSuccess,
            context
        )
    } else if (snackbarResult == SnackbarResult.Dismissed) {
        // A dismissal or timeout ends the chain and clears the view model's bookmark snackbar
        // flag.
        fullVM.resetCanShowSnackBarOnBookmarkAction()
        return
    }
}

// Helper function to show the Snackbar for bookmark limit reached
suspend fun showBookmarkLimitReachedSnackbar(
    context: android.content.Context,
    snackbarHostState: SnackbarHostState,
) {
    // Uses the Long duration, and the call has no action label, so the user gets no undo choice
    // here.
    val message = context.getString(R.string.maximum_bookmarks_reached)
    snackbarHostState.showSnackbar(message, duration = SnackbarDuration.Long)
}
