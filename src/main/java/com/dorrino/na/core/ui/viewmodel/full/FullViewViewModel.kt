/*
 * Drives the full-article screen: it loads one article by id, converts each load result into
 * screen state, and then fetches other stories from the same section. A suggest-more/suggest-less
 * menu is kept in sync with the stored interaction, and a pick is written back through the update
 * use case. Bookmark, snackbar, no-internet and error flags are exposed as flows that the screen
 * sets and resets. Most screen events arrive as FullViewUiAction values through handleAction,
 * which updates state directly or launches a handler in viewModelScope. A load job, a
 * related-content job and a suggestion job are each cancelled before being replaced, so only the
 * latest request can write its results.
 */
package com.dorrino.na.core.ui.viewmodel.full

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.viewModelScope
import com.newrelic.agent.android.instrumentation.Instrumented
import com.dorrino.na.core.analytics.tracker.SessionEventTracker
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiSingleEvent
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.network.ConnectionManager
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import com.dorrino.na.core.domain.entity.content.full.Metadata
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceRegistrationConfigResponse
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.RelicAnalyticsLogger
import com.dorrino.na.core.domain.usecase.content.GetArticleUseCase
import com.dorrino.na.core.domain.usecase.content.GetContentListUseCase
import com.dorrino.na.core.domain.usecase.content.GetUserInteractionsUseCase
import com.dorrino.na.core.domain.usecase.content.UpdateUserInteractionsUseCase
import com.dorrino.na.core.ui.components.carousel.CarouselCardModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ArticleConverter
import com.dorrino.na.core.ui.viewmodel.full.state.FullViewUiAction
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * State is UiState of FullContentModel and starts at Loading; a failed load also raises one of two
 * message flags.
 */
