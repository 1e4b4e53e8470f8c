/*
 * Loads the content screens' feeds and keeps them in state flows and the MVI UiState, pages them
 * on scroll, and records the user's suggest-more or suggest-less choices. Actions arrive at
 * onAction, which launches a coroutine in viewModelScope for each one. The private loaders build a
 * ContentPageRequest keyed by the session id, falling back to the device id, then collect the
 * Result flow of a use case. Each paged feed keeps its own page counter and in-flight flag: the
 * home or section feed, the Watch and videos modules, and the /videos feed. Explore modules carry
 * per-content suggestMore and suggestLess flags, which are rewritten by copying the module list.
 * On creation the view model loads the home feed and, once per process, builds the video page.
 */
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
import com.dorrino.na.core.ui.strings.AppStrings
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
import kotlinx.coroutines.flow.filterIsInstance
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.launch

/**
 * Hilt supplies every dependency; connectionManager is read only while connectionState is built,
 * so it is not kept as a property.
 */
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

    /** The items the Video tab turned into its videos, kept beside them. */
    var contentItems: List<Item> = emptyList()

    private var loadedItemCount = 0

    /**
     * Shared by loadPageModules and loadExploreContentList; each sets it true on start and false
     * once its collect ends.
     */
    private val _loading = MutableStateFlow(false)
    val loading: StateFlow<Boolean> = _loading.asStateFlow()
    private val _suggestions = MutableStateFlow<List<String>>(emptyList())
    val suggestions: StateFlow<List<String>> = _suggestions.asStateFlow()

    /**
     * Replaced with a copy of the growing sections list on each added carousel, so collectors get
     * a new list every time.
     */
    private val _carousels = MutableStateFlow<List<Section>>(emptyList())
    val carousels: StateFlow<List<Section>> = _carousels.asStateFlow()

    private val _searchText = MutableStateFlow("")
    val searchText: StateFlow<String> = _searchText.asStateFlow()

    /**
     * Exposed as the MutableStateFlow itself; loadContentList replaces its value on every
     * successful result.
     */
    private val _contentList = MutableStateFlow<List<Item>>(emptyList())
    val contentList = _contentList

    /**
     * The last page of currentPath's feed that has been appended. It is reset to 1 by LoadContent
     * and RefreshContent and advanced by loadInfiniteContent only after a page succeeds.
     */
    private var pageNumber = 1
    /**
     * Lets only one LoadInfiniteContent load run at a time; it is cleared in a finally, so a
     * thrown error does not block later pages.
     */
    private var infiniteLoading = false

    /**
     * The flattened content of every module on the /videos pages loaded so far.
     */
    private val _videoFeed = MutableStateFlow<List<Item>>(emptyList())
    val videoFeed: StateFlow<List<Item>> = _videoFeed.asStateFlow()

    /**
     * The last /videos page shown: 0 before any LoadVideoFeed, which sets it to 1. A
     * LoadMoreVideoFeed sent first would therefore ask for page 0 + 1 = 1.
     */
    private var videoPage: Int = 0
    /**
     * One flag guards both the first-page and the next-page /videos loads, so neither starts while
     * the other runs.
     */
    private var videoFeedLoading: Boolean = false

    private val _uiState = MutableStateFlow<UiState<ContentUiModel>>(UiState.Loading)
    /**
     * Exposes the same flow as uiState under a second name.
     */
    val uiStateFlow = uiState

    /**
     * The screen stays in Loading until the first home-feed result calls setState.
     */
    override fun createInitialState(): UiState<ContentUiModel> = UiState.Loading

    /**
     * Reads false until the connection flow emits; WhileSubscribed stops the upstream while
     * nothing collects.
     */
    val connectionState: StateFlow<Boolean> = connectionManager.observeConnectionState()
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(), false)

    /**
     * Shared by loadExploreContentList, loadPageModules (Watch and videos paths) and the
     * suggestion updates, so whichever load finishes last decides what is shown.
     */
    private val _explore = MutableStateFlow<List<Module>>(emptyList())
    val explore: StateFlow<List<Module>> = _explore.asStateFlow()
    private val _section = MutableStateFlow<List<Section>>(emptyList())
    val section: StateFlow<List<Section>> = _section.asStateFlow()

    private val _promoList = MutableStateFlow<List<Item>>(emptyList())
    val promoList: StateFlow<List<Item>> = _promoList.asStateFlow()

    /**
     * Has no replay and no buffer, so emit waits for the current collectors, and an event emitted
     * while none is collecting is dropped.
     */
    private val _events = MutableSharedFlow<ContentUiEvent>()
    val events: SharedFlow<ContentUiEvent> = _events.asSharedFlow()

    private val _feedModules = MutableStateFlow<List<Module>>(emptyList())

    /** The modules of the loaded feed, pages appended in order. */
    val feedModules: StateFlow<List<Module>> = _feedModules.asStateFlow()

    /**
     * True only during a loadContent with reset set; every loadContent sets it back to false when
     * it ends.
     */
    private val _isRefreshing = MutableStateFlow(false)
    val isRefreshing: StateFlow<Boolean> = _isRefreshing.asStateFlow()

    private val _lastUpdated = MutableStateFlow<Long?>(null)

    /** When the feed was last loaded (epoch millis), null before the first load. */
    val lastUpdated: StateFlow<Long?> = _lastUpdated.asStateFlow()

    /** The featured content is bookmarked (bookmarking is the article screen's). */
    val isBookmarked: StateFlow<Boolean> = MutableStateFlow(false).asStateFlow()

    /** The messages the screen shows in a snackbar. */
    val snackbarMessages: Flow<String> = events.filterIsInstance<ContentUiEvent.ShowError>().map { it.message }

    /**
     * Set by loadContent before its request; loadInfiniteContent refuses any other id, so a stale
     * scroll cannot append pages to a different section.
     */
    private var currentPath = HOME_PATH
    /**
     * Taken from the last successful first-page load; the default of 1 makes loadInfiniteContent
     * do nothing until a first page has loaded.
     */
    private var totalPages = 1

    /**
     * Paging state for loadPageModules (Watch and videos paths), read by loadMoreWatchContent to
     * pick the next page.
     */
    private var modulesPage = 0
    private var modulesTotalPages = 1
    private var modulesLoading = false

    init {
        viewModelScope.launch {
            // The home feed load starts as soon as the view model exists, before any screen action
            // arrives.
            observeInitialData()
        }
        // The video page is built only once per process.
        if (!promoLoadStarted) {
            // The flag lives in the companion, so every instance shares it. It is set before the
            // coroutine starts, so an instance created while a build is still running also skips
            // the build.
            promoLoadStarted = true
            viewModelScope.launch {
                val deviceId = deviceIdProvider.getDeviceId()
                // The request's userId is the session id, or an empty string when no session id
                // has been stored.
                val clientId = sessionManager.sessionIdFlow.first() ?: ""
                // The build's emissions are collected and discarded; only the call itself is
                // wanted here.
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
        // userId prefers the session id; deviceId is always the device id, unlike in
        // buildContentPageRequest.
        val sessionGuid = sessionManager.sessionIdFlow.first() ?: clientId
        return ContentPageRequest(
            siteId = "523".toInt(),
            userId = sessionGuid,
            type = "pageData",
            url = "/videos",
            name = "videos",
            dataType = "",
            requestingSiteId = "",
            contentId = "",
            deviceId = clientId,
            pageNumber = page.toString(),
        )
    }

    // Sends the user's suggestion for a content item; when the stored interaction
    // already matches the selection, a type-2 request is sent instead.
    private suspend fun updateUserInteractions(suggestion: Suggestions, contentId: String) {
        // Always a type-4 request; only suggestMore changes.
        fun createRequest(suggestMore: Boolean) =
            UpdateUserInteractionsUseCase.Request(
                4,
                contentId = contentId,
                suggestMore = suggestMore
            )

        // Only the first emission is read. An error, an empty flow or a missing interaction leaves
        // this null, and a fresh type-4 request follows.
        val interaction = getUserInteractionsUseCase(
            GetUserInteractionsUseCase.Request(contentId)
        ).firstOrNull().let { it as? Result.Success }?.data?.interaction
        // With a stored interaction that already matches the choice, a type-2 request is sent with
        // suggestMore false. Otherwise a type-4 request is sent, with suggestMore true
        // only for SUGGEST_MORE.
        val request = if (interaction != null) {
            // && binds tighter than ||. Example: stored suggested=true with SUGGEST_MORE gives
            // type 2; stored true with SUGGEST_LESS gives type 4 with suggestMore=false.
            if (interaction.suggested == true && suggestion == Suggestions.SUGGEST_MORE ||
                interaction.suggested == false && suggestion == Suggestions.SUGGEST_LESS
            ) {
                UpdateUserInteractionsUseCase.Request(
                    2, contentId = contentId, suggestMore = false
                )
            } else {
                createRequest(suggestion == Suggestions.SUGGEST_MORE)
            }
        } else {
            createRequest(suggestion == Suggestions.SUGGEST_MORE)
        }
        // Every emission is logged, whether it is a success or an error.
        updateUserInteractionsUseCase(request).collect { updateInteractionsCollector(suggestion) }
    }

    /**
     * Builds the request for one page of the section at [path].
     */
    private suspend fun buildContentPageRequest(
        path: String,
        page: Int,
    ): ContentPageRequest {
        // The session id is used when present, else the device id; unlike the video feed request,
        // no deviceId field is set here.
        val sessionGuid = sessionManager.sessionIdFlow.first() ?: deviceIdProvider.getDeviceId()
        return ContentPageRequest(
            siteId = "523".toInt(),
            userId = sessionGuid,
            url = "/$path",
            name = path,
            dataType = "",
            requestingSiteId = "",
            contentId = "",
            pageNumber = page.toString(),
        )
    }

    /**
     * Loads a video carousel for each item, named by its most specific friendly name.
     */
    fun getVideoCarousels(items: List<SstsItem?>) {
        // Carousels load one after another inside this coroutine, so their order follows items;
        // sections belongs to this call alone.
        viewModelScope.launch {
            val sections = ArrayList<Section>()
            for (item in items) {
                // The most specific name wins: subtopic, then topic, then subsection, then
                // section. Null items and items with no name are skipped.
                val friendlyName = item?.subtopicFriendlyName
                    ?: item?.topicFriendlyName
                    ?: item?.subsectionFriendlyName
                    ?: item?.sectionFriendlyName
                if (friendlyName != null) {
                    val request = ContentListRequest("523", 10, "video", friendlyName)
                    // Each emission becomes a list of items, with errors mapped to an empty list,
                    // which addCarousel drops.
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

    /**
     * Each branch launches its own coroutine or only sets state, so onAction returns at once.
     */
    override fun onAction(action: ContentUiAction) {
        when (action) {
            is ContentUiAction.LoadContent -> {
                val categoryId = action.id
                // The page counter and contentItems are reset before the first page loads. Because
                // reset is false, a failure turns the screen into the Error state.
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
                // One next-page request runs at a time; the page advances only once it loads.
                if (!infiniteLoading) {
                    infiniteLoading = true
                    viewModelScope.launch {
                        try { loadInfiniteContent(id) } finally { infiniteLoading = false }
                    }
                }
            }

            is ContentUiAction.RefreshContent -> {
                // reset=true: if content is already shown, a failed refresh only emits a snackbar
                // error and keeps the feed.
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
                    videoFeedLoading = true
                    // The page is set to 1 and the feed cleared before the request, so the list is
                    // empty until page 1 arrives.
                    videoPage = 1
                    _videoFeed.value = emptyList()
                    viewModelScope.launch { loadVideoFeed(page = videoPage) }
                }
            }

            is ContentUiAction.LoadMoreVideoFeed -> {
                // Infinite scroll: fetch the next page.
                if (!videoFeedLoading) {
                    videoFeedLoading = true
                    // videoPage advances only inside loadMoreVideoFeed on success, so a page that
                    // fails is requested again next time.
                    viewModelScope.launch { loadMoreVideoFeed(page = videoPage + 1) }
                }
            }

            is ContentUiAction.SuggestionSelected -> {
                viewModelScope.launch {
                    // handleAction launches the interaction update in a further coroutine of its
                    // own.
                    handleAction(action)
                }
            }

            is ContentUiAction.UpsertSuggestionSelected -> {
                // Only a selection is applied; a deselect leaves explore unchanged.
                if (action.isSelected) {
                    // Each module and content is copied, so _explore gets a new list and emits.
                    _explore.value = _explore.value.map { module ->
                        module.copy(contentList = module.contentList.map { content ->
                            if (content.id != action.contentId) return@map content
                            when (action.suggestion) {
                                // Toggles the choice. Example: suggestMore=true becomes false with
                                // suggestLess=false, so choosing the same option twice clears it.
                                Suggestions.SUGGEST_MORE -> content.copy(suggestMore = !content.suggestMore, suggestLess = false)
                                Suggestions.SUGGEST_LESS -> content.copy(suggestLess = !content.suggestLess, suggestMore = false)
                                else -> content
                            }
                        })
                    }
                }
            }

        }
    }

    /**
     * Reloads whichever path loadContent last set, starting from its first page.
     */
    fun refreshContent() = onAction(ContentUiAction.RefreshContent(currentPath))

    fun isContentLoaded(): Boolean = uiState.value is UiState.Success

    /** The Watch page's modules, first page, into [explore]. */
    fun fetchWatchContent() {
        viewModelScope.launch { loadPageModules(WATCH_PATH, 1) }
    }

    /** The Watch page's next page of modules, added to [explore]; the first while none is shown. */
    fun loadMoreWatchContent() {
        // Example: modulesPage=2 and modulesTotalPages=3 give next=3; once page 3 loads, next=4 >
        // 3, so nothing more is requested.
        if (modulesLoading) return
        val next = if (_explore.value.isEmpty()) 1 else modulesPage + 1
        if (next > modulesTotalPages) return
        modulesLoading = true
        viewModelScope.launch {
            try { loadPageModules(WATCH_PATH, next) } finally { modulesLoading = false }
        }
    }

    /** The Video tab's feed: the videos page's modules, into [explore]. */
    fun fetchVideoTabContent() {
        viewModelScope.launch { loadPageModules(VIDEOS_PATH, 1) }
    }

    private suspend fun loadPageModules(path: String, page: Int) {
        // Nothing here is guarded by modulesLoading, so fetchWatchContent and fetchVideoTabContent
        // can overlap with loadMoreWatchContent.
        _loading.value = true
        getContentUseCase(GetContentUseCase.Request(buildContentPageRequest(path, page))).collect { result ->
            when (result) {
                is Result.Success -> {
                    val loaded = result.data.page
                    modulesPage = page
                    modulesTotalPages = loaded.totalPages
                    // Page 1 replaces explore; later pages are appended in the order they load.
                    _explore.value = if (page == 1) loaded.modules else _explore.value + loaded.modules
                    // The UiState holds only this page's conversion, not the full explore list.
                    setState(UiState.Success(contentConverter.convert(loaded)))
                }
                is Result.Error -> setState(UiState.Error(result.exception.message.orEmpty()))
            }
        }
        // Cleared after the flow completes, whatever the result was.
        _loading.value = false
    }

    override fun handleAction(action: ContentUiAction) {
        if (action is ContentUiAction.SuggestionSelected) {
            // Only SuggestionSelected is handled here; every other action is ignored.
            viewModelScope.launch { updateUserInteractions(action.suggestion, action.contentId) }
        }
    }

    /** The home feed loads as soon as the screen's view model is made. */
    private suspend fun observeInitialData() = loadContent(reset = false, id = HOME_PATH)

    /** The first page of [id]; [reset] marks a refresh (pull or retry), which keeps the shown feed on failure. */
    private suspend fun loadContent(reset: Boolean, id: String) {
        // currentPath is set before the request, so scroll requests for the old path stop at once.
        currentPath = id
        if (reset) _isRefreshing.value = true
        loadingTracker.track(id) {
            getContentUseCase(GetContentUseCase.Request(buildContentPageRequest(id, 1))).collect { result ->
                when (result) {
                    is Result.Success -> {
                        val page = result.data.page
                        totalPages = page.totalPages
                        // The first page replaces every earlier module; later pages are appended
                        // by loadInfiniteContent.
                        _feedModules.value = page.modules
                        _lastUpdated.value = System.currentTimeMillis()
                        setState(UiState.Success(contentConverter.convert(page)))
                        // Signalled after every successful first page, including refreshes.
                        homeLoadedSignal.markLoaded()
                    }
                    is Result.Error -> if (reset && isContentLoaded()) {
                        _events.emit(ContentUiEvent.ShowError(context.getString(R.string.error_something_went_wrong)))
                    } else {
                        setState(UiState.Error(result.exception.message.orEmpty()))
                    }
                }
            }
        }
        // Runs after every load, so it is also false after a non-refresh load.
        _isRefreshing.value = false
    }

    /** The next page of [id] (the one after pageNumber, which advances once it loads), appended to the feed; none past the last. */
    private suspend fun loadInfiniteContent(id: String) {
        // Example: pageNumber=1 and totalPages=3 request page 2, and success sets pageNumber=2. At
        // pageNumber=3, page 4 > 3 and the call returns.
        val page = pageNumber + 1
        if (page > totalPages || id != currentPath) return
        getContentUseCase(GetContentUseCase.Request(buildContentPageRequest(id, page))).collect { result ->
            if (result !is Result.Success) return@collect
            pageNumber = page
            val next = result.data.page
            _feedModules.value = _feedModules.value + next.modules
            // When the state is not Success, modules are still appended, but no sections are
            // added.
            val shown = (uiState.value as? UiState.Success)?.data ?: return@collect
            setState(UiState.Success(shown.copy(sections = shown.sections + contentConverter.convert(next).sections)))
        }
    }

    private suspend fun loadContentList(request: ContentListRequest) {
        // Errors are ignored, so the previous list stays.
        contentListUseCase(GetContentListUseCase.Request(request)).collect { result ->
            if (result is Result.Success) _contentList.value = contentListConverter.convert(result.data.list)
        }
    }

    private suspend fun getSstsPath() {
        // Carousels load only on a successful path result; getVideoCarousels then launches its own
        // coroutine.
        sstsPathUseCase(GetSstsPathUseCase.Request("523")).collect { result ->
            if (result is Result.Success) getVideoCarousels(result.data.items)
        }
    }

    private suspend fun loadExploreContentList() {
        _loading.value = true
        // The first page of "explore" replaces explore; errors leave the current modules in place.
        getContentUseCase(GetContentUseCase.Request(buildContentPageRequest("explore", 1))).collect { result ->
            if (result is Result.Success) _explore.value = result.data.page.modules
        }
        _loading.value = false
    }

    private suspend fun loadVideoFeed(page: Int) {
        getContentUseCase(GetContentUseCase.Request(buildVideoFeedRequest(page))).collect { result ->
            if (result is Result.Success) _videoFeed.value = result.data.page.modules.flatMap { it.contentList }
        }
        // The flag is cleared only after the flow completes, so no more-page request overlaps this
        // one.
        videoFeedLoading = false
    }

    private suspend fun loadMoreVideoFeed(page: Int) {
        getContentUseCase(GetContentUseCase.Request(buildVideoFeedRequest(page))).collect { result ->
            if (result is Result.Success) {
                videoPage = page
                // A successful page is appended after the items already shown; a failure leaves
                // the feed and videoPage unchanged.
                _videoFeed.value = _videoFeed.value + result.data.page.modules.flatMap { it.contentList }
            }
        }
        videoFeedLoading = false
    }

    /** The user's stored suggestion for [content], into the explore modules that list it. */
    private suspend fun loadSuggestionLocally(content: Content) {
        // Returns with no change when there is no Success, no interaction, or suggested is null.
        val stored = (getUserInteractionsUseCase(GetUserInteractionsUseCase.Request(content.id)).firstOrNull() as? Result.Success)
            ?.data?.interaction?.suggested ?: return
        _explore.value = _explore.value.map { module ->
            module.copy(contentList = module.contentList.map {
                // stored=true sets suggestMore=true and suggestLess=false; stored=false sets the
                // reverse. Every module that lists the content is updated.
                if (it.id != content.id) it else it.copy(suggestMore = stored, suggestLess = !stored)
            })
        }
    }

    private fun updateInteractionsCollector(suggestion: Suggestions) {
        logger.d("User interaction stored: $suggestion")
    }

    private fun toCarouselItems(result: Result<GetContentListUseCase.Response>): List<Item> =
        (result as? Result.Success)?.data?.list?.let(contentListConverter::convert).orEmpty()

    private fun addCarousel(friendlyName: String, sections: ArrayList<Section>, items: List<Item>) {
        // Empty carousels are skipped, so a friendly name with no videos gets no section.
        if (items.isEmpty()) return
        sections.add(Section(friendlyName, items))
        // A copy is published because sections keeps growing while later carousels load.
        _carousels.value = sections.toList()
    }

    fun onPromoLoadError() {
        // The error goes through events, so it reaches snackbarMessages only while that flow is
        // collected.
        viewModelScope.launch {
            _events.emit(
                ContentUiEvent.ShowError(context.getString(R.string.error_something_went_wrong))
            )
        }
    }

    companion object {
        /**
         * Held in the companion, so it spans every instance of this view model for the life of the
         * process.
         */
        private var promoLoadStarted = false

        const val HOME_PATH = "home"
        const val WATCH_PATH = "watch"
        const val VIDEOS_PATH = "videos"
    }
}
