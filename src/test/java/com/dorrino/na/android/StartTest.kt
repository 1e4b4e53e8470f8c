package com.dorrino.na.android

import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import androidx.compose.ui.test.assertIsSelected
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.dorrino.na.core.ui.preview.OnboardingManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartTest {
    init {
        // A later run: onboarding was completed on the first one.
        OnboardingManager(ApplicationProvider.getApplicationContext()).completeOnboarding()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun edgePixel(): Int {
        rule.waitForIdle()
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        // Off the splash animation, which sits in the middle.
        return bitmap.getPixel(bitmap.width / 10, bitmap.height / 4)
    }

    @Test
    fun splashGivesWayToTheMainScreenAndItsTabs() {
        rule.mainClock.autoAdvance = false
        rule.mainClock.advanceTimeByFrame()
        // The splash covers the screen in black first.
        assertEquals(Color.BLACK, edgePixel())

        rule.mainClock.autoAdvance = true
        // The splash plays again once its animation has loaded (on a background thread), so the
        // clock goes on a second at a time until the splash has gone.
        var pixel = edgePixel()
        repeat(20) {
            if (pixel == Color.BLACK) {
                rule.mainClock.advanceTimeBy(1_000)
                pixel = edgePixel()
            }
        }
        assertNotEquals(Color.BLACK, pixel)
        listOf("Home", "Video", "Watch", "Weather", "Explore", "Profile").forEach {
            rule.onNodeWithText(it).assertExists()
        }
        rule.onNodeWithText("Home").assertIsSelected()

        rule.onNodeWithText("Weather").performClick()
        rule.onNodeWithText("Weather").assertIsSelected()
    }

    @Test
    fun theSplashStaysGoneWhenTheScreenIsRecomposedLater() {
        repeat(20) { if (edgePixel() == Color.BLACK) rule.mainClock.advanceTimeBy(1_000) }
        assertNotEquals(Color.BLACK, edgePixel())
        // Bold text turned on while the app is open recomposes the whole screen, the splash's host too.
        rule.runOnUiThread {
            val config = Configuration(rule.activity.resources.configuration).apply { fontWeightAdjustment = 300 }
            rule.activity.window.decorView.dispatchConfigurationChanged(config)
        }
        rule.mainClock.advanceTimeBy(3_000)
        assertNotEquals(Color.BLACK, edgePixel())
    }
}
