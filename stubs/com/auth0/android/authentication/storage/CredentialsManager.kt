// Stand-in for Auth0's Android SDK credential stores (see com/auth0/android/Auth0.kt). Both keep
// the credentials in a [Storage] (SharedPreferences); the secure one has its own store. Credentials
// that expire within the asked minimum time to live are renewed with the refresh token.
package com.auth0.android.authentication.storage

import android.content.Context
import com.auth0.android.Auth0Exception
import com.auth0.android.authentication.AuthenticationAPIClient
import com.auth0.android.result.Credentials
import java.util.Date

class CredentialsManagerException(message: String, cause: Throwable? = null) : Auth0Exception(message, cause)

interface Storage {
    fun store(name: String, value: String?)

    fun retrieveString(name: String): String?

    fun remove(name: String)
}

class SharedPreferencesStorage(context: Context, sharedPreferencesName: String = "com.auth0.authentication.storage") : Storage {
    private val prefs = context.getSharedPreferences(sharedPreferencesName, Context.MODE_PRIVATE)

    override fun store(name: String, value: String?) = prefs.edit().putString(name, value).apply()

    override fun retrieveString(name: String): String? = prefs.getString(name, null)

    override fun remove(name: String) = prefs.edit().remove(name).apply()
}

abstract class BaseCredentialsManager internal constructor(
    private val apiClient: AuthenticationAPIClient,
    private val storage: Storage,
) {
    private val keys = listOf("id_token", "access_token", "token_type", "refresh_token", "expires_at", "scope")

    open fun saveCredentials(credentials: Credentials) {
        if (credentials.accessToken.isEmpty() && credentials.idToken.isEmpty()) throw CredentialsManagerException("Credentials must have a valid access_token or id_token value.")
        storage.store("id_token", credentials.idToken)
        storage.store("access_token", credentials.accessToken)
        storage.store("token_type", credentials.type)
        storage.store("refresh_token", credentials.refreshToken)
        storage.store("expires_at", credentials.expiresAt.time.toString())
        storage.store("scope", credentials.scope)
    }

    fun clearCredentials() = keys.forEach(storage::remove)

    private fun stored(): Credentials? {
        val accessToken = storage.retrieveString("access_token") ?: return null
        return Credentials(
            storage.retrieveString("id_token").orEmpty(),
            accessToken,
            storage.retrieveString("token_type") ?: "Bearer",
            storage.retrieveString("refresh_token"),
            Date(storage.retrieveString("expires_at")?.toLongOrNull() ?: 0L),
            storage.retrieveString("scope"),
        )
    }

    fun hasValidCredentials(minTtl: Long = 0): Boolean {
        val credentials = stored() ?: return false
        return credentials.refreshToken != null || credentials.expiresAt.time > System.currentTimeMillis() + minTtl * 1000
    }

    suspend fun awaitCredentials(): Credentials = awaitCredentials(null, 0)

    suspend fun awaitCredentials(scope: String?, minTtl: Int): Credentials {
        val credentials = stored() ?: throw CredentialsManagerException("No Credentials were previously set.")
        // The scope argument is ignored here. Auth0's manager also renews when the asked scope
        // differs from the stored one.
        if (credentials.expiresAt.time > System.currentTimeMillis() + minTtl * 1000L) return credentials
        val refreshToken = credentials.refreshToken ?: throw CredentialsManagerException("Credentials need to be renewed but no Refresh Token is available to renew them.")
        val renewed = try {
            apiClient.renewAuth(refreshToken).await()
        } catch (e: Auth0Exception) {
            throw CredentialsManagerException("An error occurred while trying to use the Refresh Token to renew the Credentials.", e)
        }
        // The renewed credentials are stored as they are, so a reply without a refresh token drops
        // the old one. Auth0's manager keeps the previous refresh token in that case.
        saveCredentials(renewed)
        return renewed
    }
}

class CredentialsManager(apiClient: AuthenticationAPIClient, storage: Storage) : BaseCredentialsManager(apiClient, storage)

/**
 * The context is unused and the credentials are stored as plain strings. Auth0's
 * SecureCredentialsManager encrypts them with an Android Keystore key first.
 */
class SecureCredentialsManager(context: Context, apiClient: AuthenticationAPIClient, storage: Storage) : BaseCredentialsManager(apiClient, storage)
