/*
 * Shows the reader's saved stories. BookmarksScreen collects PreferencesViewModel's state, loads
 * the bookmarks once when it enters composition and keeps the Edit/Done toggle; BookmarkList then
 * draws one BookmarkCard per bookmark. A card tap opens the story through onBookmarkClick. Delete
 * goes back to the view model's removeBookmark by id, and share opens the system chooser with the
 * story's title as plain text.
 */
package com.dorrino.na.feature.profile.ui.screen.bookmark

import android.content.Intent
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.ui.viewmodel.preferences.PreferencesViewModel
import com.dorrino.na.feature.profile.ui.screen.BookmarkEmptyContent
import com.wnep.localtv.R

/** The saved stories: a tap opens one (when it has an id), a swipe or edit mode shares or deletes it. */
@Composable
fun BookmarkList(
    bookmarks: List<Bookmark>,
    modifier: Modifier,
    isEditing: Boolean,
    onItemChange: (Bookmark) -> Unit,
    onBookmarkClick: (id: String, siteId: String) -> Unit,
) {
    // The context is captured here because the share callback runs outside composition and needs
    // it to start the chooser.
    val context = LocalContext.current
    // A tap on a bookmark with an empty id does nothing, and a missing siteId is sent as an empty
    // string. The share intent carries FLAG_ACTIVITY_NEW_TASK so it can be started from this
    // context.
    LazyColumn(modifier = modifier, verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing)) {
        // The key is the id, or the index when the id is empty. LazyColumn needs unique keys, so
        // non-empty ids must not repeat. Stable keys keep each item's state with its own bookmark
        // when other bookmarks are removed.
        itemsIndexed(bookmarks, key = { index, item -> if (item.id.isEmpty()) index else item.id }) { _, bookmark ->
            BookmarkCard(
                item = bookmark,
                onClick = { if (bookmark.id.isNotEmpty()) onBookmarkClick(bookmark.id, bookmark.siteId ?: "") },
                onDelete = { onItemChange(bookmark) },
                onShare = {
                    val send = Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, bookmark.title.orEmpty())
                    context.startActivity(Intent.createChooser(send, null).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
                },
                isEditMode = isEditing,
            )
        }
    }
}

/** The bookmarks page: its heading with Edit/Done, then the list, or the empty state. */
@Composable
fun BookmarksScreen(preferencesViewModel: PreferencesViewModel, onBookmarkClick: (id: String, siteId: String) -> Unit) {
    val model by preferencesViewModel.uiState.collectAsState()
    // rememberSaveable keeps edit mode across configuration changes.
    val isEditing = rememberSaveable { mutableStateOf(false) }
    // Keyed on Unit, so the load runs once each time the screen enters composition, not on every
    // recomposition.
    LaunchedEffect(Unit) { preferencesViewModel.loadBookmarks() }
    Column(modifier = Modifier.fillMaxSize().padding(horizontal = AppSpacing.screenPadding)) {
        Text(stringResource(R.string.bookmark_title), style = AppTypography.headline, modifier = Modifier.padding(top = AppSpacing.md))
        BookmarkListHeading(isEditing.value) { isEditing.value = !isEditing.value }
        // The empty state needs both conditions. An empty list without isBookmarkSelected still
        // takes the list branch and shows no cards.
        if (model.isBookmarkSelected && model.bookmarks.isEmpty()) {
            BookmarkEmptyContent()
        } else {
            // weight(1f) gives the list the height left under the headings.
            BookmarkList(model.bookmarks, Modifier.weight(1f), isEditing.value, { preferencesViewModel.removeBookmark(it.id) }, onBookmarkClick)
        }
    }
}
