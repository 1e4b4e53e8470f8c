// Stand-in for Auth0's Android SDK web login (see com/auth0/android/Auth0.kt). No browser runs
// here: the sign-in page is [SignInPage], where a person (or a test) enters an account, and the
// login completes against the local sign-in stand-in at the account's domain.
package com.auth0.android.provider

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.auth0.android.Auth0
import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.request.call
import com.auth0.android.result.Credentials
import java.util.Date
import kotlin.concurrent.thread
import org.json.JSONObject

/** The hosted sign-in page: what the person typed there. Nothing typed closes the page unsigned. */
object SignInPage {
    @Volatile var email: String? = null
    @Volatile var password: String? = null
}

object WebAuthProvider {
    fun login(account: Auth0) = Builder(account)

    fun logout(account: Auth0) = LogoutBuilder(account)

    class Builder internal constructor(private val account: Auth0) {
        private var scheme = "https"
        private var audience: String? = null
        private var scope = "openid profile email"
        private val parameters = mutableMapOf<String, String>()

        fun withScheme(scheme: String) = apply { this.scheme = scheme }

        fun withAudience(audience: String) = apply { this.audience = audience }

        fun withScope(scope: String) = apply { this.scope = scope }

        fun withParameters(parameters: Map<String, Any?>) = apply {
            parameters.forEach { (key, value) -> if (value != null) this.parameters[key] = value.toString() }
        }

        fun start(context: Context, callback: Callback<Credentials, AuthenticationException>) {
            val email = SignInPage.email
            val password = SignInPage.password
            complete(callback) {
                if (email == null || password == null) throw AuthenticationException("a0.authentication_canceled", "The sign-in page was closed.")
                val reply = account.call(
                    "POST", "auth/web-login",
                    parameters + mapOf("client_id" to account.clientId, "audience" to audience, "scope" to scope, "email" to email, "password" to password),
                )
                reply.toCredentials()
            }
        }
    }

    class LogoutBuilder internal constructor(private val account: Auth0) {
        private var scheme = "https"

        fun withScheme(scheme: String) = apply { this.scheme = scheme }

        fun start(context: Context, callback: Callback<Void?, AuthenticationException>) {
            complete(callback) {
                account.call("POST", "auth/logout", mapOf("client_id" to account.clientId))
                null
            }
        }
    }

    /** Runs the call off the main thread and reports on the main thread, as the browser return does. */
    private fun <T> complete(callback: Callback<T, AuthenticationException>, block: () -> T) {
        val main = Handler(Looper.getMainLooper())
        thread(isDaemon = true, name = "web-auth") {
            val outcome = runCatching(block)
            main.post {
                outcome.fold(callback::onSuccess) { error ->
                    callback.onFailure(error as? AuthenticationException ?: AuthenticationException("a0.invalid_credentials", error.message ?: "Sign-in failed"))
                }
            }
        }
    }
}

internal fun JSONObject.toCredentials() = Credentials(
    idToken = getString("id_token"),
    accessToken = getString("access_token"),
    type = optString("token_type", "Bearer"),
    refreshToken = optString("refresh_token").ifEmpty { null },
    expiresAt = Date(System.currentTimeMillis() + optLong("expires_in", 86_400) * 1000),
    scope = optString("scope").ifEmpty { null },
)
