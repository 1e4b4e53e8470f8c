/*
 * Account changes. ChangePasswordUseCase follows the base UseCase flow and reads a flag from the
 * reply map. DeleteAccountUseCase stands outside that base class and chains two repository calls
 * itself: deletion runs first, and each of its emissions starts the device-registration update.
 * Its outcome is Kotlin's standard Result, not the app's own Result type, so callers of the two
 * classes unwrap results differently.
 */
package com.dorrino.na.core.domain.usecase.account

import com.dorrino.na.core.data.repository.AccountRepositoryImpl
import com.dorrino.na.core.domain.entity.auth.ChangePasswordRequest
import com.dorrino.na.core.domain.entity.auth.DeleteAccountRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.UpdateDeviceRegistrationRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.UseCase
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flatMapConcat
import kotlinx.coroutines.flow.map

/** Changes the signed-in user's password; a wrong current password fails. */
class ChangePasswordUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: AccountRepositoryImpl,
    logger: Logger,
) : UseCase<ChangePasswordUseCase.Request, ChangePasswordUseCase.Response>(configuration, logger) {
    data class Request(val request: ChangePasswordRequest) : UseCase.Request

    /**
     * success is true only when the reply map holds the Boolean true under "changed"; a missing
     * key or any other value gives false without failing.
     */
    data class Response(val success: Boolean) : UseCase.Response

    override fun process(request: Request): Flow<Response> =
        repository.changePassword(request.request).map { Response(it["changed"] == true) }
}

/**
 * Deletes the account, then marks this device's registration with the given status. Emits one
 * result; a failure of either call is the failure.
 */
class DeleteAccountUseCase @Inject constructor(private val repository: AccountRepositoryImpl) {
    /**
     * Holds the inputs for both calls: the delete request, and the registration update sent after
     * it.
     */
    data class Request(
        val auth0UserId: String,
        val deleteRequest: DeleteAccountRequest,
        val registrationRequest: UpdateDeviceRegistrationRequest,
    )

    /**
     * flatMapConcat collects the registration update only after a delete emission, so the update
     * never starts if deletion throws. catch comes last, so an exception from either call becomes
     * Result.failure. Unlike the base UseCase, no flowOn is applied here, so the work runs in the
     * collector's context.
     */
    @OptIn(kotlinx.coroutines.ExperimentalCoroutinesApi::class)
    operator fun invoke(request: Request): Flow<Result<Unit>> =
        repository.deleteAccount(request.deleteRequest)
            .flatMapConcat { repository.updateDeviceRegistration(request.registrationRequest) }
            .map { Result.success(Unit) }
            .catch { emit(Result.failure(it)) }
}
