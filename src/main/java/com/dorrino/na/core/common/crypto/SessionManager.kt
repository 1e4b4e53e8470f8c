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

    private data class Session(val userId: String?, val sessionId: String?, val deviceId: String?)

    private fun read() = Session(prefs.getString(USER_ID, null), prefs.getString(SESSION_ID, null), prefs.getString(DEVICE_ID, null))

    /** The user id, empty when nobody is signed in. */
    val userIdFlow: Flow<String> = state.map { it.userId.orEmpty() }

    val sessionIdFlow: Flow<String?> = state.map { it.sessionId }

    val deviceIdKey: Flow<String?> = state.map { it.deviceId }

    val isSessionValid: Boolean get() = !state.value.userId.isNullOrBlank() && !state.value.sessionId.isNullOrBlank()

    fun store(userId: String, sessionId: String, deviceId: String? = state.value.deviceId) {
        prefs.edit().putString(USER_ID, userId).putString(SESSION_ID, sessionId).putString(DEVICE_ID, deviceId).apply()
        state.value = read()
    }

    /** Signs out: the user and session go, the device key stays. */
    fun clear() {
        prefs.edit().remove(USER_ID).remove(SESSION_ID).apply()
        state.value = read()
    }

    private companion object {
        const val USER_ID = "user_id"
        const val SESSION_ID = "session_id"
        const val DEVICE_ID = "device_id"
    }
}
