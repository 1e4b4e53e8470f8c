/*
 * Runs MainActivity under Robolectric on the Nearby tab, with location granted and a GPS fix set
 * before launch. It also counts the incident requests recorded by the StubServer. Order matters:
 * init completes onboarding while the test class is constructed, the order-0 rule grants
 * permissions and simulates the fix, and only then does the order-1 compose rule launch the
 * activity. waitForText matches substrings for up to 30 s, and openNearby waits for a known
 * incident so that each test starts with the list loaded.
 */
package com.dorrino.na.feature.scout

import com.dorrino.na.core.ui.preview.OnboardingManager
import android.Manifest
import android.app.Application
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import androidx.compose.ui.test.hasAnyDescendant
import androidx.compose.ui.test.hasScrollAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeDown
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubserver.StubServer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Scout through the app: the Nearby tab of the home screen, near Scranton. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class ScoutTest {
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    /**
     * ensureStarted returns the running server; its requests list holds entries such as "GET
     * /scout/incidents", which incidentRequests counts.
     */
    private val server = StubServer.ensureStarted()

    // The device has the location permission and a fix in Scranton before the app starts.
    @get:Rule(order = 0) val device = object : ExternalResource() {
        override fun before() {
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            // The fix is stamped with the current time.
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = 41.41
                longitude = -75.66
                time = System.currentTimeMillis()
            }
            // The simulated fix on the shadow LocationManager is already in place when the app
            // first asks for a location.
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        }
    }

    @get:Rule(order = 1) val rule = createAndroidComposeRule<MainActivity>()

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    private fun openNearby() {
        waitForText("Nearby")
        rule.onNodeWithText("Nearby", substring = true).performClick()
        waitForText("House fire on Birch Street")
    }

    /**
     * Counts only entries exactly equal to the incidents GET, so other calls do not move the
     * count.
     */
    private fun incidentRequests() = server.requests.count { it == "GET /scout/incidents" }

    @Test
    fun nearbyListsTheIncidentsNearTheDevice() {
        openNearby()
        waitForText("Crash closes two lanes on I-81 North")
        // Philadelphia is beyond the 50 km the list asks for.
        assertTrue(rule.onAllNodesWithText("Crowd gathers for tree lighting").fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun anIncidentOpensItsPageWhichSharesIt() {
        openNearby()
        rule.onNodeWithText("House fire on Birch Street").performClick()
        waitForText("Second alarm")
        rule.onNodeWithText("400 block of Birch Street").assertExists()
        // The map's content description gives the incident's coordinates to four decimal places.
        rule.onNodeWithContentDescription("Map at 41.4090, -75.6624").assertExists()

        rule.onNodeWithContentDescription("Share").performClick()
        val chooser = shadowOf(rule.activity).nextStartedActivity
        // The chooser wraps the send intent in EXTRA_INTENT; its EXTRA_TEXT holds the shared
        // message. The typed getParcelableExtra overload used here exists from API 33.
        val shared = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The shared text is passed as the assertion message, so a failure shows it.
        assertTrue(shared, shared.startsWith("Fire: House fire on Birch Street\n"))
    }

    @Test
    fun onePullRefreshesTheListOnce() {
        openNearby()
        rule.waitForIdle()
        val before = incidentRequests()
        // Picks the last scrollable node that contains an "Incidents" text and swipes down on it
        // to start the pull to refresh.
        rule.onAllNodes(hasScrollAction() and hasAnyDescendant(hasText("Incidents"))).onLast().performTouchInput { swipeDown() }
        // Waits until the pull has made at least one new request.
        rule.waitUntil(10_000) { incidentRequests() > before }
        // Another 2 s of virtual time would let a second refresh from the same pull happen, so the
        // equality below would catch it.
        rule.mainClock.advanceTimeBy(2_000)
        rule.waitForIdle()
        assertEquals(before + 1, incidentRequests())
    }
}
