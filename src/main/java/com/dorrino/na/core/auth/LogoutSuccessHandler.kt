/*
 * Finishes a successful web logout. It clears the stored credentials and the session, switches
 * LaunchDarkly to an anonymous context and clears WebView cookies. It then resets and flushes the
 * analytics global properties, runs the smart-routing trigger and resumes the logout coroutine
 * with the outcome.
 */
package com.dorrino.na.core.auth

import android.webkit.CookieManager
import com.launchdarkly.sdk.ContextKind
import com.launchdarkly.sdk.LDContext
import com.dorrino.na.core.common.util.StationNameUtils
import kotlinx.coroutines.CancellableContinuation
import timber.log.Timber
import kotlin.coroutines.resume

internal class LogoutSuccessHandler(
    private val authService: AuthServiceImpl,
    private val userId: String?,
    private val hashedEmail: String?,
    private val continuation: CancellableContinuation<Result<Unit>>
) {
    suspend fun execute() {
        val analytics = authService.analytics
        // Any exception ends the steps early and resumes with Result.failure instead of throwing,
        // so stores cleared before the failure stay cleared.
        try {
            authService.credentialsManager.clearCredentials()
            authService.secureCredentialsManager.clearCredentials()
            authService.sessionManager.clear()

            // Switch to anonymous user
            val anonymousContext = LDContext.builder(ContextKind.DEFAULT, "anonymous-user")
                .set("stationname", StationNameUtils.getStationName(523) ?: "unknown")
                .anonymous(true)
                .build()

            authService.ldClient.identify(anonymousContext)

            // A null callback skips completion notice, and flush writes the cookie removal to
            // persistent storage.
            CookieManager.getInstance().apply {
                removeAllCookies(null)
                flush()
            }
            Timber.d("Cookies cleared")

            // userId and hashedEmail come from the logout call and may be null.
            analytics.setGlobalProperties(
                mapOf(
                    "screen_name" to "NA",
                    "screen_type" to "AUTH0",
                    "user_id" to userId,
                    "hashed_email" to hashedEmail
                )
            )
            analytics.flush()

            authService.observeSmartRoutingTrigger.execute()

            continuation.resume(Result.success(Unit))
        } catch (e: Exception) {
            authService.logger.e("Logout cleanup failed", e)
            continuation.resume(Result.failure(e))
        }
    }
}
