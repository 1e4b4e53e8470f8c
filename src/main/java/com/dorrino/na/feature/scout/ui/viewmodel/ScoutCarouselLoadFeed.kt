package com.dorrino.na.feature.scout.ui.viewmodel

import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.usecase.content.GetContentListUseCase
import kotlinx.coroutines.flow.map

/**
 * Loads the feed through the content list use case (station "523", 20 items,
 * "text,video" of "local/crime"), maps each result and collects it in the view model.
 */
internal suspend fun ScoutCarouselViewModel.runFeedLoad() {
    val request = ContentListRequest("523", 20, "text,video", "local/crime")

    // collect suspends until the use case's flow completes, so this function returns only after
    // the last mapped result is collected.
    contentListUseCase.invoke(GetContentListUseCase.Request(request))
        .map { listRequest -> map(listRequest) }
        .collect { listRequest -> collect(listRequest = listRequest) }
}
