/*
 * Three use cases over the account and config repositories, all on the shared UseCase pattern. A
 * Request wraps the input, process calls one repository method and maps each emission into a
 * Response, and the base class runs this on the configured dispatcher. The base class also turns
 * any failure into a Result.Error. The password reset reads a flag out of a reply map, the
 * preferences call passes the registration through, and the links call fetches a station config.
 */
package com.dorrino.na.core.domain.usecase

import com.dorrino.na.core.data.repository.AccountRepositoryImpl
import com.dorrino.na.core.data.repository.ConfigGetRepositoryImpl
import com.dorrino.na.core.domain.entity.auth.ForgotPasswordRequest
import com.dorrino.na.core.domain.entity.content.config.ConfigGetType
import com.dorrino.na.core.domain.entity.content.config.station.StationConfig
import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceRegistrationConfigResponse
import com.dorrino.na.core.domain.entity.deviceRegistration.GetDeviceRegistrationRequest
import com.dorrino.na.core.domain.logger.Logger
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/** Sends the password-reset e-mail. */
class ForgotPasswordUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: AccountRepositoryImpl,
    logger: Logger,
) : UseCase<ForgotPasswordUseCase.Request, ForgotPasswordUseCase.Response>(configuration, logger) {
    /**
     * Wraps the reset form so it can pass through the base class as a UseCase.Request.
     */
    data class Request(val request: ForgotPasswordRequest) : UseCase.Request

    /**
     * True only when the reply map holds the Boolean true under emailSent.
     */
    data class Response(val emailSent: Boolean) : UseCase.Response

    /**
     * Comparing with == true means a missing key, a null or a non-Boolean value such as the string
     * "true" all give false rather than throwing.
     */
    override fun process(request: Request): Flow<Response> =
        repository.forgotPassword(request.request).map { Response(it["emailSent"] == true) }
}

/** This device's registration: its saved preferences and topics. */
class GetPreferencesUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: AccountRepositoryImpl,
    logger: Logger,
) : UseCase<GetPreferencesUseCase.Request, GetPreferencesUseCase.Response>(configuration, logger) {
    data class Request(val payload: GetDeviceRegistrationRequest) : UseCase.Request

    data class Response(val registration: DeviceRegistrationConfigResponse) : UseCase.Response

    /**
     * Passes each registration through unchanged; a repository failure reaches the base class
     * catch and becomes a Result.Error.
     */
    override fun process(request: Request): Flow<Response> =
        repository.getDeviceRegistration(request.payload).map { Response(it) }
}

/** The station config that holds the legal and privacy links. */
class GetExternalLinksUseCase @Inject constructor(
    configuration: UseCase.Configuration,
    private val repository: ConfigGetRepositoryImpl,
    logger: Logger,
) : UseCase<GetExternalLinksUseCase.Request, GetExternalLinksUseCase.Response>(configuration, logger) {
    /**
     * By default it asks for the station common config of site "523"; callers override either
     * value to get another type or site.
     */
    data class Request(val type: ConfigGetType = ConfigGetType.STATION_COMMON_CONFIG, val siteId: String = "523") : UseCase.Request

    /**
     * The config may be null, and a null is emitted as a successful Response rather than as an
     * error.
     */
    data class Response(val config: StationConfig?) : UseCase.Response

    override fun process(request: Request): Flow<Response> =
        repository.getStationConfig(request.type, request.siteId).map { Response(it) }
}
