package com.dorrino.na.core.ui.viewmodel.preferences

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.logger.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import retrofit2.HttpException

/** The user's bookmarks (kept by the server, 500 at most) and stored suggestions. */
@HiltViewModel
class PreferencesViewModel @Inject constructor(
    private val contentRepository: ContentPageRepositoryImpl,
) : ViewModel() {
    private val _bookmarks = MutableStateFlow<List<Bookmark>>(emptyList())
    val bookmarks: StateFlow<List<Bookmark>> = _bookmarks.asStateFlow()

    /** Whether the story last checked with [checkBookmark] is bookmarked. */
    val isBookmarked: MutableState<Boolean> = mutableStateOf(false)

    /** The bookmark state the screen shows, as it last reported it. */
    var lastBookmarkAction: Boolean = false
        private set

    suspend fun loadBookmarks() {
        try {
            _bookmarks.value = contentRepository.getBookmarks().first()
        } catch (e: UseCaseException) {
            // Without the server the list stays as it was.
        }
    }

    fun onBookmarkAction(bookmarked: Boolean) {
        lastBookmarkAction = bookmarked
    }

    suspend fun checkBookmark(contentId: String, wasBookmarked: Boolean, logger: Logger) {
        loadBookmarks()
        isBookmarked.value = _bookmarks.value.any { it.id == contentId }
        logger.d("Bookmark $contentId: $wasBookmarked -> ${isBookmarked.value}")
    }

    /** The user's stored suggestion for [content]. */
    suspend fun getSuggestion(content: Content): Suggestions = try {
        when (contentRepository.getUserInteraction(content.id).firstOrNull()?.suggested) {
            true -> Suggestions.SUGGEST_MORE
            false -> Suggestions.SUGGEST_LESS
            null -> Suggestions.NOTHING
        }
    } catch (e: UseCaseException) {
        Suggestions.NOTHING
    }

    /** Adds a bookmark; false when the limit is reached (nothing changes then). */
    suspend fun addBookmark(contentId: String, data: Map<String, String?>, logger: Logger): Boolean {
        if (_bookmarks.value.size >= MAX_BOOKMARKS && _bookmarks.value.none { it.id == contentId }) return false
        return try {
            _bookmarks.value = contentRepository.addBookmark(Bookmark(id = contentId, siteId = data["siteId"], title = data["title"])).first()
            true
        } catch (e: UseCaseException) {
            logger.e("Bookmark $contentId not added", e)
            (e.cause as? HttpException)?.code() != HTTP_CONFLICT
        }
    }

    suspend fun removeBookmark(contentId: String, logger: Logger) {
        try {
            _bookmarks.value = contentRepository.removeBookmark(contentId).first()
        } catch (e: UseCaseException) {
            logger.e("Bookmark $contentId not removed", e)
        }
    }

    private companion object {
        const val MAX_BOOKMARKS = 500
        const val HTTP_CONFLICT = 409
    }
}
