/*
 * Turns the first page the content flow emits into a Video event. The module item whose id matches
 * the link's asset id is packed as a Gson-serialized NotificationContent.
 */
package com.dorrino.na.core.ui.deepLink

import com.google.gson.Gson
import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.usecase.content.GetContentUseCase
import com.dorrino.na.feature.video.ui.nav.NotificationContent
import com.dorrino.na.feature.video.ui.nav.NotificationVideoUrl
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first

/** A deep-linked video's page (the engine's article page of it) as the event that plays it in the Video tab. */
class FullContentConverter @Inject constructor() {
    suspend fun convert(page: Flow<Result<GetContentUseCase.Response>>, data: DeepLinkData): DeepLinkNavigationEvent {
        // Only the first emission is read; later ones are ignored.
        val result = page.first()
        // An error result, empty modules or no matching id all end as Unknown.
        val content = (result as? Result.Success)?.data?.page?.modules.orEmpty()
            .flatMap { it.contentList }
            .firstOrNull { it.id == data.assetId }
            ?: return DeepLinkNavigationEvent.Unknown
        val video = NotificationContent(
            title = content.title,
            description = content.shortDescription,
            credit = content.credit,
            videoUrls = listOf(NotificationVideoUrl(content.url)),
            publishedUtc = content.datePublished,
        )
        return DeepLinkNavigationEvent.Video(content.id, Gson().toJson(video))
    }
}
