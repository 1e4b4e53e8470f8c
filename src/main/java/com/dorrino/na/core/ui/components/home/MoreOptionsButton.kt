/*
 * Draws a story's overflow icon and the dropdown it opens, with entries for share, bookmark
 * toggle, suggest more and suggest less. The bookmark state comes from the preferences view
 * model's bookmark list. Closing the menu after a bookmark tap triggers a re-check of that story.
 * Each entry closes the menu first and then runs its action. Bookmark and suggestion actions run
 * on a coroutine in the composable's scope, because the snackbar that follows suspends until it is
 * gone. The two top-level suspend functions show those bookmark snackbars, and the confirmation
 * one wires an undo that makes the opposite view model call.
 */
package com.dorrino.na.core.ui.components.home

import android.content.Context
import android.content.Intent
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.outlined.CheckCircleOutline
import androidx.compose.material.icons.outlined.ErrorOutline
import androidx.compose.material.icons.outlined.Share
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.Icon
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.SnackbarResult
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.util.constants.LocalLogger
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackBarVisuals
import com.dorrino.na.core.designsystem.components.snackbar.AppSnackbarData
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.wnep.localtv.R
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Renders one dropdown row with an optional leading icon and a label that turns bold when
 * isSelected is true. A vector icon wins over iconRes when both are given. With neither, only the
 * text shows, which is how the bookmark and suggestion rows appear.
 */
@Composable
fun MoreOptionsMenuItem(
    icon: ImageVector? = null,
    iconRes: Int? = null,
    isSelected: Boolean,
    contentDescription: String?,
    text: String,
    onClick: () -> Unit
) {
    DropdownMenuItem(
        text = {
            Row(verticalAlignment = Alignment.CenterVertically) {
                if (icon != null) {
                    Icon(imageVector = icon, contentDescription = contentDescription)
                } else if (iconRes != null) {
                    Icon(painter = painterResource(id = iconRes), contentDescription = contentDescription)
                }
                // The 8dp start padding applies even when no icon is drawn, so every label keeps
                // the same indent.
                Text(
                    text = text,
                    modifier = Modifier.padding(start = 8.dp),
                    fontWeight = if (isSelected) FontWeight.Bold else FontWeight.Normal
                )
            }
        },
        onClick = onClick
    )
}

/**
 * The menu's open state is held locally, while the suggestion choice lives in the caller's
 * MutableState so the caller can read and change it. Both view models default to Hilt-provided
 * instances, and a caller can pass its own instead.
 */
