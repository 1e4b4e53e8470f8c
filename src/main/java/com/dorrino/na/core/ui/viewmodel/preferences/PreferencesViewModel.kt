package com.dorrino.na.core.ui.viewmodel.preferences

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.deviceRegistration.GetDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.topics.Topic
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.repository.PushRepository
import com.dorrino.na.core.domain.usecase.GetPreferencesUseCase
import com.dorrino.na.core.domain.usecase.config.GetPersonalizationConfigUseCase
import com.dorrino.na.core.networking.model.content.config.personalization.PersonalizationTopic
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiAction
import com.dorrino.na.core.ui.viewmodel.preferences.state.PreferencesUiModel
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch
import retrofit2.HttpException

/**
 * The reader's preferences: the station's topics and the ones this device follows (its
 * registration), and the bookmarks. Failures reach the screen as snackbar messages.
 */
@HiltViewModel
class PreferencesViewModel @Inject constructor(
    @ApplicationContext val context: Context,
    val logger: Logger,
    private val contentPageRepository: ContentPageRepositoryImpl,
    private val getPersonalizationConfig: GetPersonalizationConfigUseCase,
    private val getPreferences: GetPreferencesUseCase,
    private val pushRepository: PushRepository,
    private val deviceIdProvider: DeviceIdProvider,
) : MviViewModel<PreferencesUiModel, PreferencesUiModel, PreferencesUiAction, String>() {

    override fun createInitialState() = PreferencesUiModel()

    val snackbarEvents: Flow<String> = singleEvent

    private fun update(change: PreferencesUiModel.() -> PreferencesUiModel) = setState(uiState.value.change())

    fun refresh() {
        loadPreferences()
        viewModelScope.launch { loadBookmarks() }
    }

    /** The user's bookmarks (kept by the server, 500 at most). */
    val bookmarks: StateFlow<List<Bookmark>> = uiState.map { it.bookmarks }.stateIn(viewModelScope, SharingStarted.Eagerly, emptyList())

    /** Whether the story last checked with [checkBookmark] is bookmarked. */
    val isBookmarked: MutableState<Boolean> = mutableStateOf(false)

    /** The bookmark state the screen shows, as it last reported it. */
    var lastBookmarkAction: Boolean = false
        private set

    suspend fun loadBookmarks() {
        try {
            val list = contentPageRepository.getBookmarks().first()
            update { copy(bookmarks = list, isBookmarkSelected = true) }
        } catch (e: UseCaseException) {
            sendEvent(e.message ?: "Could not load bookmarks")
        }
    }

    fun onBookmarkAction(bookmarked: Boolean) {
        lastBookmarkAction = bookmarked
    }

    suspend fun checkBookmark(contentId: String, wasBookmarked: Boolean, logger: Logger) {
        loadBookmarks()
        isBookmarked.value = uiState.value.bookmarks.any { it.id == contentId }
        logger.d("Bookmark $contentId: $wasBookmarked -> ${isBookmarked.value}")
    }

    /** The user's stored suggestion for [content]. */
    suspend fun getSuggestion(content: Content): Suggestions = try {
        when (contentPageRepository.getUserInteraction(content.id).firstOrNull()?.suggested) {
            true -> Suggestions.SUGGEST_MORE
            false -> Suggestions.SUGGEST_LESS
            null -> Suggestions.NOTHING
        }
    } catch (e: UseCaseException) {
        Suggestions.NOTHING
    }

    /** Adds a bookmark; false when the limit is reached (nothing changes then). */
    suspend fun addBookmark(contentId: String, data: Map<String, String?>, logger: Logger): Boolean {
        val current = uiState.value.bookmarks
        if (current.size >= MAX_BOOKMARKS && current.none { it.id == contentId }) return false
        return try {
            val list = contentPageRepository.addBookmark(Bookmark(id = contentId, siteId = data["siteId"], title = data["title"])).first()
            update { copy(bookmarks = list) }
            true
        } catch (e: UseCaseException) {
            logger.e("Bookmark $contentId not added", e)
            (e.cause as? HttpException)?.code() != HTTP_CONFLICT
        }
    }

    suspend fun removeBookmark(contentId: String, logger: Logger) {
        try {
            val list = contentPageRepository.removeBookmark(contentId).first()
            update { copy(bookmarks = list) }
        } catch (e: UseCaseException) {
            logger.e("Bookmark $contentId not removed", e)
        }
    }

    fun removeBookmark(id: String) {
        viewModelScope.launch {
            contentPageRepository.removeBookmark(id)
                .catch { e -> sendEvent(e.message ?: "Could not remove the bookmark") }
                .collect { update { copy(bookmarks = it) } }
        }
    }

    fun loadPreferences() {
        update { copy(isLoading = true) }
        viewModelScope.launch {
            var topics = uiState.value.items
            var selected = uiState.value.selectedItems
            var error: String? = null
            getPersonalizationConfig(GetPersonalizationConfigUseCase.Request(ConfigGetType.PERSONALIZATION_CONFIG)).collect { result ->
                when (result) {
                    is Result.Success -> topics = result.data.configTopics.filterIsInstance<PersonalizationTopic>().map { Topic(it.id, it.name) }
                    is Result.Error -> error = result.exception.message
                }
            }
            getPreferences(GetPreferencesUseCase.Request(GetDeviceRegistrationRequest("523", deviceIdProvider.getDeviceId(), null))).collect { result ->
                when (result) {
                    is Result.Success -> selected = result.data.registration.topics.toSet()
                    is Result.Error -> error = result.exception.message
                }
            }
            update { copy(isLoading = false, items = topics, selectedItems = selected, error = error) }
            error?.let(::sendEvent)
        }
    }

    /** Follows or leaves a topic's notifications; with no push installation yet, registers one. */
    fun setAlertEnabled(topicId: String, enabled: Boolean) {
        val selected = if (enabled) uiState.value.selectedItems + topicId else uiState.value.selectedItems - topicId
        update { copy(selectedItems = selected) }
        viewModelScope.launch {
            try {
                pushRepository.upsertAlertTopics(selected.toList())
            } catch (e: Exception) {
                logger.e("Topic update failed, registering for push", e)
                runCatching { pushRepository.registerForPushNotifications(selected.toList()) }
                    .onFailure { sendEvent(it.message ?: "Could not save the notification topics") }
            }
        }
    }

    override fun handleAction(action: PreferencesUiAction) {
        when (action) {
            PreferencesUiAction.LoadOnboardingPersonalizationConfig -> loadPreferences()
        }
    }

    private companion object {
        const val MAX_BOOKMARKS = 500
        const val HTTP_CONFLICT = 409
    }
}
