package com.dorrino.na.feature.explore.ui.preload

import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Inject
import javax.inject.Singleton

/** Fetches the explore page ahead of the Explore screen, which shows it without waiting. */
@Singleton
class ExplorePagePreloader @Inject constructor(
    internal val sessionManager: SessionManager,
    internal val deviceIdProvider: DeviceIdProvider,
    internal val getContentUseCase: GetContentUseCase,
) {
    /** The explore page last fetched ahead, or null. */
    var preloadedPage: ContentPage? = null
        private set

    internal fun cachePreloadedPage(page: Result<GetContentUseCase.Response>) {
        if (page is Result.Success) preloadedPage = page.data.page
    }

    /** Fetches the page unless it is already at hand. */
    suspend fun preload() {
        if (preloadedPage == null) preloadIfNeeded()
    }
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ExplorePreloaderEntryPoint {
    fun explorePagePreloader(): ExplorePagePreloader
}
