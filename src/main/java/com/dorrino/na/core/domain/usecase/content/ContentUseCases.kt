/*
 * Content-engine use cases, all on the same page repository and the base UseCase flow. Each
 * Request wraps its input, and process makes one repository call and maps each emission into a
 * Response. Most pass the repository's model straight through. The article lookup builds a
 * full-content request from a page request. The interaction update first turns its type code and
 * flag into an event name string.
 */
package com.dorrino.na.core.domain.usecase.content

import com.dorrino.na.core.data.repository.ContentPageRepositoryImpl
import com.dorrino.na.core.domain.entity.content.full.FullContentModel
import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.domain.entity.content.list.ContentListResponse
import com.dorrino.na.core.domain.entity.content.pageget.BuildPageRequest
import com.dorrino.na.core.domain.entity.content.pageget.ContentPage
import com.dorrino.na.core.domain.entity.content.pageget.ContentPageRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import com.dorrino.na.core.networking.api.UserInteraction
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** One page of a section (its modules). */
class GetContentUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetContentUseCase.Request, GetContentUseCase.Response>(configuration, logger) {
    /**
     * Wraps the page request unchanged so it fits the UseCase.Request bound.
     */
    data class Request(val request: ContentPageRequest) : UseCase.Request

    /**
     * The page exactly as the repository emits it.
     */
    data class Response(val page: ContentPage) : UseCase.Response

    /**
     * One repository call per execution; an error there becomes a Result.Error in the base class.
     */
    override fun process(request: Request): Flow<Response> = repository.getPage(request.request).map { Response(it) }
}

/** A full article (or video) page, by the content id and site of the page request. */
class GetArticleUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetArticleUseCase.Request, GetArticleUseCase.Response>(configuration, logger) {
    /**
     * Reuses the page request type, but process reads only its contentId and contentSiteId.
     */
    data class Request(val request: ContentPageRequest) : UseCase.Request

    /**
     * The full article or video; for a video, toVideoModel turns this model into a playable
     * VideoModel.
     */
    data class Response(val fullContent: FullContentModel) : UseCase.Response

    /**
     * Builds a FullContentRequest from the content id and then the site id, in that order, and
     * wraps each full model the repository emits.
     */
    override fun process(request: Request): Flow<Response> =
        repository.getFullContent(
            com.dorrino.na.core.domain.entity.content.full.FullContentRequest(request.request.contentId, request.request.contentSiteId),
        ).map { Response(it) }
}

/** The newest content under a path. */
class GetContentListUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetContentListUseCase.Request, GetContentListUseCase.Response>(configuration, logger) {
    /**
     * The list request goes to the repository as given, and the list comes back unchanged in the
     * Response.
     */
    data class Request(val request: ContentListRequest) : UseCase.Request

    data class Response(val list: ContentListResponse) : UseCase.Response

    override fun process(request: Request): Flow<Response> = repository.getContentList(request.request).map { Response(it) }
}

/** Builds (and returns) the engine's page for a type and name, such as the videos page. */
class BuildVideoPageUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<BuildVideoPageUseCase.Request, BuildVideoPageUseCase.Response>(configuration, logger) {
    /**
     * The page type and name to build travel inside the BuildPageRequest.
     */
    data class Request(val request: BuildPageRequest) : UseCase.Request

    data class Response(val page: ContentPage) : UseCase.Response

    /**
     * Wraps each page the build call emits into a Response.
     */
    override fun process(request: Request): Flow<Response> = repository.buildPage(request.request).map { Response(it) }
}

/** The user's stored suggestion for one item, or null. */
class GetUserInteractionsUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<GetUserInteractionsUseCase.Request, GetUserInteractionsUseCase.Response>(configuration, logger) {
    /**
     * Only the item id is needed to read a stored interaction.
     */
    data class Request(val itemId: String) : UseCase.Request

    /**
     * Nullable, so "nothing stored" arrives as a successful Response holding null, not as an
     * error.
     */
    data class Response(val interaction: UserInteraction?) : UseCase.Response

    override fun process(request: Request): Flow<Response> = repository.getUserInteraction(request.itemId).map { Response(it) }
}

/**
 * Stores a suggestion for an item. Type 2 clears the stored one; type 4 stores "suggest more" when
 * [Request.suggestMore] is true and "suggest less" when it is false.
 */
class UpdateUserInteractionsUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ContentPageRepositoryImpl,
    logger: Logger,
) : UseCase<UpdateUserInteractionsUseCase.Request, UpdateUserInteractionsUseCase.Response>(configuration, logger) {
    /**
     * type chooses between clearing and storing a suggestion; suggestMore is read only when type
     * is not CLEAR.
     */
    data class Request(val type: Int, val contentId: String, val suggestMore: Boolean) : UseCase.Request

    /**
     * The interaction the repository returns after the update.
     */
    data class Response(val interaction: UserInteraction) : UseCase.Response

    override fun process(request: Request): Flow<Response> {
        // The event name is picked before the call, and type 2 overrides the flag: (2, true) gives
        // "clear". Any other type, including 4, goes by suggestMore, so (4, false) gives
        // "suggestLess" and (7, true) gives "suggestMore".
        val eventType = when {
            request.type == CLEAR -> "clear"
            request.suggestMore -> "suggestMore"
            else -> "suggestLess"
        }
        // Sends the content id with the chosen event name and wraps each interaction the
        // repository emits.
        return repository.upsertUserInteraction(request.contentId, eventType).map { Response(it) }
    }

    private companion object {
        /**
         * Type code that clears the stored suggestion. It is private, so callers must pass the
         * literal 2.
         */
        const val CLEAR = 2
    }
}
