// Stand-in for Auth0's Android SDK result types (see com/auth0/android/Auth0.kt).
package com.auth0.android.result

import android.util.Base64
import java.util.Date
import org.json.JSONObject

/** Tokens from a sign-in; [user] is read from the ID token's claims. */
open class Credentials(
    val idToken: String,
    val accessToken: String,
    val type: String?,
    val refreshToken: String?,
    val expiresAt: Date,
    val scope: String?,
) {
    val user: UserProfile
        get() {
            val payload = idToken.split('.').getOrNull(1).orEmpty()
            val claims = if (payload.isEmpty()) JSONObject() else JSONObject(String(Base64.decode(payload, Base64.URL_SAFE or Base64.NO_PADDING or Base64.NO_WRAP)))
            return UserProfile(claims.optString("sub").ifEmpty { null }, claims.optString("name").ifEmpty { null }, claims.optString("email").ifEmpty { null })
        }
}

/** A user's profile: id, name and e-mail, and the metadata the user may change. */
class UserProfile(
    val id: String?,
    val name: String?,
    val email: String?,
    val userMetadata: Map<String, Any?> = emptyMap(),
)