@Composable
fun MoreOptionsButton(
    content: Content,
    snackBarHostState: SnackbarHostState,
    onSuggestMore: (Content) -> Unit,
    onSuggestLess: (Content) -> Unit,
    suggestions: MutableState<Suggestions>,
    preferencesViewModel: PreferencesViewModel = hiltViewModel(),
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    modifier: Modifier = Modifier,
    sourceScreen: String?
) {
    val context = LocalContext.current
    val logger = LocalLogger.current
    val scope = rememberCoroutineScope()

    // showMenu drives the DropdownMenu and both effects keyed on it.
    var showMenu by remember { mutableStateOf(false) }
    // Set only by the bookmark row, so the close-effect can tell that the last close came from a
    // bookmark tap.
    var bookmarkToggled by remember { mutableStateOf(false) }

    val contentId = content.id
    // Read from the view model's bookmark list during composition, so this story's own state labels
    // the menu and a change to the list recomposes it.
    val isBookmarked = preferencesViewModel.bookmarks.collectAsState().value.any { it.id == contentId }
    // Title and desktop URL feed the share intent, the share analytics event and the stored
    // bookmark map.
    val storyTitle = content.title
    val storyLink = content.desktopUrl

    // Keyed on Unit, this runs once each time the button enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) {
        preferencesViewModel.loadBookmarks()
    }

    // Restarts whenever isBookmarked flips, and also runs once on first composition with the
    // initial value.
    LaunchedEffect(isBookmarked) {
        preferencesViewModel.onBookmarkAction(isBookmarked)
    }

    LaunchedEffect(showMenu) {
        // Runs on every open and close, but the check fires only on a close that followed a
        // bookmark tap. The flag is cleared first, so a later open and close without a bookmark
        // tap does not check again.
        if (!showMenu && bookmarkToggled) {
            bookmarkToggled = false
            preferencesViewModel.checkBookmark(contentId, isBookmarked, logger)
        }
    }

    // Syncs the selected suggestion for this story when the menu opens
    LaunchedEffect(showMenu) {
        // Only the opening edge reads the stored suggestion, and closing leaves suggestions.value
        // as it is.
        if (showMenu) {
            suggestions.value = preferencesViewModel.getSuggestion(content)
        }
    }

    Box(modifier = modifier) {
        Icon(
            painter = painterResource(id = R.drawable.ic_more),
            modifier = Modifier
                .size(AppSpacing.iconSize)
                .clickable {
                    showMenu = true
                },
            contentDescription = "More options button",
            tint = AppColors.iconTint
        )
        // The menu has no anchor of its own and is placed relative to the enclosing Box, next to
        // the icon.
        DropdownMenu(
            expanded = showMenu,
            onDismissRequest = {
                showMenu = false
            },
            modifier = Modifier.background(Color.White, RectangleShape)
        ) {
            MoreOptionsMenuItem(
                icon = Icons.Outlined.Share,
                isSelected = false,
                contentDescription = null,
                text = "Share",
                onClick = {
                    showMenu = false
                    analyticsViewModel.logShareEvent(storyTitle, storyLink, sourceScreen)
                    val intent = Intent(Intent.ACTION_SEND).apply {
                        // The title goes in as the subject and the desktop URL as the plain-text
                        // body. A null chooser title leaves the system's default heading.
                        type = "text/plain"
                        putExtra(Intent.EXTRA_SUBJECT, storyTitle)
                        putExtra(Intent.EXTRA_TEXT, storyLink)
                    }
                    context.startActivity(Intent.createChooser(intent, null))
                }
            )
            // isBookmarked is captured when the row is composed, so a click acts on the state its
            // label shows. A bookmarked story is removed, and any other story is added.
            MoreOptionsMenuItem(
                isSelected = isBookmarked,
                contentDescription = null,
                text = if (isBookmarked) "Remove bookmark" else "Bookmark",
                onClick = {
                    showMenu = false
                    bookmarkToggled = true
                    val bookmarkData = mapOf("id" to contentId, "title" to storyTitle, "url" to storyLink)
                    scope.launch {
                        // Example: a story that is not bookmarked shows "Bookmark". Tapping it
                        // calls addBookmark, and a false result shows the limit snackbar and
                        // returns, so no "added" message or undo appears.
                        if (isBookmarked) {
                            preferencesViewModel.removeBookmark(contentId, logger)
                        } else if (!preferencesViewModel.addBookmark(contentId, bookmarkData, logger)) {
                            showBookmarkLimitReachedSnackbar(context, snackBarHostState)
                            return@launch
                        }
                        // The pre-tap isBookmarked is passed on, so the confirmation picks the
                        // message and undo direction for the action just taken. After a successful
                        // add (false), it shows the "added" message with an undo that removes.
                        showSnackBarOnBookmarkAction(
                            contentId,
                            bookmarkData,
                            isBookmarked,
                            context,
                            scope,
                            snackBarHostState,
                            preferencesViewModel,
                            logger
                        )
                    }
                }
            )
            // Bold when the caller's suggestions value is SUGGEST_MORE.
            MoreOptionsMenuItem(
                isSelected = suggestions.value == Suggestions.SUGGEST_MORE,
                contentDescription = null,
                text = "Suggest more stories like this",
                onClick = {
                    showMenu = false
                    onSuggestMore(content)
                    scope.launch {
                        // showSnackbar suspends until the snackbar leaves, which is why it runs in
                        // scope.launch instead of directly in the click handler. Undo calls
                        // onSuggestMore a second time with the same content and then dismisses the
                        // snackbar being shown.
                        snackBarHostState.showSnackbar(
                            AppSnackBarVisuals(
                                AppSnackbarData(
                                    message = context.getString(R.string.we_will_suggest_more_stories_like_this),
                                    icon = Icons.Outlined.CheckCircleOutline,
                                    actionLabel = context.getString(R.string.undo),
                                    onAction = {
                                        onSuggestMore(content)
                                        snackBarHostState.currentSnackbarData?.dismiss()
                                    }
                                )
                            )
                        )
                    }
                }
            )
            // Mirrors the suggest-more row with SUGGEST_LESS, onSuggestLess and the less-stories
            // message, including an undo that repeats the same callback.
            MoreOptionsMenuItem(
                isSelected = suggestions.value == Suggestions.SUGGEST_LESS,
                contentDescription = null,
                text = "Suggest less stories like this",
                onClick = {
                    showMenu = false
                    onSuggestLess(content)
                    scope.launch {
                        snackBarHostState.showSnackbar(
                            AppSnackBarVisuals(
                                AppSnackbarData(
                                    message = context.getString(R.string.we_will_suggest_less_stories_like_this),
                                    icon = Icons.Outlined.CheckCircleOutline,
                                    actionLabel = context.getString(R.string.undo),
                                    onAction = {
                                        onSuggestLess(content)
                                        snackBarHostState.currentSnackbarData?.dismiss()
                                    }
                                )
                            )
                        )
                    }
                }
            )
        }
    }
}

