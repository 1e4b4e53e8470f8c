// Stand-in for the LaunchDarkly Android client (com.launchdarkly:launchdarkly-android-client-sdk,
// not served here). Flag values come from the app's local flag file, res/raw/launchdarkly_flags.json
// (a JSON object of flag key -> value); contexts are kept but do not change the values.
package com.launchdarkly.sdk.android

import android.app.Application
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType
import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

class LDClient private constructor(
    private val flags: LDValue,
    @Volatile var context: LDContext,
    val config: LDConfig,
) {
    fun boolVariation(key: String, defaultValue: Boolean): Boolean =
        flag(key)?.takeIf { it.type == LDValueType.BOOLEAN }?.booleanValue() ?: defaultValue

    fun intVariation(key: String, defaultValue: Int): Int =
        flag(key)?.takeIf { it.type == LDValueType.NUMBER }?.intValue() ?: defaultValue

    fun stringVariation(key: String, defaultValue: String?): String? =
        flag(key)?.takeIf { it.type == LDValueType.STRING }?.stringValue() ?: defaultValue

    fun jsonValueVariation(key: String, defaultValue: LDValue): LDValue = flag(key) ?: defaultValue

    fun allFlags(): Map<String, LDValue> = flags.keys().associateWith { flags.get(it) }

    fun identify(context: LDContext): Future<Void?> {
        this.context = context
        return CompletableFuture.completedFuture(null)
    }

    private fun flag(key: String): LDValue? = flags.get(key).takeIf { !it.isNull }

    companion object {
        const val FLAG_FILE = "launchdarkly_flags"

        @Volatile
        private var instance: LDClient? = null

        /**
         * startWaitSeconds is ignored and a second call replaces the instance, whereas the real
         * init waits up to that long for flags and returns the existing client when called again.
         */
        @JvmStatic
        fun init(application: Application, config: LDConfig, context: LDContext, startWaitSeconds: Int): LDClient {
            val resId = application.resources.getIdentifier(FLAG_FILE, "raw", application.packageName)
            val flags = if (resId == 0) LDValue.buildObject().build()
            else application.resources.openRawResource(resId).bufferedReader().use { LDValue.parse(it.readText()) }
            return LDClient(flags, context, config).also { instance = it }
        }

        @JvmStatic
        fun get(): LDClient = instance ?: throw IllegalStateException("LDClient.init was not called")
    }
}
