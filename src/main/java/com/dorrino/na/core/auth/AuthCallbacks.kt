/*
 * Bridges Auth0's web-auth callbacks into suspended login and logout calls by resuming their
 * continuations. Success work runs in a main-thread scope of its own, and a failure in one launch
 * there does not cancel the others.
 */
package com.dorrino.na.core.auth

import com.auth0.android.authentication.AuthenticationException
import com.auth0.android.callback.Callback
import com.auth0.android.result.Credentials
import com.dorrino.na.core.domain.entity.auth.DomainCredentials
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * SupervisorJob keeps one failed launch from cancelling the scope, and Main.immediate runs the
 * work at once when already on the main thread.
 */
private val callbackScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

/** Ends the web login: on success [LoginSuccessHandler] resumes the login call, else the error does. */
internal class LoginCallback(
    private val continuation: CancellableContinuation<DomainCredentials>,
    private val authService: AuthServiceImpl,
) : Callback<Credentials, AuthenticationException> {
    override fun onSuccess(result: Credentials) {
        callbackScope.launch {
            try {
                LoginSuccessHandler(authService, result, continuation).execute()
            } catch (e: Exception) {
                // The isActive check avoids resuming a continuation that the handler already
                // resumed or that the caller cancelled; resuming it again would throw.
                if (continuation.isActive) continuation.resumeWithException(e)
            }
        }
    }

    override fun onFailure(error: AuthenticationException) {
        authService.logger.e("Login failed: ${error.message}")
        // Login failures reach the caller as thrown exceptions, unlike logout, which returns a
        // Result.
        if (continuation.isActive) continuation.resumeWithException(error)
    }
}

/** Ends the web logout: on success [LogoutSuccessHandler] clears the session, else the failure is the result. */
internal class LogoutCallback(
    private val continuation: CancellableContinuation<Result<Unit>>,
    private val authService: AuthServiceImpl,
    private val userId: String?,
    private val hashedEmail: String?,
) : Callback<Void?, AuthenticationException> {
    override fun onSuccess(result: Void?) {
        callbackScope.launch { LogoutSuccessHandler(authService, userId, hashedEmail, continuation).execute() }
    }

    override fun onFailure(error: AuthenticationException) {
        // Logout reports failure as a value, so the caller's logout returns instead of throwing.
        if (continuation.isActive) continuation.resume(Result.failure(error))
    }
}
