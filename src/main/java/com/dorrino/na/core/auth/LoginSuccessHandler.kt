/*
 * Finishes a successful web login. It fetches the device ID and the related ID through
 * AuthServiceImpl and maps the Auth0 credentials to DomainCredentials. It then identifies the user
 * to LaunchDarkly with email and station name and resumes the waiting login coroutine with the
 * mapped credentials.
 */
package com.dorrino.na.core.auth

import com.auth0.android.result.Credentials
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.dorrino.na.core.auth.mapper.mapToDomain
import com.dorrino.na.core.common.util.StationNameUtils
import com.dorrino.na.core.domain.entity.auth.DomainCredentials
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

internal class LoginSuccessHandler(
    private val authService: AuthServiceImpl,
    private val credentials: Credentials,
    private val continuation: CancellableContinuation<DomainCredentials>
) {
    suspend fun execute() {

        val deviceId = authService.fetchDeviceId()
        val dorrinoId = authService.fetchDorrinoId(deviceId, credentials.user.id)
        authService.logger.d("DorrinoID right after login: $dorrinoId")

        val domainCredentials = credentials.mapToDomain(dorrinoId = dorrinoId)

        val ldContextBuilder = LDContext.builder(ContextKind.DEFAULT, dorrinoId)
        ldContextBuilder.set("email", credentials.user.email)
        ldContextBuilder.set("stationname", StationNameUtils.getStationName(523) ?: "unknown")

        val ldContext = ldContextBuilder.build()
        authService.ldClient.identify(ldContext)

        // Resumed last, so the caller gets credentials only after the LaunchDarkly identify call.
        // An exception thrown earlier leaves the continuation unresumed here.
        continuation.resume(domainCredentials)
    }
}
