package com.dorrino.na.core.analytics.api

/** Product analytics: named events with their properties. */
interface ProductAnalytics {
    fun trackEvent(eventName: String, properties: Map<String, Any?>)
}
