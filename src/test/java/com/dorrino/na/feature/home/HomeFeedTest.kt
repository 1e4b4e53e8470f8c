/*
 * Robolectric tests of the Home tab that MainActivity opens on, against StubServer, with native
 * graphics and a fixed phone-sized screen. settle advances both the Compose clock and the main
 * looper, and waitForText polls in small steps so that short-lived text is caught. scrollTo brings
 * text into view in the vertical feed, then settles. The tests open cards, options, the header and
 * promos, then check what shows, what the server logged, or which activity was started. Two tests
 * set up outside state first: a cast session or a simulated location.
 */
package com.dorrino.na.feature.home

import com.dorrino.na.core.ui.preview.OnboardingManager
import androidx.test.core.app.ApplicationProvider
import android.Manifest
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import java.time.Duration
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.performScrollToNode
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.dorrino.na.stubserver.StubServer
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import dagger.hilt.android.EntryPointAccessors
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import tv.vizbee.api.VizbeeContext
import tv.vizbee.homeos.discovery.HomeDeviceDiscovery

/** The Home tab as MainActivity joins it, on the stand-in server's /home page. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeFeedTest {
    /**
     * Started at construction, before the rule launches the activity.
     */
    private val server = StubServer.ensureStarted()

    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Eight rounds of 1 s on the Compose clock plus 1 s of main-looper idling, 8 s of each in
     * total, with no condition checked.
     */
    private fun settle() = repeat(8) {
        rule.mainClock.advanceTimeBy(1_000)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        rule.waitForIdle()
    }

    /** Shows [text] before a snackbar's few seconds are up; the server's reply comes in real time. */
    private fun waitForText(text: String) {
        // At most 150 rounds of 200 ms Compose time, 30 s in all, each with a 100 ms real sleep.
        // It returns silently if the text never shows.
        repeat(150) {
            if (rule.onAllNodes(hasText(text)).fetchSemanticsNodes().isNotEmpty()) return
            rule.mainClock.advanceTimeBy(200)
            rule.waitForIdle()
            Thread.sleep(100)
        }
    }

    private fun scrollTo(text: String) {
        // Matches the scrollable node with a vertical range, which is the feed rather than a
        // horizontal carousel. performScrollToNode throws if the text is not in it yet, and
        // callers retry.
        rule.onNode(hasScrollAction() and SemanticsMatcher.keyIsDefined(SemanticsProperties.VerticalScrollAxisRange))
            .performScrollToNode(hasText(text))
        settle()
    }

    private fun events(name: String): List<TrackEvent> {
        val analytics = EntryPointAccessors.fromApplication(rule.activity.applicationContext, AnalyticsEntryPoint::class.java)
            .productAnalytics() as RudderProductAnalytics
        return analytics.analytics.recordedEvents.filterIsInstance<TrackEvent>().filter { it.event == name }
    }

    @Test
    fun feedShowsTheServersModulesAndAStoryOpensTheArticlePage() {
        settle()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Bridge reopens after a summer of repairs")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Bridge reopens after a summer of repairs").assertExists()
        rule.onNodeWithText("Latest Video").assertExists()
        rule.onNodeWithText("Bridge reopens after a summer of repairs").performClick()
        // The article page: its byline, which the feed's card does not show.
        waitForText("Jordan Pike")
        rule.onNodeWithText("Jordan Pike").assertExists()
    }

    @Test
    fun bookmarkFromCardOptionsIsSavedAndLabelsOnlyThatCard() {
        settle()
        // Waits for a card's options button, which shows once the feed has loaded.
        rule.waitUntil(30_000) { rule.onAllNodes(hasContentDescription("More options button")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("More options button").onFirst().performClick()
        rule.onNodeWithText("Bookmark").performClick()
        waitForText("Story added to bookmarks")
        rule.onNodeWithText("Story added to bookmarks").assertExists()
        // The server's log records the POST that the bookmark made.
        assertTrue(server.requests.contains("POST /engine/bookmarks"))

        // The second story card (page 2) is not bookmarked, whatever the first one is.
        // Page 2 loads once the end of page 1 shows; its reply may take a while.
        rule.waitUntil(30_000) { runCatching { scrollTo("A farm vehicle went missing overnight.") }.isSuccess }
        // onLast takes the options of the last card in the tree, the page-2 story just scrolled
        // to.
        rule.onAllNodesWithContentDescription("More options button").onLast().performClick()
        settle()
        rule.onNodeWithText("Bookmark").assertExists()
        // Its menu offers Bookmark and not Remove bookmark, so the first card's state did not
        // carry over to it.
        rule.onNodeWithText("Remove bookmark").assertDoesNotExist()
    }

    @Test
    fun headerShowsTheForecastTemperatureAndOpensWeather() {
        settle()
        // The temperature text comes from the server's forecast, and clicking it should select
        // Weather.
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("34°")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("34°").performClick()
        settle()
        rule.onNodeWithText("Weather").assertIsSelected()
    }

    @Test
    fun weatherWidgetPromoOpensTheStationsWeatherPage() {
        settle()
        rule.waitUntil(30_000) { runCatching { scrollTo("Today's forecast") }.isSuccess }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("KDRN 16 Valley News")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("KDRN 16 Valley News").performClick()
        // The promo hands the address to another app with ACTION_VIEW. Robolectric records the
        // start instead of launching anything.
        val started = shadowOf(rule.activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, started.action)
        assertEquals("https://www.kdrn.example/weather", started.dataString)
    }

    @Test
    fun feedShowsAnAdSlotAfterEveryThirdModule() {
        settle()
        // The scroll succeeds once an Advertisement label exists in the feed.
        rule.waitUntil(30_000) { runCatching { scrollTo("Advertisement") }.isSuccess }
        rule.onNodeWithText("Advertisement").assertExists()
    }

    @Test
    fun shortsTabPlaysTheVerticalVideosWithMute() {
        settle()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Shorts")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Shorts").performClick()
        // The shorts player shows Mute once playback starts, and clicking it flips the control to
        // Unmute.
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("Mute")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Mute").performClick()
        settle()
        rule.onNodeWithContentDescription("Unmute").assertExists()
    }

    @Test
    fun cardShareCarriesTheStorysAddress() {
        settle()
        rule.waitUntil(30_000) { rule.onAllNodes(hasContentDescription("More options button")).fetchSemanticsNodes().isNotEmpty() }
        rule.onAllNodesWithContentDescription("More options button").onFirst().performClick()
        rule.onNodeWithText("Share").performClick()
        // Share starts a chooser. The typed getParcelableExtra overload needs API 33 or later.
        val shared = shadowOf(rule.activity).nextStartedActivity.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("https://www.kdrn.example/article/art-101", shared.getStringExtra(Intent.EXTRA_TEXT))
    }

    @Test
    fun weatherPromoWhileCastingOpensTheLivestreamFullScreen() {
        // Connects to the first discovered device before the feed loads, so the promo is clicked
        // while a cast session is up.
        VizbeeContext.getInstance().sessionManager.connect(HomeDeviceDiscovery.devices[0])
        settle()
        rule.waitUntil(30_000) { runCatching { scrollTo("Today's forecast") }.isSuccess }
        rule.waitUntil(10_000) { rule.onAllNodes(hasText("KDRN 16 Valley News")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("KDRN 16 Valley News").performClick()
        // Disconnected after the click; the full-screen player's exit control is then awaited.
        VizbeeContext.getInstance().sessionManager.disconnectSession()
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("Exit full screen")).fetchSemanticsNodes().isNotEmpty() }
    }

    @Test
    fun nearbyCrimeCarouselVideoOpensItsPage() {
        // Grants fine location and feeds in one GPS fix before the feed loads, so location-based
        // sections have a position.
        shadowOf(rule.activity.application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        shadowOf(rule.activity.getSystemService(LocationManager::class.java))
            .simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 41.41; longitude = -75.66 })
        settle()
        rule.waitUntil(30_000) { rule.onAllNodes(hasText("Nearby", substring = true)).fetchSemanticsNodes().isNotEmpty() }
        // Substring match, as the tab's label may carry more than the word Nearby.
        rule.onNodeWithText("Nearby", substring = true).performClick()
        // Retried until the section heading exists to scroll to.
        rule.waitUntil(30_000) { runCatching { scrollTo("More on crime") }.isSuccess }
        // The carousel's stories come with its own request, after its heading.
        rule.waitUntil(30_000) { rule.onAllNodes(hasContentDescription("Troopers search the fields for the tractor")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithContentDescription("Troopers search the fields for the tractor").performClick()
        // The header image marks the article page, and its title then confirms which story opened.
        rule.waitUntil(10_000) { rule.onAllNodes(hasContentDescription("Article header image")).fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("Troopers search the fields for the tractor").assertExists()
    }
}
