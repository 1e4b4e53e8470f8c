/*
 * Renders the article page as one composable column: a top bar, a sticky ad slot, the article body
 * with a Taboola feed below it, and snackbars and error screens when their flags are set. The
 * class is built once with view models, callbacks and State holders. Its invoke reads those states
 * on each recomposition to pick which parts appear. Bookmark state flows both ways: the top bar
 * and the snackbar read the shared MutableState, and a successful bookmark update writes the new
 * value back into it. Either error flag replaces the body with a retry screen that reloads the
 * article through ArticlePageLoader.
 */
package com.dorrino.na.feature.article.ui.screen

import android.content.Context
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.stringResource
import com.taboola.android.TBLClassicComposeUnit
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.error.ErrorScreen
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.components.ads.classificationAdPath
import com.dorrino.na.core.ui.components.article.video.ArticleVideoViewModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.full.FullViewViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.core.ui.viewmodel.slideshow.ImageSlideshowSharedViewModel
import com.dorrino.na.core.ui.viewmodel.video.VideoSharedViewModel
import com.dorrino.na.feature.article.ui.components.ArticleTopBar
import com.dorrino.na.feature.article.ui.components.StickyATFView
import com.wnep.localtv.R

/**
 * Screen state arrives as State objects rather than plain values, so each read of .value inside
 * invoke makes Compose recompose this content when that state changes.
 */
