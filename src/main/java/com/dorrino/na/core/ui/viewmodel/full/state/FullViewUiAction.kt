/*
 * Lists the requests the article page sends to FullViewViewModel, one subclass per request. Data
 * classes carry what that request needs, such as the article request, a bookmark's title and new
 * state, or a suggestion with the id it applies to. Objects carry nothing.
 */
package com.dorrino.na.core.ui.viewmodel.full.state

import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest

/** What the article page asks of FullViewViewModel. */
sealed class FullViewUiAction {
    data class LoadArticlePage(val id: FullContentRequest) : FullViewUiAction()

    data class Bookmarked(val title: String, val isBookmarked: Boolean) : FullViewUiAction()

    data class SuggestionSelected(val suggestion: Suggestions) : FullViewUiAction()

    data object ToggleSuggestionMenu : FullViewUiAction()

    data object DismissSuggestionMenu : FullViewUiAction()

    data class UpsertSuggestionSelected(val suggestion: Suggestions, val id: String) : FullViewUiAction()

    data class UndoSuggestionSelected(val id: String) : FullViewUiAction()

    data object ShowSnackBarOnBookmarkAction : FullViewUiAction()

    data object ShowNoInternetConnectionAction : FullViewUiAction()

    data object ShowSomethingWendWrongAction : FullViewUiAction()
}
