package com.dorrino.na.feature.explore.ui.preload

import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import kotlinx.coroutines.flow.first

/**
 * Requests the explore page, using the stored session id or else the device id as user id.
 */
internal suspend fun ExplorePagePreloader.preloadIfNeeded() {
    // first() reads only the currently stored id; a device id is obtained only when none is
    // stored.
    val deviceId = sessionManager.deviceIdKey.first() ?: deviceIdProvider.getOrCreate()
    val contentRequest = ContentPageRequest(
        siteId = "523".toInt(),
        userId = deviceId,
        url = "/explore",
        name = "explore",
        dataType = "",
        requestingSiteId = "",
        contentSiteId = "523",
    )
    // Every page the flow emits is cached, and this suspends until the flow completes.
    getContentUseCase(GetContentUseCase.Request(contentRequest)).collect { page ->
        cachePreloadedPage(page)
    }
}
