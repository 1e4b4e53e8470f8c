/*
 * Adds fixed properties to RudderStack lifecycle track events as they pass through processing.
 * intercept checks each event against the companion's name set, copies matching events' properties
 * into a mutable map, sets product, os_name and call_letters, and stores the result back on the
 * event. Events that do not match pass through untouched. setup has to run before analytics is
 * read, because the property is lateinit.
 */
package com.dorrino.na.android.appstart

import com.rudderstack.sdk.kotlin.android.Analytics
import com.rudderstack.sdk.kotlin.core.internals.models.Event
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import com.rudderstack.sdk.kotlin.core.internals.plugins.Plugin
import com.dorrino.na.core.common.util.StationNameUtils
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * RudderStack plugin that enriches lifecycle events ("Application Installed",
 * "Application Updated", "Application Opened", "Application Backgrounded") with
 * station/app properties: product, os_name, and call_letters.
 */
class LifecyclePropertyPlugin(
    @Suppress("UNUSED_PARAMETER") analytics: Analytics,
) : Plugin {

    override val pluginType = Plugin.PluginType.OnProcess

    /**
     * Reading this before setup has assigned it throws UninitializedPropertyAccessException.
     */
    override lateinit var analytics: com.rudderstack.sdk.kotlin.core.Analytics

    override fun setup(analytics: com.rudderstack.sdk.kotlin.core.Analytics) {
        this.analytics = analytics
    }

    override fun teardown() {
        // No teardown needed
    }

    override suspend fun intercept(event: Event): Event? {
        // Only exact, case-sensitive names match: "Application Opened" matches, but "application
        // opened" does not.
        if (event is TrackEvent && event.event in lifecycleEvents) {
            val properties = event.properties.toMutableMap()

            // These assignments overwrite any keys of the same name that the caller already set.
            properties["product"] = JsonPrimitive("mobile")
            properties["os_name"] = JsonPrimitive("Android")

            // Call letters of the configured station, empty when unknown
            val callLetters = StationNameUtils.getStationName("523".toInt()) ?: ""
            properties["call_letters"] = JsonPrimitive(callLetters)

            // A new JsonObject is built because the existing properties object cannot be modified.
            event.properties = JsonObject(properties)
        }
        // Returns the same instance and never returns null, so this plugin drops no events.
        return event
    }

    companion object {
        @JvmField
        val lifecycleEvents = setOf(
            "Application Installed",
            "Application Updated",
            "Application Opened",
            "Application Backgrounded",
        )
    }
}
