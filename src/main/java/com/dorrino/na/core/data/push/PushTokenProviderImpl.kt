package com.dorrino.na.core.data.push

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject

/**
 * The handle the push service delivers to. No cloud-messaging client is on this build, so the
 * handle is made once on the device and kept in its preferences.
 */
class PushTokenProviderImpl @Inject constructor(@ApplicationContext private val context: Context) {
    suspend fun getToken(): String? {
        val prefs = context.getSharedPreferences("push_token_prefs", Context.MODE_PRIVATE)
        return prefs.getString("token", null)
            ?: "local-${UUID.randomUUID()}".also { prefs.edit().putString("token", it).apply() }
    }
}
