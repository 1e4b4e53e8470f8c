package com.dorrino.na.core.ui.viewmodel.content

import android.content.Context
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.engagement.HomeLoadedSignal
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.common.state.MviViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.common.util.network.ConnectionManager
import com.dorrino.na.core.data.service.LocationLabelProviderImpl
import com.dorrino.na.core.designsystem.util.Suggestions
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.pageget.BuildPageRequest
import com.dorrino.na.core.domain.entity.content.pageget.Content
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.entity.content.pageget.SstsItem
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.content.BuildVideoPageUseCase
import com.dorrino.na.core.domain.usecase.content.GetContentListUseCase
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import com.dorrino.na.core.domain.usecase.content.GetSstsListByFriendlyNameUseCase
import com.dorrino.na.core.domain.usecase.content.GetSstsPathUseCase
import com.dorrino.na.core.domain.usecase.content.GetUserInteractionsUseCase
import com.dorrino.na.core.domain.usecase.content.UpdateUserInteractionsUseCase
import com.dorrino.na.feature.weather.ui.strings.AppStrings
import com.dorrino.na.core.ui.util.LoadingTracker
import com.dorrino.na.core.ui.viewmodel.content.state.ContentConverter
import com.dorrino.na.core.ui.viewmodel.content.state.ContentListConverter
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiAction
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiEvent
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiModel
import com.wnep.localtv.R
import dagger.hilt.android.lifecycle.HiltViewModel
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

