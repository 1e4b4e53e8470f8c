/*
 * Converts Auth0 results into the app's own credential and profile models.
 */
package com.dorrino.na.core.auth.mapper

import com.auth0.android.result.Credentials
import com.auth0.android.result.UserProfile
import com.dorrino.na.core.auth.UserProfileModel
import com.dorrino.na.core.domain.entity.auth.DomainCredentials
import com.dorrino.na.core.domain.entity.auth.DomainUser

/**
 * expiresAt becomes epoch milliseconds through Date.time, and a missing user id becomes an empty
 * string. dorrinoId comes from the caller, not from the token.
 */
fun Credentials.mapToDomain(dorrinoId: String?): DomainCredentials = DomainCredentials(
    idToken = idToken,
    accessToken = accessToken,
    type = type,
    refreshToken = refreshToken,
    expiresAt = expiresAt.time,
    scope = scope,
    user = DomainUser(id = user.id.orEmpty(), email = user.email, name = user.name),
    dorrinoId = dorrinoId,
)

/**
 * userMetadata passes through as the metadata map.
 */
fun UserProfile.mapToProfile(): UserProfileModel = UserProfileModel(id, email, name, userMetadata)
