/*
 * Domain types for credentials and user profile, plus request types for password and account
 * actions. The credential types default every field so they can be built empty.
 */
package com.dorrino.na.core.domain.entity.auth

/** A signed-in user's tokens and profile. */
data class DomainCredentials(
    val idToken: String = "",
    val accessToken: String = "",
    val type: String? = null,
    val refreshToken: String? = null,
    /** Milliseconds since the epoch. */
    val expiresAt: Long = 0L,
    val scope: String? = null,
    val user: DomainUser = DomainUser(),
    val dorrinoId: String? = null,
)

/**
 * An empty id is the default.
 */
data class DomainUser(
    val id: String = "",
    val email: String? = null,
    val name: String? = null,
)

/**
 * This and the request types after it have no defaults, so every field must be supplied.
 */
data class ChangePasswordRequest(
    val userId: String,
    val currentPassword: String,
    val newPassword: String,
    val openedFrom: String,
    val appName: String,
)

data class ForgotPasswordRequest(
    val userId: String,
    val openedFrom: String,
    val email: String,
)

/**
 * Both fields are required strings.
 */
data class DeleteAccountRequest(
    val auth0Id: String,
    val clientId: String,
)
