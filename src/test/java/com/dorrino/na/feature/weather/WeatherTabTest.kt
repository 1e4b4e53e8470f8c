package com.dorrino.na.feature.weather

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class WeatherTabTest {
    private val server = StubServer.ensureStarted()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun shows(text: String, substring: Boolean = false) =
        rule.onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()

    /** Past the splash to the Weather tab, until [text] shows. */
    private fun openWeather(text: String) {
        repeat(30) { if (!shows("Weather")) rule.mainClock.advanceTimeBy(1_000) }
        rule.onNodeWithText("Weather").performClick()
        repeat(30) {
            if (!shows(text)) {
                rule.mainClock.advanceTimeBy(500)
                Thread.sleep(100)
            }
        }
        println(server.requests.toList())
    }

    @Test
    fun weatherTabShowsTheForecastOfTheStationsPlace() {
        openWeather("Moosic, PA")
        rule.onNodeWithText("Moosic, PA").assertExists()
    }
}
