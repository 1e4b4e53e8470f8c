/*
 * Reduces one station-config fetch to a boolean. Only the first value of the repository flow is
 * read, and an exception or a null value both count as failure, so the flow emits exactly one
 * Response and logs errors instead of rethrowing them.
 */
package com.dorrino.na.core.domain.usecase.config

import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * Fetches the station config (siteId 523) and reports whether it could be loaded.
 */
class SyncAppConfigUseCase(
  configuration: UseCase.Configuration,
  private val configRepository: ConfigGetRepositoryImpl,
  private val logger: Logger
) : UseCase<SyncAppConfigUseCase.Request, SyncAppConfigUseCase.Response>(configuration, logger) {
  data class Request(
    val type: ConfigGetType? = null,
    val siteId: String = "523"
  ) : UseCase.Request

  data class Response(
    val success: Boolean
  ) : UseCase.Response

  override fun process(request: Request): Flow<Response> =
    flow {
      val result = try {
        // first() stops collecting after one value; a flow that ends empty throws
        // NoSuchElementException, which the catch below also turns into failure.
        configRepository.getStationConfig(
          request.type,
          request.siteId
        ).first()
      } catch (e: Exception) {
        logger.e("SyncAppConfigUseCase failed", e)
        null
      }
      // A null config from the repository is reported the same way as an exception, as success =
      // false.
      emit(Response(success = result != null))
    }
}
