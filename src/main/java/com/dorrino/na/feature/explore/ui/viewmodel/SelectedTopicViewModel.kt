/*
 * Loads a topic's content page by page for the UI, exposing page state, one-off error events and a
 * load-more flag as flows. load starts a fresh fetch, loadMore appends the next page and refresh
 * reloads from page one; each launches its work in viewModelScope and keeps the Job so a later
 * load or refresh can cancel it. The paging fields and flows are internal because the helper
 * functions launched here receive this view model and update them directly.
 */
package com.dorrino.na.feature.explore.ui.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@HiltViewModel
class SelectedTopicViewModel @Inject constructor(
    internal val getContentUseCase: GetContentUseCase,
    private val sessionManager: SessionManager,
    private val deviceIdProvider: DeviceIdProvider,
) : ViewModel() {

    internal val mutableState = MutableStateFlow<TopicPageState>(TopicPageState.Loading)
    val state: StateFlow<TopicPageState> = mutableState.asStateFlow()

    internal val mutableEvents = MutableSharedFlow<TopicUiEvent>()
    val events: SharedFlow<TopicUiEvent> = mutableEvents.asSharedFlow()

    internal val mutableIsLoadingMore = MutableStateFlow(false)
    val isLoadingMore: StateFlow<Boolean> = mutableIsLoadingMore.asStateFlow()

    /**
     * page and hasMore are reset to 1 and true by both load and refresh, so a new topic or a
     * refresh always starts from the first page.
     */
    internal var page = 1
    internal var hasMore = true
    private var topicName: String = ""
    private var topicPath: String = ""
    private var currentJob: Job? = null

    fun load(
        topicName: String,
        topicPath: String,
    ) {
        // Cancelling the running job first stops a fetch for the previous topic from writing its
        // results after the new topic's Loading state.
        currentJob?.cancel()
        page = 1
        hasMore = true
        this.topicName = topicName
        this.topicPath = topicPath
        mutableState.value = TopicPageState.Loading
        currentJob = viewModelScope.launch { loadContentOf(this@SelectedTopicViewModel) }
    }

    fun loadMore() {
        val current = mutableState.value as? TopicPageState.DisplayTopics ?: return
        // A page is requested only while topics are displayed, no load-more is in progress by
        // either flag, and more pages remain; otherwise the call does nothing.
        if (current.isLoadingMore || !hasMore || mutableIsLoadingMore.value) return

        currentJob = viewModelScope.launch { loadMoreContent(this@SelectedTopicViewModel, current) }
    }

    fun refresh() {
        // Refresh is ignored while a load-more is running and when no topics are displayed yet,
        // such as during the initial Loading state.
        if (mutableIsLoadingMore.value) return
        val current = mutableState.value as? TopicPageState.DisplayTopics ?: return
        currentJob?.cancel()
        page = 1
        hasMore = true
        currentJob = viewModelScope.launch { refreshContent(this@SelectedTopicViewModel, current) }
    }

    internal suspend fun emitLoadMoreError(current: TopicPageState.DisplayTopics) {
        mutableState.value = current.copy(isLoadingMore = false)
        // The events flow has no replay, so this message reaches only collectors that are
        // subscribed when it is emitted.
        mutableEvents.emit(TopicUiEvent.Error("Failed to load more content."))
    }

    /**
     * Until load has run, topicPath and topicName are empty strings, so requests built before then
     * carry an empty url and content id.
     */
    internal suspend fun buildRequest(pageNumber: Int): ContentPageRequest {
        val companyId = "523".toInt()
        // Uses the first value of the session id flow; a null value falls back to the device id.
        val sessionId = sessionManager.sessionIdFlow.first() ?: deviceIdProvider.getDeviceId()
        return ContentPageRequest(
            siteId = companyId,
            userId = sessionId,
            url = topicPath,
            contentId = topicName,
            dataType = "",
            name = "",
            contentSiteId = "523",
            pageNumber = pageNumber.toString(),
        )
    }
}
