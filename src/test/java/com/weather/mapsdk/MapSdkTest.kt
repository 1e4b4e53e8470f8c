package com.weather.mapsdk

import androidx.test.core.app.ApplicationProvider
import android.content.Context
import com.dorrino.na.stubdevice.AndroidKeyStoreStandIn
import com.dorrino.na.stubserver.StubServer
import com.weather.mapsdk.enums.TWCOptions
import com.weather.mapsdk.layers.TWCMapSDKLocalRadarLayer
import com.weather.mapsdk.layers.TWCMapSDKRasterLayer
import com.weather.mapsdk.props.MapSdkOptions
import com.weather.mapsdk.utils.CalloutsHelper
import com.weather.mapsdk.utils.xml.TWCMapSDKAlertStyleXMLParser
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class MapSdkTest {
    private val context: Context = ApplicationProvider.getApplicationContext()

    private fun waitFor(what: String, done: () -> Boolean) {
        repeat(200) {
            ShadowLooper.idleMainLooper()
            if (done()) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out waiting for $what")
    }

    /** A map view signed in against the stand-in server, once its map has loaded. */
    private fun loadedMap(): TWCMapView {
        StubServer.ensureStarted()
        AndroidKeyStoreStandIn.install()
        TWCMapSDK.options[TWCOptions.MapSdkOptions] = MapSdkOptions("app-key")
        val view = TWCMapView(context, null)
        var ready: TWCMapView? = null
        view.initMap { ready = it }
        waitFor("the map") { ready != null }
        return view
    }

    @Test
    fun mapLoadsWithRadarSitesAndServerFrames() {
        val view = loadedMap()
        // The engine's map view is in the SDK's view once the map has loaded.
        assertSame(view.mapView, view.getChildAt(0))
        // The radar status is asked with the data key the sign-in gave, so the sites are known.
        assertEquals(listOf("KBGM", "KCCX"), view.getLocalRadarSiteInfo().map { it.siteId })

        val layer = TWCMapSDKRasterLayer("radar", pastMinutes = 60, futureMinutes = 60)
        view.addLayer(layer)
        waitFor("the frames") { layer.animatorInfo.frameCount > 0 }
        // 10-minute frames: the last hour up to now, then the next hour; the playhead is on now.
        assertEquals(13, layer.animatorInfo.frameCount)
        assertEquals(7, layer.animatorInfo.currentFrame)
        view.setAnimationProgress(1f)
        assertEquals(13, layer.animatorInfo.currentFrame)
        assertEquals(view.mapboxViewport.animator.currentTime().toEpochMilliseconds(), layer.animatorInfo.rawTimestamp)
    }

    @Test
    fun aRemovedRasterLayerNoLongerFollowsTheAnimator() {
        val view = loadedMap()
        val removed = TWCMapSDKRasterLayer("radar", pastMinutes = 60, futureMinutes = 60)
        view.addLayer(removed)
        waitFor("the frames") { removed.animatorInfo.frameCount > 0 }
        view.removeLayer(removed)
        val left = removed.animatorInfo

        val shown = TWCMapSDKRasterLayer("temperature", pastMinutes = 60, futureMinutes = 60)
        view.addLayer(shown)
        waitFor("the new frames") { shown.animatorInfo.frameCount == 3 }
        // Hourly frames: two observed, one forecast; the last is the shown layer's alone.
        view.setAnimationProgress(1f)
        assertEquals(3, shown.animatorInfo.currentFrame)
        assertSame(left, removed.animatorInfo)
    }

    @Test
    fun alertStylesKeepTheirOwnDefaultPriority() {
        val tornado = TWCMapSDKAlertStyleXMLParser(context).loadAlertStyles().first()
        assertEquals(100.0, tornado.priority, 0.0)
        assertEquals(90.0, tornado.defaultPriority, 0.0)
    }

    @Test
    fun calloutOfAnUnknownLayerIsMarkedInTheCalloutNotTheInput() {
        val properties = linkedMapOf<String, Any?>("id" to "Unknown_1", "name" to "x")
        val callout = CalloutsHelper.toCalloutProperties(context, properties)
        assertEquals(mapOf("feature_type" to ""), callout)
        assertFalse(properties.containsKey("feature_type"))
        // Known layers map their properties: an earthquake's magnitude to one decimal.
        val quake = CalloutsHelper.toCalloutProperties(context, linkedMapOf("id" to "Earthquakes_2", "mag" to 4.25, "validTime" to 5L))
        assertEquals("4.3", quake["magnitude"])
        assertNotEquals(quake, callout)
        assertTrue(quake["feature_type"] == "Earthquakes")
    }

    @Test
    fun theLocalRadarLayerCanBeAddedAndRemoved() {
        val view = loadedMap()

        val layer = TWCMapSDKLocalRadarLayer()
        view.addLayer(layer)
        // The layer draws its sites on the map's own viewport.
        assertSame(view.mapboxViewport, layer.mapboxViewport)
        view.removeLayer(layer)
        assertTrue(layer.mapLayers.isEmpty())
    }

    @Test
    fun calloutOfATrafficIncidentWithAPlaceholderSeverityGetsTheDefault() {
        val properties = linkedMapOf<String, Any?>("id" to "TrafficIncidents_1", "type" to "Accident", "severity" to "--")
        val callout = CalloutsHelper.toCalloutProperties(context, properties)
        // No severity reads as 0, the lowest.
        assertEquals(0, callout["severity_type"])
        assertEquals("TrafficIncidents", callout["feature_type"])
    }
}
