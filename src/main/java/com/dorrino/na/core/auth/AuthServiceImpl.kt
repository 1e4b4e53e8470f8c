/*
 * Wraps the Auth0 Android SDK for web login and logout and for storing and reading credentials,
 * and adds a second user ID looked up by device ID. login and logout suspend on a cancellable
 * coroutine and pass the continuation and this service to LoginCallback or LogoutCallback, which
 * must resume it. The success handlers read this service's public fields and call fetchDeviceId
 * and fetchDorrinoId. Credentials live in three stores: the plain CredentialsManager, the
 * SecureCredentialsManager and SessionManager. saveCredentials fills them together, clearSession
 * empties them together, and reads map the plain manager's credentials to DomainCredentials.
 */
package com.dorrino.na.core.auth

import android.content.Context
import com.auth0.android.Auth0
import com.auth0.android.authentication.storage.CredentialsManager
import com.auth0.android.authentication.storage.CredentialsManagerException
import com.auth0.android.authentication.storage.SecureCredentialsManager
import com.auth0.android.management.UsersAPIClient
import com.auth0.android.provider.WebAuthProvider
import com.auth0.android.result.Credentials
import com.launchdarkly.sdk.android.LDClient
import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.auth.mapper.mapToDomain
import com.dorrino.na.core.auth.mapper.mapToProfile
import com.dorrino.na.core.common.crypto.SessionManager
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.data.repository.Auth0RepositoryImpl
import com.dorrino.na.core.domain.entity.auth.DomainCredentials
import com.dorrino.na.core.domain.entity.globalUserConfig.GetGlobalUserConfigRequest
import com.dorrino.na.core.domain.logger.Logger
import com.dorrino.na.core.domain.usecase.smartrouting.ObserveSmartRoutingTrigger
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.suspendCancellableCoroutine
import timber.log.Timber
import java.util.Date

