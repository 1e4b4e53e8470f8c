/*
 * Adds a bearer token and an application header to every OkHttp request, fetching a
 * client-credentials token through the repository's API when none is cached or the cached one has
 * reached its expiry. Token, expiry, clock and lock all live on the shared repository.
 */
package com.dorrino.na.core.auth.interceptor

import com.newrelic.agent.android.instrumentation.Instrumented
import com.dorrino.na.core.auth.repository.AuthRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import java.io.IOException
import okhttp3.Interceptor
import okhttp3.Response

@Instrumented
class TokenInterceptor(
    private val authRepository: AuthRepositoryImpl,
    private val logger: Logger,
    ) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        // Holding the repository lock means one thread refreshes while others wait, then reuse the
        // stored token instead of requesting again.
        val token = synchronized(authRepository.lock) {
            val now = authRepository.clock.now()

            // Refresh if expired OR missing (initial state token is null)
            if (authRepository.token == null ||now >= authRepository.expiresAt) {
                // A null body throws, leaving the cached token and expiry unchanged.
                val tokenResponse = authRepository.api.requestToken(
                    grantType = "client_credentials",
                    clientId = "YOUR_CLIENT_ID",
                    clientSecret = "YOUR_CLIENT_SECRET",
                    scope = "api://native-app-apim-apis-prod/.default"
                ).execute().body() ?: throw IOException("Token response body is null or malformed")

                authRepository.token = tokenResponse.accessToken
                // Expiry is set a minute early: expiresIn 3600 gives now + 3,600,000 - 60,000 =
                // now + 3,540,000.
                authRepository.expiresAt =
                    now + tokenResponse.expiresIn * 1000 - 60_000 // 1min buffer
            }

            authRepository.token!! // At this point it's guaranteed to be non-null
        }
        logger.d("TOKEN: [REDACTED]")

        return chain.proceed(
            chain.request().newBuilder()
                .addHeader("Authorization", "Bearer $token")
                .addHeader("Dorrino-Application", "YOUR_APPLICATION_ID")
                .build()
        )
    }
}