class ArticleScreenContent(
    private val onBackClick: () -> Unit,
    private val fullViewModel: FullViewViewModel,
    private val storyKey: String,
    private val metadata: Metadata,
    private val context: Context,
    private val analyticsViewModel: AnalyticsViewModel,
    private val fullContent: FullContentModel?,
    private val preferencesViewModel: PreferencesViewModel,
    private val pageTitle: String,
    private val videoSharedViewModel: VideoSharedViewModel,
    private val imageSlideshowViewModel: ImageSlideshowSharedViewModel,
    private val articleVideoViewModel: ArticleVideoViewModel,
    private val listState: LazyListState,
    private val bodyContent: (Modifier, ArticleVideoViewModel, Context) -> Unit,
    private val onLinkClick: (String) -> Unit,
    private val onAdClick: (Any, AdKey) -> Unit,
    private val onShareClick: (String) -> Unit,
    private val onRetry: () -> Unit,
    private val onBookmarkClick: () -> Unit,
    private val onSnackbarDismiss: () -> Unit,
    private val snackbarHostState: SnackbarHostState,
    private val loadFailed: State<Boolean>,
    private val articleId: String,
    private val bookmarked: MutableState<Boolean>,
    private val dropdownState: State<FullViewViewModel.DropdownState>,
    private val uiState: State<UiState<FullContentModel>>,
    private val hasError: State<Boolean>,
    private val hasUnexpectedResponse: State<Boolean>,
    private val taboolaUnit: TBLClassicComposeUnit?,
    private val showDropdownMenu: State<Boolean>,
    private val showBookmarkSnackbar: State<Boolean>,
    private val logger: Logger,
) {
    // Padding is applied after the background, so the background fills the whole area while the
    // children sit inside the given insets.
    @Composable
    operator fun invoke(innerPadding: PaddingValues) {
        Column(
            modifier = Modifier
                .fillMaxSize()
                .background(AppColors.background, RectangleShape)
                .padding(innerPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The top bar's bookmark and share actions go straight to the view models. They are
            // separate from the onBookmarkClick and onShareClick callbacks handed to
            // FullViewContent below. The bookmark icon is hidden while preferences are still
            // saving, and share is hidden while the article is in the Loading state.
            ArticleTopBar(
                onBackClick = onBackClick,
                onBookmarkClick = { fullViewModel.onBookmarkClick(storyKey, bookmarked) },
                onShareClick = { analyticsViewModel.shareArticle(context, metadata, storyKey) },
                onSuggestionSelected = { item ->
                    fullViewModel.onDropdownItemSelected(item, storyKey, analyticsViewModel, metadata, fullContent)
                },
                onThumbsClick = { fullViewModel.showDropdown() },
                onDismissDropdown = { fullViewModel.hideDropdown() },
                isBookmarked = bookmarked.value,
                suggestionState = dropdownState.value,
                showBookmark = !preferencesViewModel.savingInProgress.value,
                hideShare = uiState.value is UiState.Loading,
            )

            // The ad path comes from the article's classification. That value is null until
            // fullContent exists, and in that case the path is whatever classificationAdPath
            // returns for null.
            StickyATFView(
                sstsPath = classificationAdPath(fullContent?.classification),
                stickyATFMobileView = {},
                sticky300x250View = {},
            )
            // The body is shown only when neither error flag is set. If either flag is true, the
            // matching error screen below takes its place.
            if (!hasError.value && !hasUnexpectedResponse.value) {
                FullViewContent(
                    videoSharedViewModel,
                    imageSlideshowViewModel,
                    fullViewModel,
                    articleVideoViewModel,
                    uiState.value,
                    storyKey,
                    pageTitle,
                    listState,
                    bodyContent,
                    onLinkClick,
                    onAdClick,
                    onShareClick,
                    onRetry,
                    onBookmarkClick,
                    onSnackbarDismiss,
                    fullViewModel.isBookmarkedState,
                ) {
                    // The Taboola feed is passed as the trailing content slot, so FullViewContent
                    // decides where it is placed; the unit may be null and is forwarded as is.
                    TaboolaFeed(taboolaUnit)
                }
            }
            // Suggestion selected snackbar
            if (showDropdownMenu.value) {
                // Shown only while the dropdown flag holds. The storyKey is passed as the article
                // id here, not the articleId field.
                ShowSnackBarOnSuggestionSelected(
                    dropdownState = dropdownState.value,
                    snackbarHostState = snackbarHostState,
                    fullVM = fullViewModel,
                    articleId = storyKey,
                )
            }
            // Bookmark snackbar
            var message = stringResource(R.string.story_added_to_bookmarks)
            // Both strings are resolved on every recomposition, outside the condition below, and
            // the message variable is reassigned to the removal text only when needed.
            val removeFromBookmarks =
                stringResource(R.string.story_removed_from_bookmarks)
            if (showBookmarkSnackbar.value) {
                fullContent?.let {
                    // The text follows the bookmark value already held. False means the story was
                    // just removed, so the removal text replaces the default; true keeps the
                    // added-to-bookmarks text.
                    if (!bookmarked.value) {
                        message = removeFromBookmarks
                    }
                    // Runs only once the article has loaded; with fullContent null, no snackbar
                    // appears even if the flag is set. onSuccess writes the confirmed value back
                    // into the shared bookmarked state, which the top bar reads on its next
                    // recomposition.
                    ProcessBookmarkAndShowSnackBar(
                        title = message,
                        articleId = storyKey,
                        fullContent = it,
                        snackbarHostState = snackbarHostState,
                        isBookmarked = bookmarked.value,
                        fullVM = fullViewModel,
                        preferencesVM = preferencesViewModel,
                        logger = logger,
                        onSuccess = { isBookmarked ->
                            bookmarked.value = isBookmarked
                        },
                    )
                }
            }
            // The two error checks are independent, so if both flags are true, both screens are
            // stacked in the column.
            if (hasError.value) {
                val title = stringResource(R.string.unable_to_load_story)
                val desc = stringResource(R.string.check_internet_connection)
                // Retry reloads articleId (of the loaded site, else the station's) while the
                // shared loadFailed state holds. The unexpected-response screen below retries with
                // the same arguments.
                ErrorScreen(
                    title = title,
                    message = desc,
                    icon = R.drawable.ic_no_internet,
                    onClick = { ArticlePageLoader(fullViewModel, articleId, fullContent?.siteId ?: "523", loadFailed, 0).invoke() },
                )
            }
            if (hasUnexpectedResponse.value) {
                val title = stringResource(R.string.something_went_wrong)
                val desc = stringResource(R.string.unexpected_response_message)
                // This retry differs from the one above only in the last ArticlePageLoader
                // argument, which is 1 instead of 0.
                ErrorScreen(
                    title = title,
                    message = desc,
                    icon = R.drawable.ic_alert,
                    onClick = { ArticlePageLoader(fullViewModel, articleId, fullContent?.siteId ?: "523", loadFailed, 1).invoke() },
                )
            }
        }
    }
}
