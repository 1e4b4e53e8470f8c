package com.dorrino.na.core.ui.viewmodel.preferences.state

import com.dorrino.na.core.domain.entity.bookmarks.Bookmark

/** The user's preferences as the screens show them: their saved stories for now. */
data class PreferencesUiModel(
    val bookmarks: List<Bookmark> = emptyList(),
    val isLoading: Boolean = false,
)
