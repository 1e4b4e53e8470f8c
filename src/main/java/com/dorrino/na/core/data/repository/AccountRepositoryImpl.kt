package com.dorrino.na.core.data.repository

import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.auth.ChangePasswordRequest
import com.dorrino.na.core.domain.entity.auth.DeleteAccountRequest
import com.dorrino.na.core.domain.entity.auth.ForgotPasswordRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.DeviceRegistrationConfigResponse
import com.dorrino.na.core.domain.entity.deviceRegistration.GetDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.deviceRegistration.UpdateDeviceRegistrationRequest
import com.dorrino.na.core.domain.entity.globalUserConfig.GetGlobalUserConfigRequest
import com.dorrino.na.core.domain.entity.globalUserConfig.GlobalUserConfig
import com.dorrino.na.core.networking.api.AccountApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** Account calls: password, deletion and the device's registration. */
class AccountRepositoryImpl @Inject constructor(private val api: AccountApiService) {
    private fun <T> call(block: suspend () -> T): Flow<T> = flow { emit(block()) }.catch { throw UseCaseException.from(it) }

    fun changePassword(request: ChangePasswordRequest): Flow<Map<String, Any?>> = call {
        api.changePassword(
            mapOf(
                "userId" to request.userId,
                "currentPassword" to request.currentPassword,
                "newPassword" to request.newPassword,
                "openedFrom" to request.openedFrom,
                "appName" to request.appName,
            ),
        )
    }

    fun forgotPassword(request: ForgotPasswordRequest): Flow<Map<String, Any?>> =
        call { api.forgotPassword(mapOf("userId" to request.userId, "openedFrom" to request.openedFrom, "email" to request.email)) }

    fun deleteAccount(request: DeleteAccountRequest): Flow<Map<String, Any?>> =
        call { api.deleteAccount(mapOf("userId" to request.auth0Id, "clientId" to request.clientId)) }

    fun getDeviceRegistration(request: GetDeviceRegistrationRequest): Flow<DeviceRegistrationConfigResponse> =
        call { api.getDeviceRegistration(request.appId, request.deviceId, request.fcmToken) }

    fun updateDeviceRegistration(request: UpdateDeviceRegistrationRequest): Flow<DeviceRegistrationConfigResponse> =
        call { api.updateDeviceRegistration(request) }
}

/** The app-wide user id behind a device and a signed-in user. */
class Auth0RepositoryImpl @Inject constructor(private val api: AccountApiService) {
    fun getGlobalUserConfig(request: GetGlobalUserConfigRequest): Flow<GlobalUserConfig> =
        flow { emit(api.getGlobalUserConfig(request.userId, request.deviceId, request.stationId)) }
            .catch { throw UseCaseException.from(it) }
}
