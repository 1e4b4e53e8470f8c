/*
 * Keeps the explore page fetched before the Explore tab opens, in one app-wide instance that Hilt
 * injects or hands out through ExplorePreloaderEntryPoint. The fetch runs outside this class,
 * using the session, device id and use case it exposes. Its result is handed to
 * cachePreloadedPage.
 */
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

/** Loads the explore page ahead of the tab, once, and keeps it. */
@Singleton
class ExplorePagePreloader @Inject constructor(
    val sessionManager: SessionManager,
    val deviceIdProvider: DeviceIdProvider,
    val getContentUseCase: GetContentUseCase,
) {
    var preloadedPage: ContentPage? = null
        private set

    fun cachePreloadedPage(result: Result<GetContentUseCase.Response>) {
        // An error leaves the earlier page, or null, in place.
        if (result is Result.Success) preloadedPage = result.data.page
    }
}

@EntryPoint
@InstallIn(SingletonComponent::class)
interface ExplorePreloaderEntryPoint {
    fun explorePagePreloader(): ExplorePagePreloader
}
