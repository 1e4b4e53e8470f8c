package com.dorrino.na.core.data.casting.vizbee.adapter

import com.dorrino.na.core.analytics.api.ProductAnalytics
import tv.vizbee.api.analytics.VizbeeAnalyticsListener
import tv.vizbee.api.session.SessionStateListener

/** Sends casting events (session changes, SDK events, errors) to product analytics. */
class VizbeeAnalyticsHandler(private val analytics: ProductAnalytics) : VizbeeAnalyticsListener, SessionStateListener {
    override fun onAnalyticsEvent(event: String, properties: Map<String, Any?>) {
        analytics.trackEvent("Cast $event", properties)
    }

    override fun onSessionStateChanged(sessionState: Int) {
        val name = when (sessionState) {
            1 -> "no_device"
            2 -> "disconnected"
            3 -> "connecting"
            4 -> "connected"
            else -> "unknown"
        }
        analytics.trackEvent("Cast Session Changed", mapOf("state" to name))
    }

    fun trackError(action: String, cause: String?, message: String) {
        analytics.trackEvent("Cast Error", mapOf("action" to action, "cause" to cause, "message" to message))
    }
}
