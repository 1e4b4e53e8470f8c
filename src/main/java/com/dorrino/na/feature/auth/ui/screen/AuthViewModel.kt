/*
 * Runs one web login at a time and reports its outcome as one-shot events. startLogin launches a
 * job that calls AuthService.login with the device id and saves the returned credentials. It then
 * sends AuthSuccess, or logs the error and sends AuthFailed. A child timer sends StillLoggingIn
 * once if the login is still running after ten seconds, and the finally block cancels that timer
 * once the login ends.
 */
package com.dorrino.na.feature.auth.ui.screen

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorrino.na.core.auth.AuthService
import com.dorrino.na.core.common.service.DeviceIdProvider
import com.dorrino.na.core.domain.logger.Logger
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import kotlin.coroutines.cancellation.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch

/** What the sign-in wait screen reacts to. */
sealed interface AuthEvent {
    data object NavigateToSignIn : AuthEvent
    data object NavigateToSignUp : AuthEvent
    data object NavigateToProfileCreation : AuthEvent
    data object AuthSuccess : AuthEvent
    data object AuthFailed : AuthEvent
    data object StillLoggingIn : AuthEvent
}

/** Runs the web login and keeps its credentials; a login still open after a while is reported once. */
@HiltViewModel
class AuthViewModel @Inject constructor(
    private val authService: AuthService,
    private val deviceIdProvider: DeviceIdProvider,
    private val logger: Logger,
) : ViewModel() {
    /**
     * The buffered channel holds events sent while no one is collecting. receiveAsFlow hands each
     * event to a single collector.
     */
    private val eventChannel = Channel<AuthEvent>(Channel.BUFFERED)
    val events: Flow<AuthEvent> = eventChannel.receiveAsFlow()

    private var loginJob: Job? = null

    fun startLogin(context: Context) {
        // A second call while a login is running is ignored. Once the job ends, a new call starts
        // a fresh login.
        if (loginJob?.isActive == true) return
        loginJob = viewModelScope.launch {
            // The timer is a child of the login job. A login that ends within 10,000 ms cancels it
            // before it sends anything. A login that takes 12 s emits StillLoggingIn at 10 s, then
            // its result.
            val stillLoggingIn = launch {
                delay(STILL_LOGGING_IN_AFTER_MS)
                eventChannel.send(AuthEvent.StillLoggingIn)
            }
            try {
                // If saveCredentials throws, the login counts as failed and AuthSuccess is not
                // sent.
                val credentials = authService.login(context, false, deviceIdProvider.getDeviceId())
                authService.saveCredentials(credentials)
                eventChannel.send(AuthEvent.AuthSuccess)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                logger.e("Login failed", e)
                eventChannel.send(AuthEvent.AuthFailed)
            } finally {
                // This also runs on cancellation, so the timer never fires after the login job
                // ends.
                stillLoggingIn.cancel()
            }
        }
    }

    private companion object {
        /**
         * The delay before StillLoggingIn is sent: 10 seconds.
         */
        const val STILL_LOGGING_IN_AFTER_MS = 10_000L
    }
}
