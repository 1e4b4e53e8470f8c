package com.dorrino.na.feature.explore.ui.viewmodel

import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.content.pageget.Module
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import kotlinx.coroutines.flow.first

/** A topic's page: loading, or its modules so far (and whether the next page is on its way). */
sealed class TopicPageState {
    data object Loading : TopicPageState()

    data class DisplayTopics(val topics: List<Module>, val isLoadingMore: Boolean = false) : TopicPageState()
}

sealed class TopicUiEvent {
    data class Error(val message: String) : TopicUiEvent()
}

/** One page of the topic, or the failure. */
private suspend fun SelectedTopicViewModel.fetchPage(pageNumber: Int): Result<GetContentUseCase.Response> =
    getContentUseCase(GetContentUseCase.Request(buildRequest(pageNumber))).first()

private fun SelectedTopicViewModel.hasNextPage(page: ContentPage) = page.pageNumber < page.totalPages

/** The topic's first page; a failure shows no topics and reports the error. */
internal suspend fun loadContentOf(viewModel: SelectedTopicViewModel) = with(viewModel) {
    when (val result = fetchPage(1)) {
        is Result.Success -> {
            hasMore = hasNextPage(result.data.page)
            mutableState.value = TopicPageState.DisplayTopics(result.data.page.modules)
        }
        is Result.Error -> {
            mutableState.value = TopicPageState.DisplayTopics(emptyList())
            mutableEvents.emit(TopicUiEvent.Error(result.exception.message ?: "Failed to load content."))
        }
    }
}

/** The next page, appended to what is shown. */
internal suspend fun loadMoreContent(viewModel: SelectedTopicViewModel, current: TopicPageState.DisplayTopics) = with(viewModel) {
    mutableIsLoadingMore.value = true
    mutableState.value = current.copy(isLoadingMore = true)
    try {
        when (val result = fetchPage(page + 1)) {
            is Result.Success -> {
                page += 1
                hasMore = hasNextPage(result.data.page)
                mutableState.value = TopicPageState.DisplayTopics(current.topics + result.data.page.modules)
            }
            is Result.Error -> emitLoadMoreError(current)
        }
    } finally {
        mutableIsLoadingMore.value = false
    }
}

/** The first page again, in place of what is shown; on failure what is shown stays. */
internal suspend fun refreshContent(viewModel: SelectedTopicViewModel, current: TopicPageState.DisplayTopics) = with(viewModel) {
    when (val result = fetchPage(1)) {
        is Result.Success -> {
            page = 1
            hasMore = hasNextPage(result.data.page)
            mutableState.value = TopicPageState.DisplayTopics(result.data.page.modules)
        }
        is Result.Error -> {
            mutableState.value = current
            mutableEvents.emit(TopicUiEvent.Error(result.exception.message ?: "Failed to refresh content."))
        }
    }
}
