/*
 * Wires one OkHttp client into two Retrofit instances. A plain one backs the auth repository's
 * token calls. An authenticated one adds a TokenInterceptor that draws on that same repository, so
 * every service returned by create shares the token state that tests read through authRepository.
 */
package com.dorrino.na.core

import com.dorrino.na.core.auth.interceptor.TokenInterceptor
import com.dorrino.na.core.auth.repository.AuthRepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.logger.TimberLogger
import com.dorrino.na.core.networking.api.TokenApiService
import com.dorrino.na.core.networking.di.NetworkModule
import com.dorrino.na.stubserver.StubServer

/** The app's API services as NetworkModule builds them, pointed at the shared stand-in server. */
class StubApis {
    val server: StubServer = StubServer.ensureStarted()
    private val client = NetworkModule.provideOkHttpClient()
    val authRepository: AuthRepositoryImpl = AuthRepositoryImpl(NetworkModule.retrofit(client).create(TokenApiService::class.java))
    /**
     * Declared after authRepository because Kotlin runs property initializers in order, and this
     * line needs authRepository already built.
     */
    private val retrofit: retrofit2.Retrofit = NetworkModule.provideAuthenticatedRetrofit(client, TokenInterceptor(authRepository, TimberLogger()))

    fun <T> create(service: Class<T>): T = retrofit.create(service)
}
