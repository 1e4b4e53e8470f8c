package com.dorrino.na.core.domain.usecase

import com.dorrino.na.core.domain.entity.Result
import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.logger.Logger
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.map

/**
 * Base of the app's use cases: [process] holds the work; [execute] (or invoke) runs it on the
 * configured dispatcher and wraps each response, or the failure, in a [Result].
 */
abstract class UseCase<I : UseCase.Request, O : UseCase.Response>(
    private val configuration: Configuration,
    private val logger: Logger,
) {
    abstract fun process(request: I): Flow<O>

    fun execute(request: I): Flow<Result<O>> =
        process(request)
            .map<O, Result<O>> { Result.Success(it) }
            .flowOn(configuration.dispatcher)
            .catch { e ->
                logger.e("${this@UseCase::class.simpleName} failed", e)
                emit(Result.Error(UseCaseException.from(e)))
            }

    operator fun invoke(request: I): Flow<Result<O>> = execute(request)

    class Configuration(val dispatcher: CoroutineDispatcher)

    interface Request

    interface Response
}
