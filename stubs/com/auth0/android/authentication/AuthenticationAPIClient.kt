// Stand-in for Auth0's Android SDK authentication client (see com/auth0/android/Auth0.kt).
package com.auth0.android.authentication

import com.auth0.android.Auth0
import com.auth0.android.provider.toCredentials
import com.auth0.android.request.Request
import com.auth0.android.request.call
import com.auth0.android.result.Credentials

class AuthenticationAPIClient(private val account: Auth0) {
    /** New tokens for a refresh token. */
    fun renewAuth(refreshToken: String): Request<Credentials> = Request {
        account.call("POST", "auth/token", mapOf("grant_type" to "refresh_token", "client_id" to account.clientId, "refresh_token" to refreshToken)).toCredentials()
    }
}
