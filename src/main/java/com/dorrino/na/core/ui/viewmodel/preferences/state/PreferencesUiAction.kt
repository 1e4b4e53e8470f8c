package com.dorrino.na.core.ui.viewmodel.preferences.state

/** What the screens ask of PreferencesViewModel. */
sealed class PreferencesUiAction {
    data object LoadBookmarks : PreferencesUiAction()

    /** Saves ("is_saved" true) or removes the bookmark the values describe (see getBookmarkValues). */
    data class OnBookmark(val values: Map<String, Any?>) : PreferencesUiAction()
}
