package com.dorrino.na.core.common.crypto

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.map

/** The signed-in user's session (user id, session id) and the device key, kept in preferences. */
@Singleton
class SessionManager @Inject constructor(@ApplicationContext context: Context) {
    private val prefs = context.getSharedPreferences("session_prefs", Context.MODE_PRIVATE)
    private val state = MutableStateFlow(read())

    private data class Session(val userId: String?, val sessionId: String?, val deviceId: String?, val email: String?)

    private fun read() = Session(
        prefs.getString(USER_ID, null),
        prefs.getString(SESSION_ID, null),
        prefs.getString(DEVICE_ID, null),
        prefs.getString(EMAIL, null),
    )

    /** The user id, empty when nobody is signed in. */
    val userIdFlow: Flow<String> = state.map { it.userId.orEmpty() }

    val sessionIdFlow: Flow<String?> = state.map { it.sessionId }

    val deviceIdKey: Flow<String?> = state.map { it.deviceId }

    val emailFlow: Flow<String?> = state.map { it.email }

    val isSessionValid: Boolean get() = !state.value.userId.isNullOrBlank() && !state.value.sessionId.isNullOrBlank()

    /** Keeps a signed-in session: its access token (the session id), the user id and e-mail. */
    fun store(sessionId: String, userId: String, email: String?) {
        prefs.edit().putString(SESSION_ID, sessionId).putString(USER_ID, userId).putString(EMAIL, email).apply()
        state.value = read()
    }

    fun storeDeviceId(deviceId: String) {
        prefs.edit().putString(DEVICE_ID, deviceId).apply()
        state.value = read()
    }

    /** Signs out: the user, e-mail and session go, the device key stays. */
    fun clear() {
        prefs.edit().remove(USER_ID).remove(SESSION_ID).remove(EMAIL).apply()
        state.value = read()
    }

    private companion object {
        const val USER_ID = "user_id"
        const val SESSION_ID = "session_id"
        const val DEVICE_ID = "device_id"
        const val EMAIL = "email"
    }
}
