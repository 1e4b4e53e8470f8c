package com.dorrino.na.core.domain.usecase.content

import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.entity.content.pageget.SstsItem
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import javax.inject.Inject

/** The section paths (section, subsection, topic, subtopic) of the content on a page. */
class GetSstsPathUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetSstsPathUseCase.Request, GetSstsPathUseCase.Response>(configuration, logger) {
    data class Request(val request: ContentPageRequest) : UseCase.Request

    data class Response(val items: List<SstsItem>) : UseCase.Response

    override fun process(request: Request): Flow<Response> = repository.getPage(request.request).map { page ->
        Response(
            page.modules.flatMap { it.contentList }
                .map { SstsItem(it.section, it.subsection, it.topic, it.subtopic) }
                .distinct(),
        )
    }
}

/** The newest videos filed under a section's friendly name. */
class GetSstsListByFriendlyNameUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetSstsListByFriendlyNameUseCase.Request, GetSstsListByFriendlyNameUseCase.Response>(configuration, logger) {
    data class Request(val friendlyName: String) : UseCase.Request

    data class Response(val list: ContentListResponse) : UseCase.Response

    override fun process(request: Request): Flow<Response> =
        repository.getContentList(ContentListRequest("523", 10, "video", request.friendlyName)).map { Response(it) }
}
