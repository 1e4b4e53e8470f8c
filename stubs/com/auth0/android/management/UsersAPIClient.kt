// Stand-in for Auth0's Android SDK users client (see com/auth0/android/Auth0.kt).
package com.auth0.android.management

import com.auth0.android.Auth0
import com.auth0.android.request.Request
import com.auth0.android.request.call
import com.auth0.android.result.UserProfile
import org.json.JSONObject

class UsersAPIClient(private val account: Auth0, private val token: String) {
    fun getProfile(userId: String): Request<UserProfile> = Request { account.call("GET", "auth/users/$userId", bearer = token).toProfile() }

    fun updateMetadata(userId: String, userMetadata: Map<String, Any?>): Request<UserProfile> = Request {
        account.call("PATCH", "auth/users/$userId", bearer = token, json = JSONObject(mapOf("user_metadata" to userMetadata))).toProfile()
    }

    /**
     * Only user_id, name, email and user_metadata are read; Auth0's profile keeps further fields
     * such as app_metadata.
     */
    private fun JSONObject.toProfile(): UserProfile {
        val metadata = optJSONObject("user_metadata")
        return UserProfile(
            optString("user_id").ifEmpty { null },
            optString("name").ifEmpty { null },
            optString("email").ifEmpty { null },
            metadata?.keys()?.asSequence()?.associateWith { metadata.opt(it) }.orEmpty(),
        )
    }
}
