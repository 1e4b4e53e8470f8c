/*
 * Gives a random UUID per install as the device id. The first call creates and stores it, and
 * later calls return the stored one.
 */
package com.dorrino.na.core.common.service

import android.content.Context
import dagger.hilt.android.qualifiers.ApplicationContext
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** A random device id, made on first use and kept in the app's preferences. */
@Singleton
class DeviceIdProvider @Inject constructor(@ApplicationContext private val context: Context) {
    /**
     * Lazy, so preferences are opened on first use rather than at injection.
     */
    private val prefs by lazy { context.getSharedPreferences("device_id_prefs", Context.MODE_PRIVATE) }

    /**
     * Synchronized, so two concurrent first calls cannot each generate and store a different id.
     */
    @Synchronized
    fun getOrCreate(): String =
        prefs.getString(KEY, null) ?: UUID.randomUUID().toString().also { prefs.edit().putString(KEY, it).apply() }

    /**
     * Runs on IO because the first read may load the preferences file from disk.
     */
    suspend fun getDeviceId(): String = withContext(Dispatchers.IO) { getOrCreate() }

    private companion object {
        const val KEY = "device_id"
    }
}
