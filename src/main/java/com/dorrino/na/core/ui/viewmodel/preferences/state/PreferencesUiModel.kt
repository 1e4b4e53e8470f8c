package com.dorrino.na.core.ui.viewmodel.preferences.state

import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.topics.Topic

/** The reader's preferences: the topics offered, those chosen for notifications, and the bookmarks. */
data class PreferencesUiModel(
    val isLoading: Boolean = true,
    val items: List<Topic> = emptyList(),
    val selectedItems: Set<String> = emptySet(),
    val error: String? = null,
    val isBookmarkSelected: Boolean = false,
    val bookmarks: List<Bookmark> = emptyList(),
    val templateTypes: List<String> = emptyList(),
)

sealed interface PreferencesUiAction {
    data object LoadOnboardingPersonalizationConfig : PreferencesUiAction

    data object LoadBookmarks : PreferencesUiAction

    /** Saves ("is_saved" true) or removes the bookmark the values describe (see getBookmarkValues). */
    data class OnBookmark(val values: Map<String, Any?>) : PreferencesUiAction

    data class ToggleTopic(val topic: Topic, val selected: Boolean) : PreferencesUiAction
}
