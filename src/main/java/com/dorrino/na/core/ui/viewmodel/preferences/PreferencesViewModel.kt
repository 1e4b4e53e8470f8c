/*
 * Keeps the reader's preference screen state in an MVI model: the topics the personalization
 * config offers, the topics this device's registration follows, and the bookmarks the server
 * keeps. Every change goes through update, which builds the next model from the current one;
 * screens read uiState (also exposed as uiStateFlow and mutableUiState) and bookmarks. Failures
 * reach the screen as events on snackbarEvents, except on the paths that only log them. Topic
 * picks stay local until saveSelectedTopics or setAlertEnabled sends them to the push repository.
 * Alert topics that were switched off are remembered in disabledAlerts, so a later save leaves
 * them out.
 */
package com.dorrino.na.core.ui.viewmodel.preferences

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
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
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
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
import com.wnep.localtv.R
import java.net.ConnectException
import java.net.UnknownHostException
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

    /**
     * The model starts with isLoading true and empty lists, so the screen shows loading until
     * loadPreferences finishes.
     */
    override fun createInitialState() = PreferencesUiModel()

    val uiStateFlow: StateFlow<PreferencesUiModel> get() = uiState

    /**
     * This private prefs file is used here only to record whether the notification prompt was
     * shown.
     */
    private val prefs = context.getSharedPreferences("preferences_prefs", Context.MODE_PRIVATE)

    /** Alert topics (such as weather alerts) turned off; the others are saved with the picked topics. */
    private val disabledAlerts = mutableSetOf<String>()

    /**
     * Carries the messages this class passes to sendEvent, which are shown as snackbars.
     */
    val snackbarEvents: Flow<String> = singleEvent

    /**
     * Builds the next state by changing a copy of the current value, so the fields the change
     * leaves alone are kept.
     */
    private fun update(change: PreferencesUiModel.() -> PreferencesUiModel) = setState(uiState.value.change())

    fun refresh() {
        // loadPreferences starts its own coroutine, so the two loads run side by side and may
        // finish in either order. They write different fields of the model.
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

    /**
     * Takes only the first list the repository emits. On a UseCaseException the old list stays and
     * the message, or a fallback text, goes to the snackbar. Other exceptions reach the caller.
     */
    suspend fun loadBookmarks() {
        try {
            val list = contentPageRepository.getBookmarks().first()
            // isBookmarkSelected becomes true on every successful load and is never cleared in
            // this class.
            update { copy(bookmarks = list, isBookmarkSelected = true) }
        } catch (e: UseCaseException) {
            sendEvent(e.message ?: "Could not load bookmarks")
        }
    }

    fun onBookmarkAction(bookmarked: Boolean) {
        // Only records the value; nothing in this class reads it.
        lastBookmarkAction = bookmarked
    }

    suspend fun checkBookmark(contentId: String, wasBookmarked: Boolean, logger: Logger) {
        // Reloads first so the check runs against the server's current list. If the reload fails,
        // the previous list is checked. The logger parameter shadows the class's own logger here.
        loadBookmarks()
        isBookmarked.value = uiState.value.bookmarks.any { it.id == contentId }
        logger.d("Bookmark $contentId: $wasBookmarked -> ${isBookmarked.value}")
    }

    /** The user's stored suggestion for [content]. */
    suspend fun getSuggestion(content: Content): Suggestions = try {
        // Uses the first stored interaction: suggested true gives SUGGEST_MORE and false gives
        // SUGGEST_LESS. No interaction, a null flag or an empty flow gives NOTHING.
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
        // The cap applies only to ids not already bookmarked. For example, with 500 bookmarks a
        // new id returns false without calling the server, while an id already in the list is
        // still sent.
        if (current.size >= MAX_BOOKMARKS && current.none { it.id == contentId }) return false
        return try {
            // Only the siteId and title keys are read from data; any other keys are ignored.
            val list = contentPageRepository.addBookmark(Bookmark(id = contentId, siteId = data["siteId"], title = data["title"])).first()
            update { copy(bookmarks = list) }
            true
        } catch (e: UseCaseException) {
            // After a failure the method returns true unless the wrapped HttpException is 409. A
            // timeout therefore returns true, and only a conflict returns false.
            logger.e("Bookmark $contentId not added", e)
            (e.cause as? HttpException)?.code() != HTTP_CONFLICT
        }
    }

    /**
     * This suspending version logs a failure with the given logger and sends no snackbar. The
     * first list emitted replaces the bookmarks in state.
     */
    suspend fun removeBookmark(contentId: String, logger: Logger) {
        try {
            val list = contentPageRepository.removeBookmark(contentId).first()
            update { copy(bookmarks = list) }
        } catch (e: UseCaseException) {
            logger.e("Bookmark $contentId not removed", e)
        }
    }

    /**
     * This launching version collects every list the repository emits into state and turns a
     * failure into a snackbar message instead of a log entry.
     */
    fun removeBookmark(id: String) {
        viewModelScope.launch {
            contentPageRepository.removeBookmark(id)
                .catch { e -> sendEvent(e.message ?: "Could not remove the bookmark") }
                .collect { update { copy(bookmarks = it) } }
        }
    }

    fun loadPreferences() {
        // isLoading is set before the coroutine starts, so the screen shows loading at once.
        update { copy(isLoading = true) }
        viewModelScope.launch {
            // The load starts from the current topics and selection, so a failed call leaves those
            // fields as they were instead of emptying them.
            var topics = uiState.value.items
            var selected = uiState.value.selectedItems
            var error: String? = null
            // The whole config flow is collected before the registration request starts, so the
            // two run one after the other. The last emission of each wins, and a later error
            // replaces an earlier error's text. Only PersonalizationTopic entries are kept, each
            // reduced to its id and name.
            getPersonalizationConfig(GetPersonalizationConfigUseCase.Request(ConfigGetType.PERSONALIZATION_CONFIG)).collect { result ->
                when (result) {
                    is Result.Success -> topics = result.data.configTopics.filterIsInstance<PersonalizationTopic>().map { Topic(it.id, it.name) }
                    is Result.Error -> error = errorText(result.exception)
                }
            }
            // The registration's topics become the selection as a set, so duplicate ids collapse
            // into one.
            getPreferences(GetPreferencesUseCase.Request(GetDeviceRegistrationRequest("523", deviceIdProvider.getDeviceId(), null))).collect { result ->
                when (result) {
                    is Result.Success -> selected = result.data.registration.topics.toSet()
                    is Result.Error -> error = errorText(result.exception)
                }
            }
            // All four fields change in one state update. error goes back to null after a load
            // with no failures.
            update { copy(isLoading = false, items = topics, selectedItems = selected, error = error) }
            // An error is sent as a snackbar event as well as being kept in state.
            error?.let(::sendEvent)
        }
    }

    /** An unreachable server reads as the no-internet text the screens match on. */
    private fun errorText(e: UseCaseException): String =
        if (generateSequence(e as Throwable) { it.cause }.any { it is UnknownHostException || it is ConnectException }) context.getString(R.string.unable_to_resolve_host)
        else e.message ?: context.getString(R.string.something_went_wrong)

    /** Saves the picked topics with the alert topics left on: null once saved, else why it failed. */
    suspend fun saveSelectedTopics(): String? {
        // isLoading stays true only while the registration call runs.
        update { copy(isLoading = true) }
        val failure = try {
            // The list sent is the picked topics plus the weather-alerts topic, minus any alert
            // topics switched off. For example, picked {a} with nothing disabled sends [a,
            // weather-alerts]; with weather-alerts disabled it sends [a].
            pushRepository.registerForPushNotifications((uiState.value.selectedItems + weatherAlertsTopicSet - disabledAlerts).toList())
            null
        } catch (e: Exception) {
            // Any exception is wrapped so errorText can walk its cause chain looking for an
            // unreachable host.
            errorText(UseCaseException.from(e))
        }
        // isLoading is cleared on both paths. The failure text is only returned, never sent as an
        // event, so the caller must show it.
        update { copy(isLoading = false) }
        return failure
    }

    /** The push prompt is due: notifications need the runtime permission, not granted nor asked yet. */
    fun shouldAskNotificationPermission(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
            ContextCompat.checkSelfPermission(context, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED &&
            !prefs.getBoolean(KEY_NOTIFICATION_ASKED, false)

    /**
     * Once this is set, shouldAskNotificationPermission returns false. apply writes the value to
     * disk in the background.
     */
    fun setNotificationAskingDialogShown() {
        prefs.edit().putBoolean(KEY_NOTIFICATION_ASKED, true).apply()
    }

    /** Follows or leaves a topic's notifications; with no push installation yet, registers one. */
    fun setAlertEnabled(topicId: String, enabled: Boolean) {
        // Recording the switch-off lets a later saveSelectedTopics leave this topic out, even
        // though weatherAlertsTopicSet would add it back.
        if (enabled) disabledAlerts -= topicId else disabledAlerts += topicId
        // The set is computed from the state before the update, and the same set goes to the
        // server, so the screen and the request agree.
        val selected = if (enabled) uiState.value.selectedItems + topicId else uiState.value.selectedItems - topicId
        update { copy(selectedItems = selected) }
        viewModelScope.launch {
            try {
                // A full push registration is tried only when this update throws. If that also
                // fails, its message goes to the snackbar.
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
            // Each action is routed to its handler; ToggleTopic only changes the local selection,
            // which is not sent until a save.
            PreferencesUiAction.LoadOnboardingPersonalizationConfig -> loadPreferences()
            is PreferencesUiAction.ToggleTopic -> {
                val selected = uiState.value.selectedItems
                update { copy(selectedItems = if (action.selected) selected + action.topic.id else selected - action.topic.id) }
            }
            // loadBookmarks suspends, so it gets its own coroutine here.
            PreferencesUiAction.LoadBookmarks -> viewModelScope.launch { loadBookmarks() }
            is PreferencesUiAction.OnBookmark -> onBookmark(action.values)
        }
    }

    /**
     * Exposes the same read-only flow as uiStateFlow.
     */
    val mutableUiState: StateFlow<PreferencesUiModel> get() = uiState

    /** True while a bookmark is being saved or removed. */
    val savingInProgress = mutableStateOf(false)

    /** The fields a bookmark of this article keeps. */
    fun getBookmarkValues(fullContent: FullContentModel): Map<String, Any?> = mapOf(
        "id" to fullContent.id,
        "siteId" to fullContent.siteId,
        "title" to (fullContent.metadata?.title ?: fullContent.title),
        "fullAuthorByline" to fullContent.metadata?.fullAuthorByline,
        "datePublished" to fullContent.metadata?.datePublished,
        "primaryImageUrl" to fullContent.metadata?.primaryImageUrl,
    )

    /** Saves ("is_saved" true) or removes the bookmark [values] describes. */
    private fun onBookmark(values: Map<String, Any?>) {
        // An action without a String id is ignored, and savingInProgress is left as it was.
        val id = values["id"] as? String ?: return
        savingInProgress.value = true
        // Only a Boolean true saves the bookmark. False, null or a missing key removes it.
        val change = if (values["is_saved"] == true) {
            contentPageRepository.addBookmark(
                Bookmark(
                    id = id,
                    siteId = values["siteId"] as? String,
                    title = values["title"] as? String,
                    fullAuthorByline = values["fullAuthorByline"] as? String,
                    datePublished = values["datePublished"] as? String,
                    primaryImageUrl = values["primaryImageUrl"] as? String,
                ),
            )
        } else {
            contentPageRepository.removeBookmark(id)
        }
        viewModelScope.launch {
            // Errors are only logged. catch ends the flow normally, so savingInProgress is cleared
            // whether or not the change succeeded.
            change.catch { logger.e("Bookmark $id not saved: ${it.message}") }.collect { update { copy(bookmarks = it) } }
            savingInProgress.value = false
        }
    }

    companion object {
        /**
         * saveSelectedTopics adds this set to every list it sends, unless a topic in it has been
         * switched off.
         */
        val weatherAlertsTopicSet = setOf("weather-alerts")
        /**
         * addBookmark checks this cap against the local list before calling the server.
         */
        private const val MAX_BOOKMARKS = 500
        /**
         * addBookmark reports this HTTP status as a failed add.
         */
        private const val HTTP_CONFLICT = 409
        /**
         * Stored in the preferences_prefs file by setNotificationAskingDialogShown.
         */
        private const val KEY_NOTIFICATION_ASKED = "notification_permission_asked"
    }
}