@HiltViewModel
class ContentViewModel @Inject constructor(
    @ApplicationContext
    private val context: Context,
    val contentConverter: ContentConverter,
    private val deviceIdProvider: DeviceIdProvider,
    private val contentListConverter: ContentListConverter,
    private val getContentUseCase: GetContentUseCase,
    private val sstsPathUseCase: GetSstsPathUseCase,
    private val sstsListUseCase: GetSstsListByFriendlyNameUseCase,
    private val contentListUseCase: GetContentListUseCase,
    private val loadingTracker: LoadingTracker,
    private val locationLabelProvider: LocationLabelProviderImpl,
    private val logger: Logger,
    private val sessionManager: SessionManager,
    connectionManager: ConnectionManager,
    private val updateUserInteractionsUseCase: UpdateUserInteractionsUseCase,
    private val getUserInteractionsUseCase: GetUserInteractionsUseCase,
    private val buildVideoPageUseCase: BuildVideoPageUseCase,
    private val homeLoadedSignal: HomeLoadedSignal,
    appStrings: AppStrings
) : MviViewModel<ContentUiModel, UiState<ContentUiModel>, ContentUiAction, ContentUiEvent>() {

    private val _query = MutableStateFlow("")

    val query: StateFlow<String> = _query

    private var contentItems: List<Item> = emptyList()

    private var loadedItemCount = 0

    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions.asStateFlow()

    private val _carousels = MutableStateFlow<List<Section>>(emptyList())
    val carousels: StateFlow<List<Section>> = _carousels.asStateFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    private val _contentList = MutableStateFlow<List<Item>>(emptyList())
    val contentList = _contentList

    private var pageNumber = 1

    private val _videoFeed = MutableStateFlow<List<Item>>(emptyList())
    val videoFeed: StateFlow<List<Item>> = _videoFeed.asStateFlow()

    private var videoPage: Int = 0
    private var videoFeedLoading: Boolean = false

    private val _uiState = MutableStateFlow<UiState<ContentUiModel>>(UiState.Loading)
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * This matches the starting value of _uiState, so both begin in Loading.
     */
    override fun createInitialState(): UiState<ContentUiModel> = UiState.Loading

    /**
     * This reads false until the connection manager first emits. With no collectors, it stops
     * observing.
     */
    val connectionState: StateFlow<Boolean> = connectionManager.observeConnectionState()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    private val _explore = MutableStateFlow<List<Module>>(emptyList())
    val explore: StateFlow<List<Module>> = _explore.asStateFlow()
    private val _section = MutableStateFlow<List<Section>>(emptyList())
    val section: StateFlow<List<Section>> = _section.asStateFlow()

    private val _promoList = MutableStateFlow<List<Item>>(emptyList())
    val promoList: StateFlow<List<Item>> = _promoList.asStateFlow()

    private val _events = MutableSharedFlow<ContentUiEvent>()
    val events: SharedFlow<ContentUiEvent> = _events.asSharedFlow()

    init {
        viewModelScope.launch {
            observeInitialData()
        }
        // The video page is built only once per process.
        if (!promoLoadStarted) {
            // The flag is set before the coroutine starts, so another instance created while the
            // build is still running skips it too.
            promoLoadStarted = true
            viewModelScope.launch {
                val deviceId = deviceIdProvider.getDeviceId()
                // With no session yet, an empty client id is sent.
                val clientId = sessionManager.sessionIdFlow.first() ?: ""
                buildVideoPageUseCase(
                    BuildVideoPageUseCase.Request(
                        BuildPageRequest(
                            deviceId = deviceId,
                            siteId = "523",
                            type = "videos",
                            name = "videos",
                            userId = clientId
                        )
                    )
                ).collect { }
            }
        }
    }

    /**
     * Builds the request for one page of the /videos feed.
     */
    private suspend fun buildVideoFeedRequest(page: Int): ContentPageRequest {
        val clientId = deviceIdProvider.getDeviceId()
        // Without a session GUID, the device id is used as the client id. The device id is also
        // sent as deviceId.
        val sessionGuid = sessionManager.sessionIdFlow.first() ?: clientId
        return ContentPageRequest(
            siteId = "523".toInt(),
            userId = sessionGuid,
            type = "pageData",
            url = "/videos",
            name = "videos",
            deviceId = clientId,
            pageNumber = page.toString(),
        )
    }

    // Sends the user's suggestion for a content item; when the stored interaction
    // already matches the selection, a type-2 request is sent instead.
    private suspend fun updateUserInteractions(suggestion: Suggestions, contentId: String) {
        fun createRequest(removeVal: Boolean) =
            UpdateUserInteractionsUseCase.Request(
                4,
                suggestion = contentId,
                removeSuggestion = removeVal
            )

        // An empty flow counts the same as no stored interaction.
        val interaction = getUserInteractionsUseCase(
            GetUserInteractionsUseCase.Request(contentId)
        ).firstOrNull()?.let { (it as? Result.Success)?.data?.interaction }
        // With a stored interaction that already matches the choice, a type-2 request is sent with
        // removeSuggestion false. Otherwise a type-4 request is sent, with removeSuggestion true
        // only for SUGGEST_MORE.
        val request = if (interaction != null) {
            if (interaction.suggested == true && suggestion == Suggestions.SUGGEST_MORE ||
                interaction.suggested == false && suggestion == Suggestions.SUGGEST_LESS
            ) {
                UpdateUserInteractionsUseCase.Request(
                    2, suggestion = contentId, removeSuggestion = false
                )
            } else {
                createRequest(suggestion == Suggestions.SUGGEST_MORE)
            }
        } else {
            createRequest(suggestion == Suggestions.SUGGEST_MORE)
        }
        // updateInteractionsCollector runs once for each value the update emits.
        updateUserInteractionsUseCase(request).collect { updateInteractionsCollector(suggestion) }
    }

    /**
     * Builds the request for one page of the section at [path].
     */
    private suspend fun buildContentPageRequest(
        path: String,
        page: Int,
    ): ContentPageRequest {
        // Without a session GUID, the device id is used as the client id.
        val sessionGuid = sessionManager.sessionIdFlow.first() ?: deviceIdProvider.getDeviceId()
        return ContentPageRequest(
            siteId = "523".toInt(),
            userId = sessionGuid,
            url = "/$path",
            name = path,
            pageNumber = page.toString(),
        )
    }

    /**
     * Loads a video carousel for each item, named by its most specific friendly name.
     */
    fun getVideoCarousels(items: List<SstsItem?>) {
        viewModelScope.launch {
            val sections = ArrayList<Section>()
            for (item in items) {
                // The most specific name wins: subtopic, then topic, then subsection, then
                // section. Items that are null or have no name are skipped.
                val friendlyName = item?.subtopicFriendlyName
                    ?: item?.topicFriendlyName
                    ?: item?.subsectionFriendlyName
                    ?: item?.sectionFriendlyName
                if (friendlyName != null) {
                    val request = ContentListRequest("523", 10, "video", friendlyName)
                    // Each request is collected to completion before the next item starts, so the
                    // requests run one after another in item order.
                    contentListUseCase(GetContentListUseCase.Request(request))
                        .map { toCarouselItems(it) }
                        .collect { addCarousel(friendlyName, sections, it) }
                }
            }
        }
    }

    fun getSuggestionLocally(content: Content) {
        viewModelScope.launch {
            loadSuggestionLocally(content)
        }
    }

    override fun onAction(action: ContentUiAction) {
        when (action) {
            is ContentUiAction.LoadContent -> {
                val categoryId = action.id
                // Paging is reset before loading, so the request starts at page 1 with no earlier
                // items. Unlike RefreshContent, this passes reset = false.
                pageNumber = 1
                contentItems = emptyList()
                viewModelScope.launch {
                    loadContent(reset = false, id = categoryId)
                }
            }

            is ContentUiAction.LoadContentList -> {
                val request = action.request
                viewModelScope.launch {
                    loadContentList(request)
                }
            }

            is ContentUiAction.LoadInfiniteContent -> {
                val id = action.id
                // The page is advanced before the launch, so two quick scroll events ask for two
                // different pages.
                pageNumber++
                viewModelScope.launch {
                    loadInfiniteContent(id)
                }
            }

            is ContentUiAction.RefreshContent -> {
                pageNumber = 1
                contentItems = emptyList()
                val id = action.id
                viewModelScope.launch {
                    loadContent(true, id)
                }
            }

            is ContentUiAction.LoadSstsPath -> {
                viewModelScope.launch {
                    getSstsPath()
                }
            }

            is ContentUiAction.LoadExploreContentList -> {
                viewModelScope.launch {
                    loadExploreContentList()
                }
            }

            is ContentUiAction.LoadVideoFeed -> {
                // First page of the /videos feed.
                if (!videoFeedLoading) {
                    // The flag is set and the page changed before launching, so a second tap in
                    // the same frame cannot start a duplicate request.
                    videoFeedLoading = true
                    videoPage = 1
                    // The feed is cleared so page 1 replaces the old results instead of being
                    // added to them.
                    _videoFeed.value = emptyList()
                    viewModelScope.launch { loadVideoFeed(page = videoPage) }
                }
            }

            is ContentUiAction.LoadMoreVideoFeed -> {
                // Infinite scroll: fetch the next page.
                if (!videoFeedLoading) {
                    videoFeedLoading = true
                    videoPage++
                    viewModelScope.launch { loadMoreVideoFeed(page = videoPage) }
                }
            }

            is ContentUiAction.SuggestionSelected -> {
                viewModelScope.launch {
                    handleAction(action)
                }
            }

            is ContentUiAction.UpsertSuggestionSelected -> {
                // A deselection does nothing here.
                if (action.isSelected) {
                    // Content objects are changed in place and _explore keeps the same list, so
                    // the StateFlow emits nothing for this change.
                    _explore.value.map { module ->
                        module.contentList
                    }.forEach {
                        it?.forEach { content ->
                            if (content.id == action.contentId) {
                                // Turning one suggestion on clears the other, so suggestMore and
                                // suggestLess are never both true after this block. A second tap
                                // on the same option turns it off.
                                when (action.suggestion) {
                                    Suggestions.SUGGEST_MORE -> {
                                        content.suggestMore = !content.suggestMore
                                        content.suggestLess = false
                                    }

                                    Suggestions.SUGGEST_LESS -> {
                                        content.suggestLess = !content.suggestLess
                                        content.suggestMore = false
                                    }

                                    else -> {}
                                }
                            }
                        }
                    }
                }
            }

        }
    }

    fun onPromoLoadError() {
        viewModelScope.launch {
            // _events has no replay, so an error emitted while nobody is collecting is dropped.
            _events.emit(
                UiEvent.ShowError(context.getString(R.string.something_went_wrong))
            )
        }
    }

    /** The featured content is bookmarked (bookmarking is the article screen's). */
    val isBookmarked: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    /** Error messages to show, as they happen. */
    val messages: Flow<String> = events.filterIsInstance<UiEvent.ShowError>().map { it.message }

    private fun publish(state: UiState<ContentUiModel>) {
        _uiState.value = state
        setState(state)
    }

    /** Tells the app the first content has arrived. */
    private suspend fun observeInitialData() {
        uiState.first { it is UiState.Success }
        homeLoadedSignal.markLoaded()
    }

    private suspend fun loadContent(reset: Boolean, id: String) {
        if (!reset) publish(UiState.Loading)
        loadingTracker.track(id) {
            getContentUseCase(GetContentUseCase.Request(buildContentPageRequest(id, pageNumber))).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val model = contentConverter.convert(result.data.page)
                        contentItems = model.contents
                        loadedItemCount = contentItems.size
                        publish(UiState.Success(model))
                    }
                    is Result.Error -> publish(UiState.Error(result.exception.message.orEmpty()))
                }
            }
        }
    }

    /** The next page of the section, added after what is shown. */
    private suspend fun loadInfiniteContent(id: String) {
        val shown = (uiState.value as? UiState.Success)?.data?.modules.orEmpty()
        getContentUseCase(GetContentUseCase.Request(buildContentPageRequest(id, pageNumber))).collect { result ->
            if (result is Result.Success && result.data.page.modules.isNotEmpty()) {
                val model = contentConverter.convert(result.data.page, shown)
                contentItems = model.contents
                loadedItemCount = contentItems.size
                publish(UiState.Success(model))
            }
        }
    }

    private suspend fun loadContentList(request: ContentListRequest) {
        contentListUseCase(GetContentListUseCase.Request(request)).collect { result ->
            when (result) {
                is Result.Success -> _contentList.value = contentListConverter.convert(result.data.list)
                is Result.Error -> _events.emit(UiEvent.ShowError(result.exception.message.orEmpty()))
            }
        }
    }

    /** Video carousels for the sections of the videos page's content. */
    private suspend fun getSstsPath() {
        sstsPathUseCase(GetSstsPathUseCase.Request(buildContentPageRequest("videos", 1))).collect { result ->
            if (result is Result.Success) getVideoCarousels(result.data.items)
        }
    }

    private suspend fun loadExploreContentList() {
        getContentUseCase(GetContentUseCase.Request(buildContentPageRequest("explore", 1))).collect { result ->
            if (result is Result.Success) _explore.value = result.data.page.modules
        }
    }

    private suspend fun loadVideoFeed(page: Int) {
        getContentUseCase(GetContentUseCase.Request(buildVideoFeedRequest(page))).collect { result ->
            if (result is Result.Success) _videoFeed.value = result.data.page.modules.flatMap { it.contentList }
        }
        videoFeedLoading = false
    }

    private suspend fun loadMoreVideoFeed(page: Int) {
        getContentUseCase(GetContentUseCase.Request(buildVideoFeedRequest(page))).collect { result ->
            if (result is Result.Success) _videoFeed.value = _videoFeed.value + result.data.page.modules.flatMap { it.contentList }
        }
        videoFeedLoading = false
    }

    override fun handleAction(action: ContentUiAction) {
        if (action is ContentUiAction.SuggestionSelected) {
            viewModelScope.launch { updateUserInteractions(action.suggestion, action.contentId) }
        }
    }

    private fun toCarouselItems(result: Result<GetContentListUseCase.Response>): List<Item> =
        (result as? Result.Success)?.data?.list?.let(contentListConverter::convert).orEmpty()

    private fun addCarousel(name: String, sections: ArrayList<Section>, items: List<Item>) {
        if (items.isEmpty()) return
        sections += Section(name, items)
        _carousels.value = sections.toList()
    }

    /** The suggestion stored for [content], if any. */
    private suspend fun loadSuggestionLocally(content: Content) {
        val interaction = (getUserInteractionsUseCase(GetUserInteractionsUseCase.Request(content.id)).firstOrNull() as? Result.Success)?.data?.interaction
        _suggestions.value = when (interaction?.suggested) {
            true -> listOf(Suggestions.SUGGEST_MORE.name)
            false -> listOf(Suggestions.SUGGEST_LESS.name)
            null -> emptyList()
        }
    }

    private fun updateInteractionsCollector(suggestion: Suggestions) {
        _suggestions.value = listOf(suggestion.name)
    }

    companion object {
        /**
         * Lives in the companion object, so one flag is shared by every ContentViewModel in the
         * process. It is never reset, so a later instance never rebuilds the video page, even
         * after a failed build.
         */
        private var promoLoadStarted = false
    }
}
