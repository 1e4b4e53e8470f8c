/*
 * Forwards product events to the RudderStack SDK. Each event's properties are merged over the
 * global properties, nulls are dropped, and the remaining values are turned into JSON elements.
 */
package com.dorrino.na.core.analytics.transport

import com.dorrino.na.core.analytics.api.ProductAnalytics
import com.dorrino.na.core.analytics.engine.removeNullValues
import com.rudderstack.sdk.kotlin.android.Analytics
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/** [ProductAnalytics] over RudderStack: null properties are dropped, the rest sent as JSON primitives. */
class RudderProductAnalytics(val analytics: Analytics) : ProductAnalytics {
    /**
     * Volatile so a map set on one thread is seen by tracking on another; the map is replaced
     * whole, not mutated.
     */
    @Volatile
    private var globalProperties: Map<String, Any?> = emptyMap()

    override fun trackEvent(name: String, properties: Map<String, Any?>) {
        // On a key clash the event's property wins, because the right side of + overrides: global
        // {a=1} plus event {a=2} sends a=2.
        analytics.track(name, JsonObject((globalProperties + properties).removeNullValues().mapValues { (_, v) -> v.toJson() }))
    }

    override fun setGlobalProperties(properties: Map<String, Any?>) {
        globalProperties = properties
    }

    override fun flush() = analytics.flush()

    /**
     * Numbers and booleans stay typed, and nested maps recurse with null values as JsonNull.
     * Anything else, lists included, becomes its toString() string.
     */
    private fun Any.toJson(): JsonElement = when (this) {
        is JsonElement -> this
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        is Map<*, *> -> JsonObject(entries.associate { (k, v) -> k.toString() to (v?.toJson() ?: JsonNull) })
        else -> JsonPrimitive(toString())
    }
}
