/*
 * Wraps an injected LDClient as a FeatureFlagManager. Flag reads delegate straight to the client,
 * while identifyUser and resetToAnonymous switch the client's evaluation context. Both build the
 * context first, then block on the SDK's identify future on Dispatchers.IO for at most 5 seconds.
 * A timeout or exception there is logged rather than propagated. resetToAnonymous returns to the
 * anonymous key given at construction.
 */
package com.dorrino.na.core.common.featureflags

import androidx.compose.runtime.internal.StabilityInferred
import com.launchdarkly.sdk.LDContext
import com.launchdarkly.sdk.LDValue
import com.launchdarkly.sdk.LDValueType
import com.launchdarkly.sdk.ObjectBuilder
import com.launchdarkly.sdk.android.LDClient
import com.dorrino.na.core.common.util.StationNameUtils
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import timber.log.Timber

@StabilityInferred(parameters = 1)
class LaunchDarklyManager(
    private val client: LDClient,
    private val initialAnonymousId: String
) : FeatureFlagManager {

    override fun getFeatureFlagJson(key: String): FeatureFlagJson {
        // LDValue.ofNull() has type NULL, not OBJECT, so the default always resolves to an empty
        // JSON object.
        val defaultValue = LDValue.ofNull().let {
            if (it.type == LDValueType.OBJECT) it else ObjectBuilder().build()
        }
        val jsonValue = client.jsonValueVariation(key, defaultValue)

        // Serialize the flag value to a JSON string for the FeatureFlagJson wrapper
        return FeatureFlagJson(jsonValue.toJsonString())
    }

    /**
     * contextKey takes precedence over userId as the context key; userId is also stored as its own
     * attribute.
     */
    override suspend fun identifyUser(userId: String, email: String?, contextKey: String?) {
        // Use contextKey if provided, otherwise fall back to userId
        val effectiveContextKey = contextKey ?: userId

        // Evaluated only so its value can be logged before the context switch.
        val scoutOldSet = client.boolVariation("scout-android-topnav-boolean-enable", false)
        Timber.d("LaunchDarkly: Scout flag BEFORE identify: ${scoutOldSet}")

        val context = LDContext
            .builder(effectiveContextKey)
            .kind("user")
            .set("stationname", StationNameUtils.getStationName("523".toInt()) ?: "unknown")
            .anonymous(false)
            .set("userId", LDValue.of(userId))
            .apply {
                // With a null email, neither the email attribute nor the context name is set.
                if (email != null) {
                    set("email", LDValue.of(email))
                    name(email)
                }
            }
            .build()

        // The blocking future get runs on the IO dispatcher rather than the caller's thread.
        withContext(Dispatchers.IO) {

            try {
                // Exceptions other than timeout and interruption, such as an ExecutionException
                // from the future, reach the catch below.
                val completed = identifyWithTimeout(context)

                if (!completed) {
                    Timber.w("LaunchDarkly identify timed out after 5 seconds, keeping anonymous context")
                }
            } catch (e: Exception) {
                // Don't crash the app if LaunchDarkly identify fails
                Timber.e(e, "LaunchDarkly identify failed but app continues")
            }
        }
    }


    override suspend fun resetToAnonymous() {
        // Built from the constructor's id, so every reset returns to the same anonymous key,
        // without the userId or email attributes.
        val anonymousContext = LDContext
            .builder(initialAnonymousId)
            .set("stationname", StationNameUtils.getStationName("523".toInt()) ?: "unknown")
            .anonymous(true)
            .build()

        withContext(Dispatchers.IO) {
            try {
                // Same 5-second wait as identifyWithTimeout, with each outcome handled inline
                // here.
                client.identify(anonymousContext)[5, TimeUnit.SECONDS]
            } catch (e: java.util.concurrent.TimeoutException) {
                Timber.w(
                    "LaunchDarkly reset to anonymous timed out after 5 seconds, keeping previous user"
                )
            } catch (e: java.lang.InterruptedException) {
                // Restores the interrupt flag that the interrupted get cleared.
                Thread.currentThread().interrupt()
                Timber.w(
                    "LaunchDarkly reset to anonymous interrupted, keeping previous user"
                )
            } catch (e: java.lang.Exception) {
                Timber.e(e, "LaunchDarkly reset to anonymous failed")
            }
        }
    }

    /**
     * The client returns defaultValue when the flag cannot be evaluated.
     */
    override fun getBoolean(key: String, defaultValue: Boolean): Boolean {
        return client.boolVariation(key, defaultValue)
    }

    override fun getInt(key: String, defaultValue: Int): Int {
        return client.intVariation(key, defaultValue)
    }

    // Waits up to 5 seconds for identify; false on timeout or interruption
    private fun identifyWithTimeout(context: LDContext): Boolean {
        return try {
            // The future's result is ignored; only finishing within 5 seconds matters.
            client.identify(context)[5, TimeUnit.SECONDS]
            true
        } catch (e: java.util.concurrent.TimeoutException) {
            false
        } catch (e: InterruptedException) {
            // Re-sets the interrupt status so callers further up can still see the interruption.
            Thread.currentThread().interrupt()
            false
        }
    }

    companion object
}
