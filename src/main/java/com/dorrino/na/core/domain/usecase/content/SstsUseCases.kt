/*
 * Two use cases that read the newest-content list through the page repository. The first collects
 * the distinct section paths that a site's videos sit under. The second fetches the newest text
 * and video under one section's friendly name. Both build a ContentListRequest with a fixed count
 * and type string, then follow the base UseCase flow.
 */
package com.dorrino.na.core.domain.usecase.content

import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.SstsItem
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** The section paths (section, subsection, topic, subtopic) that a site's newest videos sit under. */
class GetSstsPathUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetSstsPathUseCase.Request, GetSstsPathUseCase.Response>(configuration, logger) {
    /**
     * Only the site is supplied; the count, type and path are fixed in process.
     */
    data class Request(val siteId: String) : UseCase.Request

    /**
     * Distinct path tuples, in the order their first item appears in the list.
     */
    data class Response(val items: List<SstsItem>) : UseCase.Response

    /**
     * Requests with 100, "video" and the root path "/", then keeps the four path parts of each
     * item. distinct relies on SstsItem equality, so items sharing all four values collapse to one
     * entry at the first one's position.
     */
    override fun process(request: Request): Flow<Response> =
        repository.getContentList(ContentListRequest(request.siteId, 100, "video", "/")).map { list ->
            Response(list.items.map { SstsItem(it.section, it.subsection, it.topic, it.subtopic) }.distinct())
        }
}

/** The newest content under a section's friendly name. */
class GetSstsListByFriendlyNameUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetSstsListByFriendlyNameUseCase.Request, GetSstsListByFriendlyNameUseCase.Response>(configuration, logger) {
    /**
     * The friendly name is sent as the path of the list request.
     */
    data class Request(val siteId: String, val friendlyName: String) : UseCase.Request

    data class Response(val list: ContentListResponse) : UseCase.Response

    /**
     * Requests with 20 and the types "text,video" under the friendly name, and passes the list
     * through unchanged.
     */
    override fun process(request: Request): Flow<Response> =
        repository.getContentList(ContentListRequest(request.siteId, 20, "text,video", request.friendlyName)).map { Response(it) }
}
