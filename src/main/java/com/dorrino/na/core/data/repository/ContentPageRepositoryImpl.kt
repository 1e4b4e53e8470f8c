package com.dorrino.na.core.data.repository

import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.bookmarks.Bookmark
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.full.FullContentRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.BuildPageRequest
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.networking.api.EngineApiService
import com.dorrino.na.core.networking.api.UserInteraction
import com.dorrino.na.core.networking.model.content.UserInteractionsUpsertRequest
import java.time.Instant
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/**
 * Content from the engine: pages, lists, full articles and videos, and the user's interactions
 * and bookmarks (kept under the device id). Failures reach collectors as [UseCaseException].
 */
@Singleton
class ContentPageRepositoryImpl @Inject constructor(
    private val engineApiService: EngineApiService,
    private val deviceIdProvider: DeviceIdProvider,
) {
    private fun <T> call(block: suspend () -> T): Flow<T> =
        flow { emit(block()) }.catch { throw UseCaseException.from(it) }

    fun getPage(request: ContentPageRequest): Flow<ContentPage> = call { engineApiService.getPage(request) }

    fun buildPage(request: BuildPageRequest): Flow<ContentPage> = call { engineApiService.buildPage(request) }

    fun getContentList(request: ContentListRequest): Flow<ContentListResponse> = call {
        engineApiService.getContentList(request.siteId, request.size, request.types, request.path, request.page)
    }

    fun getFullContent(request: FullContentRequest): Flow<FullContentModel> =
        call { engineApiService.getArticle(request.id, request.siteId) }

    fun getUserInteraction(itemId: String): Flow<UserInteraction?> = call {
        engineApiService.getUserInteractions(deviceIdProvider.getDeviceId(), "523").items.firstOrNull { it.itemId == itemId }
    }

    fun upsertUserInteraction(itemId: String, eventType: String): Flow<UserInteraction> = call {
        engineApiService.upsertUserInteractions(
            UserInteractionsUpsertRequest(
                userId = deviceIdProvider.getDeviceId(),
                userIdType = "deviceId",
                eventType = eventType,
                itemId = itemId,
                sentAt = Instant.now().toString(),
            ),
        )
    }

    fun getBookmarks(): Flow<List<Bookmark>> = call { engineApiService.getBookmarks(deviceIdProvider.getDeviceId()).items }

    fun addBookmark(bookmark: Bookmark): Flow<List<Bookmark>> = call {
        engineApiService.addBookmark(
            mapOf(
                "userId" to deviceIdProvider.getDeviceId(),
                "id" to bookmark.id,
                "siteId" to bookmark.siteId,
                "title" to bookmark.title,
                "fullAuthorByline" to bookmark.fullAuthorByline,
                "datePublished" to bookmark.datePublished,
                "primaryImageUrl" to bookmark.primaryImageUrl,
                "primaryImageSizes" to bookmark.primaryImageSizes,
            ),
        ).items
    }

    fun removeBookmark(id: String): Flow<List<Bookmark>> =
        call { engineApiService.deleteBookmark(id, deviceIdProvider.getDeviceId()).items }
}