/**
 * Shows an error snackbar with no action label, so no undo is offered.
 */
suspend fun showBookmarkLimitReachedSnackbar(context: Context, snackBarHostState: SnackbarHostState) {
    val message = context.getString(R.string.maximum_bookmarks_reached)
    val visuals = AppSnackBarVisuals(
        AppSnackbarData(
            message = message,
            icon = Icons.Outlined.ErrorOutline
        )
    )
    // Both results are ignored, and the call only suspends until the snackbar goes away.
    when (snackBarHostState.showSnackbar(visuals)) {
        SnackbarResult.Dismissed -> Unit
        SnackbarResult.ActionPerformed -> Unit
    }
}

/**
 * Confirms a finished bookmark change, where isBookmarked is the state before the change. True
 * means the story was just removed, and false means it was just added.
 */
suspend fun showSnackBarOnBookmarkAction(
    contentId: String,
    bookmarkData: Map<String, String?>,
    isBookmarked: Boolean,
    context: Context,
    scope: CoroutineScope,
    snackBarHostState: SnackbarHostState,
    preferencesViewModel: PreferencesViewModel,
    logger: Logger
) {
    val message = if (isBookmarked) {
        context.getString(R.string.story_removed_from_bookmarks)
    } else {
        context.getString(R.string.story_added_to_bookmarks)
    }
    // onAction is a plain lambda, so the undo's suspend calls are launched in the passed scope,
    // which is the composable's remembered scope.
    val data = AppSnackbarData(
        message = message,
        icon = Icons.Outlined.CheckCircleOutline,
        actionLabel = context.getString(R.string.undo),
        onAction = {
            // Undo reverts the bookmark change that was just made
            scope.launch {
                if (isBookmarked) {
                    // Undoing a removal re-adds the story, which can itself hit the bookmark limit
                    // and then shows the limit snackbar.
                    if (!preferencesViewModel.addBookmark(contentId, bookmarkData, logger)) {
                        showBookmarkLimitReachedSnackbar(context, snackBarHostState)
                    }
                } else {
                    preferencesViewModel.removeBookmark(contentId, logger)
                }
            }
        }
    )
    // The result is not acted on. Waiting here keeps the caller's coroutine suspended until the
    // snackbar is dismissed or its action is taken.
    when (snackBarHostState.showSnackbar(AppSnackBarVisuals(data))) {
        SnackbarResult.Dismissed -> Unit
        SnackbarResult.ActionPerformed -> Unit
    }
}
