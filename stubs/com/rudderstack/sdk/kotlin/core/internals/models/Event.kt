// Stand-in for the RudderStack Kotlin SDK's event models (not served here).
package com.rudderstack.sdk.kotlin.core.internals.models

import kotlinx.serialization.json.JsonObject

/** One analytics event and its properties. */
abstract class Event {
    abstract var properties: JsonObject
}

/** A named user or app action. */
class TrackEvent(
    val event: String,
    override var properties: JsonObject = JsonObject(emptyMap()),
) : Event() {
    override fun toString() = "TrackEvent(event=$event, properties=$properties)"
}
