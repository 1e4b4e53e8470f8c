/*
 * A shared mutable holder for the API token and its expiry; lock is exposed for callers to
 * synchronize on.
 */
package com.dorrino.na.core.auth.repository

import com.dorrino.na.core.networking.api.TokenApiService
import javax.inject.Inject
import javax.inject.Singleton

/** Holds the API access token that [com.dorrino.na.core.auth.interceptor.TokenInterceptor] keeps fresh. */
@Singleton
class AuthRepositoryImpl @Inject constructor(
    val api: TokenApiService,
) {
    val lock = Any()
    /**
     * A swappable time source in milliseconds.
     */
    var clock: Clock = Clock { System.currentTimeMillis() }
    var token: String? = null
    /**
     * Starts at 0 while no token is held.
     */
    var expiresAt: Long = 0L

    fun interface Clock {
        fun now(): Long
    }
}
