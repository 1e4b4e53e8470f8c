/*
 * Defines the product analytics contract. Implementations supply trackEvent, global properties and
 * flush. Every named helper and the telemetry client funnel into trackEvent with a fixed event
 * name. AnalyticsEvent pairs a name with a property map, and TelemetryClient is a one-method
 * interface that sends such an event.
 */
package com.dorrino.na.core.analytics.api

/** Product analytics: named events with flat properties. */
interface ProductAnalytics {
    /**
     * Properties default to an empty map, so an event can be sent by name alone.
     */
    fun trackEvent(name: String, properties: Map<String, Any?> = emptyMap())

    /** Properties that every later event carries. */
    fun setGlobalProperties(properties: Map<String, Any?>)

    /** Sends the events still queued. */
    fun flush()

    /** Sends typed events ([AnalyticsEvent]) through [trackEvent]. */
    val telemetryClient: TelemetryClient get() = TelemetryClient { event -> trackEvent(event.name, event.properties()) }

    /**
     * Each helper only fixes the event name. For example, trackVideoPlay(props) becomes
     * trackEvent("Video Played", props), so renaming an event here changes what is sent.
     */
    fun trackSignUpClicked(properties: Map<String, Any?> = emptyMap()) = trackEvent("Sign Up Clicked", properties)

    fun trackSmartRoutingTrigger(properties: Map<String, Any?>) = trackEvent("Smart Routing Triggered", properties)

    fun trackSmartRoutingPromptShown(properties: Map<String, Any?>) = trackEvent("Smart Routing Prompt Shown", properties)

    fun trackVideoPlay(properties: Map<String, Any?>) = trackEvent("Video Played", properties)

    fun trackCtaTap(properties: Map<String, Any?>) = trackEvent("CTA Tapped", properties)

    fun trackUgcMediaAdded(properties: Map<String, Any?>) = trackEvent("UGC Media Added", properties)

    fun trackUgcSubmitAttempt(properties: Map<String, Any?>) = trackEvent("UGC Submit Attempted", properties)

    fun trackUgcPermissionResult(properties: Map<String, Any?>) = trackEvent("UGC Permission Result", properties)

    fun trackUgcUploadStatus(properties: Map<String, Any?>) = trackEvent("UGC Upload Status", properties)

    fun trackUgcSubmitResult(properties: Map<String, Any?>) = trackEvent("UGC Submit Result", properties)

    fun trackUgcExit(properties: Map<String, Any?>) = trackEvent("UGC Exited", properties)
}

/** An analytics event with a fixed name and typed properties. */
interface AnalyticsEvent {
    /**
     * A get() override can build the name on each read; DeepLinkOpened returns a constant.
     */
    val name: String

    /**
     * The map is built on each call, and its keys become the event's property names.
     */
    fun properties(): Map<String, Any?>
}

/**
 * Being a fun interface, it can be built from a lambda, as the default telemetryClient does.
 */
fun interface TelemetryClient {
    fun track(event: AnalyticsEvent)
}
