// Stand-in for the RudderStack Kotlin SDK's core Analytics (com.rudderstack.sdk.kotlin, not
// served here). Events go through the added plugins (PreProcess, OnProcess, then Terminal) and
// are recorded locally, in [recordedEvents], instead of being sent to a data plane.
package com.rudderstack.sdk.kotlin.core

import com.rudderstack.sdk.kotlin.core.internals.models.Event
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import com.rudderstack.sdk.kotlin.core.internals.plugins.Plugin
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonObject

open class Analytics {
    private val plugins = CopyOnWriteArrayList<Plugin>()
    private val recorded = CopyOnWriteArrayList<Event>()

    /** Every event that came out of the plugin chain, oldest first. */
    val recordedEvents: List<Event> get() = recorded.toList()

    fun add(plugin: Plugin) {
        plugin.setup(this)
        plugins += plugin
    }

    fun remove(plugin: Plugin) {
        if (plugins.remove(plugin)) plugin.teardown()
    }

    fun track(name: String, properties: JsonObject = JsonObject(emptyMap())) {
        process(TrackEvent(name, properties))
    }

    protected fun process(event: Event) {
        val result = runBlocking {
            Plugin.PluginType.entries.fold(event as Event?) { current, type ->
                plugins.filter { it.pluginType == type }.fold(current) { e, plugin -> e?.let { plugin.intercept(it) } }
            }
        }
        if (result != null) recorded += result
    }

    /** Events are processed as they are tracked, so nothing waits to be sent. */
    fun flush() = Unit

    open fun shutdown() {
        plugins.forEach { it.teardown() }
        plugins.clear()
    }
}
