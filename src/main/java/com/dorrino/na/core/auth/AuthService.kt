package com.dorrino.na.core.auth

import android.content.Context
import com.dorrino.na.core.domain.entity.auth.DomainCredentials

/** Sign-in and sign-out through the web login, and the signed-in user's stored credentials. */
interface AuthService {
    suspend fun login(context: Context, isSignUp: Boolean, deviceId: String): DomainCredentials

    suspend fun logout(context: Context, userId: String?, hashedEmail: String?): Result<Unit>

    suspend fun saveCredentials(credentials: DomainCredentials)

    suspend fun getCredentialsOrNull(): DomainCredentials?

    suspend fun getCredentials(): DomainCredentials

    suspend fun clearSession()
}

/** The signed-in user's profile as the sign-in service holds it. */
data class UserProfileModel(
    val id: String?,
    val email: String?,
    val name: String?,
    val metadata: Map<String, Any?> = emptyMap(),
)
