/*
 * Fetches the explore page content for an ExploreCategoriesViewModel: invoke builds a request
 * keyed to the current session id, or the device id when no session id is present, and passes
 * every emission of the content use case to a collector bound to the same view model.
 */
package com.dorrino.na.feature.explore.ui.viewmodel

import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import kotlinx.coroutines.flow.first

internal class ExploreCategoriesFetchOnDemand(private val viewModel: ExploreCategoriesViewModel) {

    suspend operator fun invoke() {
        val sessionId = viewModel.sessionManager.sessionIdFlow.first() ?: viewModel.deviceIdProvider.getDeviceId()
        val contentPageRequest = ContentPageRequest(
            siteId = "523".toInt(),
            userId = sessionId,
            contentId = "explore",
            dataType = "",
            name = "",
            url = "/explore",
            contentSiteId = "523",
        )

        // collect suspends until the use case flow completes, so invoke returns only after the
        // collector has handled the last emission.
        viewModel.getContentUseCase.execute(GetContentUseCase.Request(contentPageRequest)).collect(
            ExploreCategoriesFetchOnDemandCollector(viewModel),
        )
    }
}
