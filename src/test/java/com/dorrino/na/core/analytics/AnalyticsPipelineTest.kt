/*
 * Checks that events sent through RudderProductAnalytics into a RudderStack Analytics client
 * carrying LifecyclePropertyPlugin are recorded with station properties on lifecycle events only.
 * Each test builds its own client with analytics(). It then either sends events directly or drives
 * an activity through Robolectric. Finally it reads the client's recordedEvents as TrackEvent and
 * compares string properties.
 */
package com.dorrino.na.core.analytics

import android.app.Activity
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.appstart.LifecyclePropertyPlugin
import com.dorrino.na.core.analytics.engine.buildAnalyticsParams
import com.dorrino.na.core.analytics.model.AppContext
import com.dorrino.na.core.analytics.model.DeviceContext
import com.dorrino.na.core.analytics.model.IdentityContext
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.rudderstack.sdk.kotlin.android.Analytics
import com.rudderstack.sdk.kotlin.android.Configuration
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AnalyticsPipelineTest {
    private val app = ApplicationProvider.getApplicationContext<Application>()

    /**
     * Lifecycle tracking stays off for the direct-send test so only the two tracked events land in
     * recordedEvents. The plugin receives the very client it is added to.
     */
    private fun analytics(lifecycle: Boolean) =
        Analytics(Configuration("key", app, trackApplicationLifecycleEvents = lifecycle)).also { it.add(LifecyclePropertyPlugin(it)) }

    /**
     * Yields null both when the key is absent and when the value is not a JsonPrimitive, such as a
     * nested object. content is the primitive's text form, so every assertion compares strings.
     */
    private fun TrackEvent.prop(key: String) = (properties[key] as? JsonPrimitive)?.content

    @Test
    fun serializedEventIsEnrichedAndRecorded() {
        val analytics = analytics(lifecycle = false)
        val params = buildAnalyticsParams(
            AppContext(appVersion = "5.1.0", product = "web", screenName = null),
            DeviceContext(deviceId = "dev-1", osName = "iOS"),
            IdentityContext(anonymousId = "anon-1", userId = null),
        )
        RudderProductAnalytics(analytics).trackEvent("Application Opened", params)
        RudderProductAnalytics(analytics).trackEvent("Article Viewed", params)

        // Destructuring takes the first two recorded events in send order; the cast fails the test
        // if either is not a TrackEvent.
        val (opened, viewed) = analytics.recordedEvents.map { it as TrackEvent }
        assertEquals("523", opened.prop("station_id"))
        assertEquals("dev-1", opened.prop("device_id"))
        assertFalse("null values are dropped", opened.properties.containsKey("screen_name"))
        // Lifecycle events get the station properties, overwriting the caller's.
        assertEquals("mobile", opened.prop("product"))
        assertEquals("Android", opened.prop("os_name"))
        assertEquals("KDRN", opened.prop("call_letters"))
        // Other events pass through unchanged.
        assertEquals("web", viewed.prop("product"))
        assertEquals("iOS", viewed.prop("os_name"))
        assertFalse(viewed.properties.containsKey("call_letters"))
    }

    @Test
    fun activityLifecycleEventsCarryStationProperties() {
        val analytics = analytics(lifecycle = true)
        // setup() drives the activity through create, start and resume before pause and stop,
        // which with lifecycle tracking on yields Opened and then Backgrounded.
        Robolectric.buildActivity(Activity::class.java).setup().pause().stop()

        val events = analytics.recordedEvents.map { it as TrackEvent }
        // "Application Installed" goes once per install, to whichever client sees the first
        // activity: the app's own client (made at start) may be first.
        assertEquals(listOf("Application Opened", "Application Backgrounded"), events.map { it.event } - "Application Installed")
        events.forEach { assertEquals("KDRN", it.prop("call_letters")) }
    }
}
