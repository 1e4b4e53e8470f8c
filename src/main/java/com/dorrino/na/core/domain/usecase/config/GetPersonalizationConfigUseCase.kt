/*
 * Wraps the repository's personalization-config flow for the use-case layer by turning each value
 * it emits into a Response. No fallback or error handling happens here, so errors from the
 * repository flow are not caught.
 */
package com.dorrino.na.core.domain.usecase.config

import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class GetPersonalizationConfigUseCase(
  configuration: UseCase.Configuration,
  private val configRepository: ConfigGetRepositoryImpl,
  private val logger: Logger
) : UseCase<GetPersonalizationConfigUseCase.Request, GetPersonalizationConfigUseCase.Response>(configuration, logger) {

  data class Request(val type: ConfigGetType, val siteId: String = "523") : UseCase.Request

  /**
   * The element type stays unchecked, so consumers must cast each topic themselves.
   */
  data class Response(val configTopics: List<*>) : UseCase.Response

  /**
   * One Response is produced per repository emission, in the same order; an empty repository flow
   * yields no Response.
   */
  override fun process(request: Request): Flow<Response> =
    configRepository.getPersonalizationConfig(request.type)
      .map { configTopics ->
        Response(configTopics)
      }
}
