/*
 * Runs MainActivity against StubServer and exercises the Weather tab: forecast and alerts, the
 * air-quality and allergy sheets, location search with favourites, and alert settings with push
 * topics. waitFor and settle advance the compose clock in half-second steps with short real
 * sleeps, so server replies arrive in between. Each test calls openWeather first to open the tab.
 * Assertions combine on-screen text, request counts taken from server.requests before and after an
 * action, and track events read from RudderProductAnalytics through the Hilt entry point.
 */
package com.dorrino.na.feature.weather

import com.dorrino.na.core.ui.preview.OnboardingManager
import android.Manifest
import android.app.Application
import androidx.compose.ui.test.SemanticsNodeInteractionCollection
import androidx.compose.ui.test.assertIsOn
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.analytics.di.AnalyticsEntryPoint
import com.dorrino.na.core.analytics.transport.RudderProductAnalytics
import com.dorrino.na.stubserver.StubServer
import com.rudderstack.sdk.kotlin.core.internals.models.TrackEvent
import dagger.hilt.android.EntryPointAccessors
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The Weather tab through MainActivity, over the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WeatherTabTest {
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    private val server = StubServer.ensureStarted()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * With substring false, a node matches only when its whole text equals the given text.
     */
    private fun nodes(text: String, substring: Boolean = false): SemanticsNodeInteractionCollection =
        rule.onAllNodesWithText(text, substring = substring)

    /** Lets the clock and the server's replies go on until [text] shows. */
    private fun waitFor(text: String, substring: Boolean = false) {
        // Always runs 150 rounds but advances the clock only while the text is missing, so the
        // rounds after it appears do nothing; that allows up to 75 s of test clock and 15 s of
        // real sleep before assertExists fails.
        repeat(150) {
            if (nodes(text, substring).fetchSemanticsNodes().isEmpty()) {
                rule.mainClock.advanceTimeBy(500)
                Thread.sleep(100)
            }
        }
        nodes(text, substring).onFirst().assertExists()
    }

    /**
     * Three seconds of test clock in 500 ms steps, each followed by a real 100 ms sleep.
     */
    private fun settle() = repeat(6) {
        rule.mainClock.advanceTimeBy(500)
        Thread.sleep(100)
    }

    /** Past the splash, on the Weather tab, once the place's forecast shows. */
    private fun openWeather() {
        waitFor("Weather")
        rule.onNodeWithText("Weather").performClick()
        waitFor("Moosic, PA")
    }

    private fun events(name: String): List<TrackEvent> {
        // Looks up the analytics binding in the Hilt graph and casts it; the cast throws if a
        // different implementation is bound.
        val analytics = EntryPointAccessors.fromApplication(ApplicationProvider.getApplicationContext<Application>(), AnalyticsEntryPoint::class.java)
            .productAnalytics() as RudderProductAnalytics
        // Keeps only track events whose name matches exactly.
        return analytics.analytics.recordedEvents.filterIsInstance<TrackEvent>().filter { it.event == name }
    }

    @Test
    fun weatherTabShowsTheForecastAndAlertsOfTheStationsPlaceLoadedOnce() {
        // Counted before the tab opens, so the difference afterwards covers only the requests this
        // tab made.
        val before = server.requests.count { it == "GET /weather/air-quality" }
        openWeather()
        waitFor("2 alerts")
        waitFor("27°")
        rule.onNodeWithText("Snow showers this evening, tapering overnight. Low 26.").assertExists()
        rule.onNodeWithText("Hourly Forecast").assertExists()
        settle()
        // Opening the tab loads its data once (the page's effects ran twice before).
        assertEquals(1, server.requests.count { it == "GET /weather/air-quality" } - before)
    }

    @Test
    fun airQualityAndAllergySheetsShowThePlacesReadings() {
        openWeather()
        waitFor("32 - Good", substring = true)
        rule.onNodeWithText("Air Quality", substring = true).performClick()
        waitFor("Air Quality Index 32")
        rule.onNodeWithText("Good").assertExists()
        // Back is sent on the UI thread through the activity's dispatcher, closing the air quality
        // sheet.
        rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        settle()

        rule.onNodeWithText("Allergy Concern", substring = true).performClick()
        waitFor("Ragweed")
        rule.onNodeWithText("Tree").assertExists()
        // Lets the screen event be recorded before events reads it; property values are JSON
        // elements whose toString keeps the quotes, so the check compares with "\"Low\"".
        settle()
        // The sheet reports the place's allergy risk.
        assertTrue(events("Screen Viewed").any { it.properties["allergy_risk_level"].toString() == "\"Low\"" })
    }

    @Test
    fun backClosesTheOpenSheetBeforeLeavingTheTab() {
        openWeather()
        waitFor("Allergy Concern", substring = true)
        rule.onNodeWithText("Allergy Concern", substring = true).performClick()
        waitFor("Ragweed")
        rule.activity.runOnUiThread { rule.activity.onBackPressedDispatcher.onBackPressed() }
        settle()
        // The sheet's content is gone while Weather is still selected, so back closed the sheet
        // without leaving the tab.
        assertTrue(nodes("Ragweed").fetchSemanticsNodes().isEmpty())
        rule.onNodeWithText("Weather").assertIsSelected()
    }

    @Test
    fun locationsSearchPicksAPlaceWhichBecomesAFavourite() {
        openWeather()
        // Tapping the place name opens the location picker.
        rule.onNodeWithText("Moosic, PA").performClick()
        waitFor("Select Location")
        // Location is not permitted, so the picker offers to allow it.
        rule.onNodeWithText("Allow location permissions").assertExists()
        rule.onNodeWithText("Search city or ZIP code").performClick()
        waitFor("Current Location")
        // onNode expects exactly one editable field here and fails if the search shows more than
        // one.
        rule.onNode(hasSetTextAction()).performTextInput("stroud")
        waitFor("Stroudsburg, PA 18360")
        rule.onNodeWithText("Stroudsburg, PA 18360").performClick()
        waitFor("Stroudsburg, PA")
        waitFor("38°")

        // The place is now a favourite: the locations sheet lists it with its Edit button.
        rule.onNodeWithText("Stroudsburg, PA").performClick()
        waitFor("Select Location")
        rule.onNodeWithText("Search city or ZIP code").performClick()
        waitFor("Favorite Locations")
        rule.onNodeWithText("Edit").performClick()
        waitFor("Done")
        // onFirst removes the first favourite listed, which is expected to be the place just
        // added.
        rule.onAllNodesWithContentDescription("Remove from favorites").onFirst().performClick()
        waitFor("Stroudsburg, PA removed from favorites")
    }

    @Test
    fun alertBannerOpensTheAlertListAndACardItsDetails() {
        openWeather()
        waitFor("2 alerts")
        rule.onNodeWithText("2 alerts").performClick()
        waitFor("Winter Storm Warning")
        rule.onNodeWithText("Wind Chill Advisory").assertExists()
        rule.onNodeWithText("Winter Storm Warning").performClick()
        waitFor("Winter Storm Warning for Lackawanna")
        settle()
        // The card's interaction is reported.
        assertTrue(events("Alert Interaction").isNotEmpty())
    }

    @Test
    fun alertSettingsTurnOnAnAlertAndSubscribeItsTopic() {
        // Grants POST_NOTIFICATIONS before the tab opens, so the app already holds it when the
        // alert toggle is used.
        shadowOf(ApplicationProvider.getApplicationContext<Application>()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        openWeather()
        waitFor("2 alerts")
        rule.onNodeWithText("2 alerts").performClick()
        waitFor("Winter Storm Warning")
        rule.onNodeWithContentDescription("Alert settings").performClick()
        waitFor("Favorite Locations")
        // Counted just before the toggle, so the assertion below checks for exactly one topic
        // update caused by it.
        val before = server.requests.count { it == "PUT /push/topics" }
        // The toggle is found as a toggleable node described "Current Location", not by the text
        // of the same name shown elsewhere.
        rule.onNode(isToggleable() and hasContentDescription("Current Location")).performClick()
        settle()
        rule.onNode(isToggleable() and hasContentDescription("Current Location")).assertIsOn()
        // With the current location on, its kinds of alert are offered.
        waitFor("Rain in the next hour")
        assertEquals(1, server.requests.count { it == "PUT /push/topics" } - before)
        // This device has no installation yet, so the refused topic update is followed by a registration.
        rule.waitUntil(15_000) { "PUT /push/installations" in server.requests }
    }
}
