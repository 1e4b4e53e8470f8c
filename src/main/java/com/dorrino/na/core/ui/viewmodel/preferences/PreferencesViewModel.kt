package com.dorrino.na.core.ui.viewmodel.preferences

import android.content.Context
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.launch

/** The user's preferences; for now their bookmarks, kept on the content server. */
@HiltViewModel
class PreferencesViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val logger: Logger,
    private val contentRepository: ContentPageRepositoryImpl,
) : MviViewModel<PreferencesUiModel, PreferencesUiModel, PreferencesUiAction, UiSingleEvent>() {

    override fun createInitialState() = PreferencesUiModel()

    val uiStateFlow: StateFlow<PreferencesUiModel> get() = uiState
    val mutableUiState: StateFlow<PreferencesUiModel> get() = uiState

    /** True while a bookmark is being saved or removed. */
    val savingInProgress = mutableStateOf(false)

    override fun handleAction(action: PreferencesUiAction) {
        when (action) {
            PreferencesUiAction.LoadBookmarks -> updateBookmarks(contentRepository.getBookmarks())
            is PreferencesUiAction.OnBookmark -> {
                val id = action.values["id"] as? String ?: return
                savingInProgress.value = true
                updateBookmarks(
                    if (action.values["is_saved"] == true) {
                        contentRepository.addBookmark(
                            Bookmark(
                                id = id,
                                siteId = action.values["siteId"] as? String,
                                title = action.values["title"] as? String,
                                fullAuthorByline = action.values["fullAuthorByline"] as? String,
                                datePublished = action.values["datePublished"] as? String,
                                primaryImageUrl = action.values["primaryImageUrl"] as? String,
                            ),
                        )
                    } else {
                        contentRepository.removeBookmark(id)
                    },
                )
            }
        }
    }

    /** The fields a bookmark of this article keeps. */
    fun getBookmarkValues(fullContent: FullContentModel): Map<String, Any?> = mapOf(
        "id" to fullContent.id,
        "siteId" to fullContent.siteId,
        "title" to (fullContent.metadata?.title ?: fullContent.title),
        "fullAuthorByline" to fullContent.metadata?.fullAuthorByline,
        "datePublished" to fullContent.metadata?.datePublished,
        "primaryImageUrl" to fullContent.metadata?.primaryImageUrl,
    )

    private fun updateBookmarks(bookmarks: Flow<List<Bookmark>>) {
        viewModelScope.launch {
            bookmarks
                .catch { logger.e("Bookmarks failed: ${it.message}") }
                .collect { setState(uiState.value.copy(bookmarks = it)) }
            savingInProgress.value = false
        }
    }
}
