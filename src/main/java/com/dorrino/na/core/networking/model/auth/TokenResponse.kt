package com.dorrino.na.core.networking.model.auth

import com.squareup.moshi.Json

/** An OAuth client-credentials token. */
data class TokenResponse(
    @Json(name = "access_token") val accessToken: String,
    @Json(name = "expires_in") val expiresIn: Long,
    @Json(name = "token_type") val tokenType: String? = null,
)
