/*
 * Launches MainActivity under Robolectric against StubServer, opens the interactive radar from the
 * Weather page and checks its frames and layer legends. Screen text appears only after server
 * replies, so the helpers poll the semantics tree while moving the Compose test clock forward.
 * Legend colours are checked by drawing the window into a bitmap and reading one pixel under a
 * legend's title.
 */
package com.dorrino.na.feature.weather.ui.screen.radar

import com.dorrino.na.core.ui.preview.OnboardingManager
import androidx.test.core.app.ApplicationProvider
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubdevice.AndroidKeyStoreStandIn
import com.dorrino.na.stubserver.StubServer
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

/**
 * Native graphics makes view drawing produce real pixels for legendBarTop. The qualifiers fix a
 * 411 by 891 dp screen at xxhdpi, which is a density of 3.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class InteractiveRadarTest {
    /**
     * Runs before the server and rule initializers below, so the flag is stored before the rule
     * launches the activity.
     */
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    private val server = StubServer.ensureStarted().also { AndroidKeyStoreStandIn.install() }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    /**
     * Fetching nodes does not assert, so zero matches gives false instead of failing.
     */
    private fun shows(text: String) = rule.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /**
     * Runs up to 40 rounds of 500 ms test clock and 100 ms real sleep, at most 20 s of virtual
     * time. Rounds after the text appears do nothing, and the final check fails if it never did.
     */
    private fun waitFor(text: String) {
        repeat(40) {
            if (!shows(text)) {
                rule.mainClock.advanceTimeBy(500)
                Thread.sleep(100)
            }
        }
        rule.onAllNodesWithText(text).onFirst().assertExists()
    }

    /** The top of the legend's colour bar, just under its title. */
    private fun legendBarTop(title: String): Int {
        val bounds = rule.onNodeWithText(title).fetchSemanticsNode().boundsInWindow
        val dp = rule.activity.resources.displayMetrics.density
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        // At density 3 the sample point is 15 px right of the title's left edge and 30 px below
        // its bottom. The result is that pixel's ARGB colour.
        return bitmap.getPixel((bounds.left + 5 * dp).toInt(), (bounds.bottom + 10 * dp).toInt())
    }

    @Test
    fun radarFromTheWeatherPagePlaysServerFramesAndSwitchesLayers() {
        repeat(30) { if (!shows("Weather")) rule.mainClock.advanceTimeBy(1_000) }
        rule.onNodeWithText("Weather").performClick()
        waitFor("Interactive radar")
        rule.onAllNodesWithText("Interactive radar").onFirst().performClick()

        // The map signs in, and the forecast player shows the server's frames with "Now" among them.
        waitFor("Now")
        assertTrue(server.requests.containsAll(listOf("GET /api/v1/auth", "GET /api/v1/radars/status", "GET /api/v1/layers/frames")))
        rule.onNodeWithText("Rain").assertExists()
        rule.onNodeWithText("Extreme").assertExists()

        // The layers chip opens the layer menu; Temperature and Wind get their own legends.
        val chips = rule.onAllNodesWithContentDescription("Map control")
        // The layers chip is picked by index, so reordering the controls changes which one this
        // opens.
        chips[2].performClick()
        rule.onNodeWithText("Temperature").performClick()
        waitFor("Temperature (°F)")
        rule.onNodeWithText("130").assertExists()
        val temperatureTop = legendBarTop("Temperature (°F)")
        // A green channel above 0xA0 here and below 0x40 for Wind shows the bar was redrawn for
        // the new layer.
        assertTrue(Color.green(temperatureTop) > 0xA0)

        chips[2].performClick()
        rule.onNodeWithText("Wind").performClick()
        waitFor("Wind (mph)")
        rule.onNodeWithText("60+").assertExists()
        val windTop = legendBarTop("Wind (mph)")
        assertTrue(Color.green(windTop) < 0x40)
        waitFor("Now")
    }
}
