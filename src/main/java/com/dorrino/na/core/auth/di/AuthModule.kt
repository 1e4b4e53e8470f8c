/*
 * Builds the Auth0 account and the AuthServiceImpl singleton with its two credential stores, then
 * exposes that singleton as AuthService. The account's domain is ApiSettings.baseUrl, read once
 * when the account is first provided.
 */
package com.dorrino.na.core.auth.di

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.authentication.storage.SharedPreferencesStorage
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.auth.AuthService
import com.dorrino.na.core.auth.AuthServiceImpl
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.Auth0RepositoryImpl
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.smartrouting.ObserveSmartRoutingTrigger
import com.dorrino.na.core.networking.ApiSettings
import com.launchdarkly.sdk.android.LDClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/** Sign-in: the Auth0 account (its domain is the sign-in service at the app's base URL) and its stores. */
@Module
@InstallIn(SingletonComponent::class)
object AuthModule {
    private const val CLIENT_ID = "localtv-android"
    /**
     * Handed to AuthServiceImpl as its audience argument.
     */
    private const val AUDIENCE = "https://api.localtv.example"

    @Provides
    @Singleton
    fun provideAuth0(): Auth0 = Auth0(CLIENT_ID, ApiSettings.baseUrl)

    /**
     * Provides the concrete type; bindAuthService below aliases it to the interface.
     */
    @Provides
    @Singleton
    fun provideAuthService(
        auth0: Auth0,
        @ApplicationContext context: Context,
        analytics: ProductAnalytics,
        deviceIdProvider: DeviceIdProvider,
        auth0Repository: Auth0RepositoryImpl,
        sessionManager: SessionManager,
        logger: Logger,
        ldClient: LDClient,
        observeSmartRoutingTrigger: ObserveSmartRoutingTrigger,
    ): AuthServiceImpl {
        // One API client is shared by both credential managers, so both talk to the same account.
        val apiClient = AuthenticationAPIClient(auth0)
        // Two stores are handed over: a plain CredentialsManager on the default
        // SharedPreferencesStorage, and a SecureCredentialsManager on a separately named
        // preferences file.
        return AuthServiceImpl(
            auth0,
            analytics,
            CredentialsManager(apiClient, SharedPreferencesStorage(context)),
            deviceIdProvider,
            auth0Repository,
            SecureCredentialsManager(context, apiClient, SharedPreferencesStorage(context, "com.auth0.authentication.secure")),
            sessionManager,
            logger,
            AUDIENCE,
            ldClient,
            observeSmartRoutingTrigger,
        )
    }

    /**
     * This binding is unscoped, but it returns the singleton impl, so every AuthService injection
     * gets the same instance.
     */
    @Provides
    fun bindAuthService(impl: AuthServiceImpl): AuthService = impl
}