@HiltViewModel
@Instrumented
class FullViewViewModel @Inject constructor(
    private val analytics: RelicAnalyticsLogger,
    private val deviceIdProvider: DeviceIdProvider,
    private val articleConverter: ArticleConverter,
    private val getArticleUseCase: GetArticleUseCase,
    private val sessionManager: SessionManager,
    private val logger: Logger,
    private val updateUserInteractionsUseCase: UpdateUserInteractionsUseCase,
    private val getUserInteractionsUseCase: GetUserInteractionsUseCase,
    connectionManager: ConnectionManager,
    private val sessionEventTracker: SessionEventTracker,
    private val getContentListUseCase: GetContentListUseCase,
) : MviViewModel<FullContentModel, UiState<FullContentModel>, FullViewUiAction, UiSingleEvent>() {

    /**
     * Set together with selectedIndex by updateCarouselPosition.
     */
    var carouselList: List<CarouselCardModel> = emptyList()

    /**
     * Holds -1 when the given video id is not in carouselList, because indexOfFirst returns -1 on
     * no match.
     */
    var selectedIndex: Int = 0

    private val _deviceRegistrationConfigState = MutableStateFlow(DeviceRegistrationConfigResponse())

    val deviceRegistrationConfigState: StateFlow<DeviceRegistrationConfigResponse> = _deviceRegistrationConfigState

    /**
     * Compose state, so reading it in a composable recomposes when a Bookmarked action changes it.
     */
    var isBookmarkedState by mutableStateOf(false)

    private val _canShowNoInternetMessage = MutableStateFlow(false)
    val canShowNoInternetMessage: StateFlow<Boolean> = _canShowNoInternetMessage

    private val _dropdownState = MutableStateFlow(DropdownState(expanded = false, selectedItem = Suggestions.NOTHING))
    val dropdownState = _dropdownState.asStateFlow()

    private val _canShowSomethingWentWrongMessage = MutableStateFlow(false)
    val canShowSomethingWentWrong = _canShowSomethingWentWrongMessage.asStateFlow()

    private val _isUpsertSuggestionSuccessful = MutableStateFlow(false)
    val upsertSuggestionSuccessful = _isUpsertSuggestionSuccessful.asStateFlow()

    /**
     * Emits false until the connection flow reports, and keeps collecting for 5 seconds after the
     * last subscriber leaves so a quick resubscribe reuses the upstream.
     */
    val isConnected = connectionManager.observeConnectionState().stateIn(
        scope = viewModelScope,
        started = SharingStarted.WhileSubscribed(5_000),
        initialValue = false,
    )

    private val _canShowSnackBarOnBookmark = MutableStateFlow(false)
    val canShowSnackBarOnBookmark = _canShowSnackBarOnBookmark.asStateFlow()

    private val _isSuggestionUpdating = MutableStateFlow(false)
    val isSuggestionUpdating = _isSuggestionUpdating.asStateFlow()

    private var suggestionJob: Job? = null

    fun getSuggestionLocally(id: String) {
        // Cancelling first stops the previous article's collector from overwriting the menu for
        // the new one.
        suggestionJob?.cancel()
        suggestionJob = viewModelScope.launch {
            // Each emission replaces the shown suggestion but keeps the menu's open state; a new
            // call replaces the previous article's collector.
            getUserInteractionsUseCase(GetUserInteractionsUseCase.Request(id)).collect { result ->
                _dropdownState.value = DropdownState(
                    expanded = _dropdownState.value.expanded,
                    selectedItem = result.toSuggestion(),
                )
            }
        }
    }

    fun resetCanShowSnackBarOnBookmarkAction() {
        viewModelScope.launch { _canShowSnackBarOnBookmark.emit(false) }
    }

    fun resetIsUpsertSuggestionSuccessful() {
        viewModelScope.launch { _isUpsertSuggestionSuccessful.emit(false) }
    }

    fun updateCarouselPosition(videoId: String, list: ArrayList<CarouselCardModel>) {
        carouselList = list
        // For example, if the list ids are a, b, c and videoId is b, selectedIndex becomes 1.
        selectedIndex = carouselList.indexOfFirst { it.id == videoId }
    }

    override fun createInitialState(): UiState<FullContentModel> = UiState.Loading

    override fun handleAction(action: FullViewUiAction) {
        when (action) {
            is FullViewUiAction.LoadArticlePage -> {
                // Loading is set and both message flags are cleared before the fetch starts, so a
                // message from an earlier failure does not stay on screen during the retry.
                setState(UiState.Loading)
                resetCanShowNoInternetMessage()
                resetCanShowSomethingWentWrong()
                loadFullViewNew(action.id)
            }

            is FullViewUiAction.Bookmarked -> viewModelScope.launch { handleBookmarkedAction(action) }

            is FullViewUiAction.SuggestionSelected ->
                viewModelScope.launch { handleSuggestionSelectedAction(action) }

            is FullViewUiAction.ToggleSuggestionMenu -> {
                // Only expanded flips; the stored suggestion is kept.
                _dropdownState.value = DropdownState(
                    expanded = !_dropdownState.value.expanded,
                    selectedItem = _dropdownState.value.selectedItem,
                )
            }

            is FullViewUiAction.DismissSuggestionMenu -> {
                // Closing keeps the selection, so reopening shows the same choice.
                _dropdownState.value = DropdownState(
                    expanded = false,
                    selectedItem = _dropdownState.value.selectedItem,
                )
            }

            is FullViewUiAction.UpsertSuggestionSelected ->
                viewModelScope.launch { handleUpsertSuggestionSelectedAction(action) }

            is FullViewUiAction.UndoSuggestionSelected ->
                viewModelScope.launch { handleUndoSuggestionSelectedAction(action) }

            is FullViewUiAction.ShowSnackBarOnBookmarkAction ->
                viewModelScope.launch { handleShowSnackBarOnBookmarkAction() }

            is FullViewUiAction.ShowNoInternetConnectionAction ->
                viewModelScope.launch { handleShowNoInternetConnectionAction() }

            is FullViewUiAction.ShowSomethingWendWrongAction ->
                viewModelScope.launch { handleShowSomethingWendWrongAction() }
        }
    }

    private fun resetCanShowNoInternetMessage() {
        viewModelScope.launch { _canShowNoInternetMessage.emit(false) }
    }

    private fun resetCanShowSomethingWentWrong() {
        viewModelScope.launch { _canShowSomethingWentWrongMessage.emit(false) }
    }

    private var loadJob: Job? = null

    private fun loadFullViewNew(request: FullContentRequest) {
        // Cancelling the previous load keeps a slower earlier response from replacing the state of
        // the article asked for last.
        loadJob?.cancel()
        loadJob = viewModelScope.launch {
            val contentPageRequest = buildContentPageRequest(request)
            getArticleUseCase(GetArticleUseCase.Request(contentPageRequest)).collect { result ->
                setState(articleConverter.convert(result))
                (result as? Result.Success)?.data?.fullContent?.let { loadRelatedContent(it) }
                if (result is Result.Error) {
                    // Chooses between messages using the last reported connection state: connected
                    // means something went wrong, otherwise no internet.
                    handleAction(if (connectionTracker.isConnected) FullViewUiAction.ShowSomethingWendWrongAction else FullViewUiAction.ShowNoInternetConnectionAction)
                }
            }
        }
    }

    private suspend fun handleBookmarkedAction(action: FullViewUiAction.Bookmarked) {
        isBookmarkedState = action.isBookmarked
    }

    private suspend fun handleSuggestionSelectedAction(action: FullViewUiAction.SuggestionSelected) {
        // A selection always closes the menu and shows the picked item right away, before any
        // storage call completes.
        _dropdownState.value = DropdownState(
            expanded = false,
            selectedItem = action.suggestion,
        )
    }

    private suspend fun handleUpsertSuggestionSelectedAction(action: FullViewUiAction.UpsertSuggestionSelected) {
        // The updating flag wraps the whole write, which suspends until the update flow finishes;
        // success is raised only after that.
        _isSuggestionUpdating.emit(true)
        updateUserInteractions(this, action.suggestion, action.id)
        _isSuggestionUpdating.emit(false)
        _isUpsertSuggestionSuccessful.emit(true)
    }

    private suspend fun handleUndoSuggestionSelectedAction(action: FullViewUiAction.UndoSuggestionSelected) {
        // Undo stores NOTHING, which becomes the type 2 request, and then closes the menu with no
        // selection shown.
        updateUserInteractions(this, Suggestions.NOTHING, action.id)
        _dropdownState.value = DropdownState(
            expanded = false,
            selectedItem = Suggestions.NOTHING,
        )
    }

    private suspend fun handleShowSnackBarOnBookmarkAction() {
        _canShowSnackBarOnBookmark.emit(true)
    }

    private suspend fun handleShowNoInternetConnectionAction() {
        _canShowNoInternetMessage.emit(true)
    }

    private suspend fun handleShowSomethingWendWrongAction() {
        _canShowSomethingWentWrongMessage.emit(true)
    }

    // Uses the id stored in the session, falling back to the device provider when none is stored.
    private suspend fun buildContentPageRequest(request: FullContentRequest): ContentPageRequest {
        // first() reads the stored value once; if it is null, the provider's id is used for both
        // userId and deviceId.
        val deviceId = sessionManager.deviceIdKey.first() ?: deviceIdProvider.getDeviceId()
        return ContentPageRequest(
            siteId = "523".toInt(),
            userId = deviceId,
            deviceId = deviceId,
            url = "/articlePage",
            name = "articlePage",
            dataType = "fullContent",
            requestingSiteId = "523",
            contentId = request.id,
            contentSiteId = request.siteId,
        )
    }

    companion object {
        /**
         * Lives in the companion but can still call the private use case through the passed view
         * model.
         */
        private suspend fun updateUserInteractions(
            viewModel: FullViewViewModel,
            suggestion: Suggestions,
            id: String,
        ) {
            // NOTHING maps to type 2 with suggestMore false. Any other suggestion maps to type 4,
            // with suggestMore true only for SUGGEST_MORE; for example, SUGGEST_LESS sends type 4
            // with suggestMore false.
            viewModel.updateUserInteractionsUseCase(
                if (suggestion == Suggestions.NOTHING) {
                    UpdateUserInteractionsUseCase.Request(
                        type = 2,
                        contentId = id,
                        suggestMore = false,
                    )
                } else {
                    UpdateUserInteractionsUseCase.Request(
                        type = 4,
                        contentId = id,
                        suggestMore = suggestion == Suggestions.SUGGEST_MORE,
                    )
                },
            ).collect { }
        }
    }

    private val _relatedContent = MutableStateFlow<List<Content>>(emptyList())

    /** Other stories of the article's section, newest first ("More on this story"). */
    val relatedContent = _relatedContent.asStateFlow()

    private var relatedJob: Job? = null

    private fun loadRelatedContent(article: FullContentModel) {
        relatedJob?.cancel()
        // Clearing first means an article with no section shows no related stories, rather than
        // the previous article's list.
        _relatedContent.value = emptyList()
        // Without a section no request is made and relatedJob stays cancelled.
        val section = article.classification?.section ?: return
        relatedJob = viewModelScope.launch {
            // The request asks for 10 text and video items under the path made from the section,
            // using the article's site id or "523" when that is null.
            getContentListUseCase(GetContentListUseCase.Request(ContentListRequest(article.siteId ?: "523", 10, "text,video", "/$section"))).collect { result ->
                _relatedContent.value = (result as? Result.Success)?.data?.list?.items.orEmpty().filter { it.id != article.id }
            }
        }
    }

    /** The connection state the screen last reported; a failed load then says which error to show. */
    val connectionTracker = ConnectionTracker()

    var articleId: String? = null
        private set

    var isTaboolaEnabled = false
        private set

    /**
     * True only while the state is Success; Loading and error states disable the controls that
     * depend on it.
     */
    private val isLoaded = uiState.map { it is UiState.Success }

    /**
     * Sharing needs a loaded article whose metadata has a non-null desktop URL.
     */
    val isShareEnabled = uiState.map { (it as? UiState.Success)?.data?.metadata?.url?.desktopUrl != null }
    val isBookmarkEnabled = isLoaded
    val isSuggestionsEnabled = isLoaded
    val isFontSizeEnabled = isLoaded

    /** The article now shown; its stored suggestion is read for the menu. */
    fun setArticleId(id: String?) {
        articleId = id
        // A null id is stored but leaves the current suggestion collector and menu unchanged.
        id?.let { getSuggestionLocally(it) }
    }

    fun setTaboolaEnabled(enabled: Boolean) {
        isTaboolaEnabled = enabled
    }

    /** Flips the bookmark shown and asks for the bookmark snackbar, which saves the change. */
    fun onBookmarkClick(id: String, bookmarked: MutableState<Boolean>) {
        // Writes the caller's Compose state directly, so the icon flips before anything is saved.
        bookmarked.value = !bookmarked.value
        handleAction(FullViewUiAction.ShowSnackBarOnBookmarkAction)
    }

    fun showDropdown() = handleAction(FullViewUiAction.ToggleSuggestionMenu)

    fun hideDropdown() = handleAction(FullViewUiAction.DismissSuggestionMenu)

    /** Picking the suggestion already stored takes it back; another one is stored in its place. */
    fun onDropdownItemSelected(
        item: Suggestions,
        id: String,
        analyticsViewModel: AnalyticsViewModel,
        metadata: Metadata?,
        fullContent: FullContentModel?,
    ) {
        // For example, with SUGGEST_MORE stored, picking SUGGEST_MORE again undoes it, while
        // picking SUGGEST_LESS replaces it.
        if (item == _dropdownState.value.selectedItem) {
            handleAction(FullViewUiAction.UndoSuggestionSelected(id))
            return
        }
        // The success flag is cleared before the new write, so the screen sees a fresh change to
        // true when it completes.
        resetIsUpsertSuggestionSuccessful()
        handleAction(FullViewUiAction.SuggestionSelected(item))
        handleAction(FullViewUiAction.UpsertSuggestionSelected(item, id))
    }

    private fun Result<GetUserInteractionsUseCase.Response>.toSuggestion(): Suggestions =
        when ((this as? Result.Success)?.data?.interaction?.suggested) {
            true -> Suggestions.SUGGEST_MORE
            false -> Suggestions.SUGGEST_LESS
            null -> Suggestions.NOTHING
        }

    /**
     * Starts as connected, so a load that fails before any status report shows the
     * something-went-wrong message.
     */
    class ConnectionTracker {
        var isConnected = true
            private set

        fun updateConnectionStatus(connected: Boolean) {
            isConnected = connected
        }
    }

    /**
     * Equality covers both fields, so MutableStateFlow skips an assignment equal to the current
     * value and collectors are not notified again.
     */
    class DropdownState(val expanded: Boolean, val selectedItem: Suggestions) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DropdownState) return false

            if (expanded != other.expanded) return false
            return selectedItem == other.selectedItem
        }

        override fun hashCode(): Int {
            // Combines both fields with the usual 31 multiplier, matching equals.
            var result = expanded.hashCode()
            result = 31 * result + selectedItem.hashCode()
            return result
        }

        override fun toString(): String =
            "DropdownState(expanded=$expanded, selectedItem=$selectedItem)"
    }
}
