// Stand-in for the RudderStack Kotlin SDK's plugin contract (not served here).
package com.rudderstack.sdk.kotlin.core.internals.plugins

import com.rudderstack.sdk.kotlin.core.Analytics
import com.rudderstack.sdk.kotlin.core.internals.models.Event

/** A step of the event pipeline; returning null from [intercept] drops the event. */
interface Plugin {
    val pluginType: PluginType

    /** The Analytics instance this plugin was added to. */
    var analytics: Analytics

    fun setup(analytics: Analytics) {
        this.analytics = analytics
    }

    suspend fun intercept(event: Event): Event? = event

    fun teardown() {}

    /** Pipeline stages, run in this order. */
    enum class PluginType { PreProcess, OnProcess, Terminal }
}