class AuthServiceImpl(
    val auth0: Auth0,
    val analytics: ProductAnalytics,
    val credentialsManager: CredentialsManager,
    private val deviceIdProvider: DeviceIdProvider,
    private val auth0Repository: Auth0RepositoryImpl,
    val secureCredentialsManager: SecureCredentialsManager,
    val sessionManager: SessionManager,
    val logger: Logger,
    val audience: String,
    val ldClient: LDClient,
    val observeSmartRoutingTrigger: ObserveSmartRoutingTrigger,

    ) : AuthService {

    /**
     * Requests the same scopes that getCredentialsOrNull and getCredentials later ask the
     * credentials manager for, so stored tokens satisfy those reads.
     */
    override suspend fun login(context: Context, isSignUp: Boolean, deviceId: String): DomainCredentials =
        suspendCancellableCoroutine { continuation ->
            val builder = WebAuthProvider.login(auth0)
                .withScheme("https")
                .withAudience(audience)
                .withScope("openid profile email read:current_user update:current_user_metadata")

            val extraParams = mutableMapOf<String, String>()
            // prompt=login makes the authorization server show the login page even when a browser
            // session exists, and screen_hint=signup below opens the signup screen instead.
            extraParams["prompt"] = "login"
            extraParams["device_Id"] = deviceId
            if (isSignUp) {
                extraParams["screen_hint"] = "signup"
            }
            builder.withParameters(extraParams)

            builder.start(
                context,
                LoginCallback(continuation, this)
            )
        }

    override suspend fun logout(context: Context, userId: String?, hashedEmail: String?): Result<Unit> =
        suspendCancellableCoroutine { continuation ->
            WebAuthProvider.logout(auth0)
                .withScheme("https")
                .start(context, LogoutCallback(continuation, this, userId, hashedEmail))
        }

    override suspend fun saveCredentials(credentials: DomainCredentials) {

        // expiresAt goes into Date(Long), so it is read as epoch milliseconds.
        val auth0Credentials = Credentials(
            idToken = credentials.idToken,
            accessToken = credentials.accessToken,
            type = credentials.type,
            refreshToken = credentials.refreshToken,
            expiresAt = Date(credentials.expiresAt),
            scope = credentials.scope
        )

        credentialsManager.saveCredentials(auth0Credentials)

        // A secure store without valid credentials is wiped before writing, so stale entries are
        // not kept.
        if (!secureCredentialsManager.hasValidCredentials()) secureCredentialsManager.clearCredentials()

        // On a keystore failure the secure store is cleared and the save is retried once. A second
        // failure is rethrown after the plain manager already holds the new credentials and before
        // sessionManager.store runs.
        try {
            secureCredentialsManager.saveCredentials(auth0Credentials)
        } catch (e: CredentialsManagerException) {
            logger.e("SecureCredentialsManager failed, possibly due to key invalidation", *arrayOf<Any>(e))

            // Clear the corrupted keystore entry and retry once
            secureCredentialsManager.clearCredentials()
            try {
                secureCredentialsManager.saveCredentials(auth0Credentials)
            } catch (e: CredentialsManagerException) {
                logger.e("SecureCredentialsManager retry also failed", *arrayOf<Any>(e))
                throw e
            }
        }

        sessionManager.store(credentials.accessToken, credentials.user.id, credentials.user.email)
    }

    override suspend fun getCredentialsOrNull(): DomainCredentials? {
        // Any failure, such as no stored credentials or a failed renewal, is logged and becomes
        // null, while getCredentials lets the same failures propagate.
        return try {
            val credentials = credentialsManager.awaitCredentials(
                scope = "openid profile email read:current_user update:current_user_metadata",
                minTtl = 300
            )

            // A null device ID makes fetchDorrinoId return null. The credentials are still returned,
            // just without that ID.
            val deviceId = fetchDeviceId()

            // A blank access token returns null from the whole function and skips the ID lookup.
            if (credentials.accessToken.isBlank()) {
                logger.e("Access token is empty or blank")
                return null
            }

            if (credentials.accessToken.isNotBlank()) {
                val dorrinoId = fetchDorrinoId(deviceId, null)
                credentials.mapToDomain(dorrinoId)
            } else null
        } catch (e: Exception) {
            logger.e("No valid credentials found", e)
            null
        }
    }

    override suspend fun getCredentials(): DomainCredentials {
        // minTtl = 300 asks the manager for tokens with at least 300 seconds of life left.
        val credentials = credentialsManager.awaitCredentials(
            scope = "openid profile email read:current_user update:current_user_metadata",
            minTtl = 300
        )

        val deviceId = fetchDeviceId()

        // An invalid session is rebuilt from the stored token and user ID, with an empty ID when
        // none is present and no email.
        if (!sessionManager.isSessionValid) {
            val accessToken = credentials.accessToken
            val identifier = credentials.user.id ?: ""
            sessionManager.store(accessToken, identifier, null)
        }

        val dorrinoId = fetchDorrinoId(deviceId, null)
        logger.d("DorrinoID on getCredentials: $dorrinoId")
        return credentials.mapToDomain(dorrinoId)
    }

    /**
     * Clears the same three stores that LogoutSuccessHandler clears, without the browser logout.
     */
    override suspend fun clearSession() {
        credentialsManager.clearCredentials()
        secureCredentialsManager.clearCredentials()
        sessionManager.clear()
    }

    /**
     * Reads credentials with no scope or minTtl and needs a user ID, otherwise it throws
     * IllegalStateException. Each call builds a new UsersAPIClient with the current access token.
     */
    internal suspend fun getProfile(): UserProfileModel {
        val credentials = credentialsManager.awaitCredentials()
        val userId = credentials.user.id ?: throw IllegalStateException("User ID missing in credentials")
        return UsersAPIClient(auth0, credentials.accessToken)
            .getProfile(userId)
            .await()
            .mapToProfile()
    }

    private suspend fun updateMetadata(metadata: Map<String, Any>): UserProfileModel {
        val credentials = credentialsManager.awaitCredentials()
        val userId = credentials.user.id ?: throw IllegalStateException("User ID missing in credentials")
        return UsersAPIClient(auth0, credentials.accessToken)
            .updateMetadata(userId, metadata)
            .await()
            .mapToProfile()
    }

    /**
     * Never throws: a failed lookup is logged and yields null, which fetchDorrinoId treats as
     * having no ID.
     */
    suspend fun fetchDeviceId(): String? {
        return try {
            val id = deviceIdProvider.getDeviceId()
            Timber.d("deviceId retrieved: $id")
            id
        } catch (e: Exception) {
            logger.e("Device ID Request Failed", *arrayOf<Any>(e))
            null
        }
    }

    /**
     * A null or empty deviceId returns null without a request. Otherwise the first config emitted
     * gives its userId, and an empty flow, a null userId or any exception gives null.
     * getCredentials passes userId as null, and LoginSuccessHandler passes the Auth0 user ID.
     */
    suspend fun fetchDorrinoId(deviceId: String?, userId: String?): String? {
        if (deviceId == null) return null
        try {
            if (deviceId == "") return null
            return auth0Repository.getGlobalUserConfig(
                request = GetGlobalUserConfigRequest(
                    userId = userId,
                    deviceId = deviceId,
                    stationId = "523"
                )
            )
                .firstOrNull()
                ?.userId
        } catch (e: Exception) {
            logger.e("DorrinoID Request Failed", *arrayOf<Any>(e))
            return null
        }
    }
}
