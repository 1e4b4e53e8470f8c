package com.dorrino.na.start

import android.Manifest
import android.app.Application
import android.graphics.Bitmap
import android.graphics.Canvas
import android.location.Location
import android.location.LocationManager
import androidx.test.core.app.ApplicationProvider
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.isRoot
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.printToString
import com.dorrino.na.android.MainActivity
import com.dorrino.na.core.ui.preview.OnboardingManager
import com.dorrino.na.stubdevice.AndroidKeyStoreStandIn
import com.dorrino.na.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The start (README): starts the stand-in server, launches MainActivity under Robolectric, lets it settle, prints the
 * screen's text (the Compose semantics tree) and saves a PNG of the screen.
 * A first run shows onboarding; -Dtab=LABEL starts past it and opens that bottom tab first (LABEL>LABEL taps one, then the next);
 * -Dpng=FILE names the picture (default app/target/start.png);
 * -Dlocation=LAT,LON gives the device that location fix and the app the location permission.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class StartApp {
    init {
        // The app's backends: the stand-in server on loopback, with the base-URL setting on it.
        StubServer.ensureStarted()
        // A tab lives on the main screen: with one named, the app starts as on a later run, past
        // the first run's onboarding.
        if (!System.getProperty("tab").isNullOrBlank()) OnboardingManager(RuntimeEnvironment.getApplication()).completeOnboarding()
        // The device's keystore, which the map SDK's encrypted preferences need.
        AndroidKeyStoreStandIn.install()
    }

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    init {
        System.getProperty("location")?.takeIf { it.isNotBlank() }?.split(',')?.let { (lat, lon) ->
            val app = ApplicationProvider.getApplicationContext<Application>()
            shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            val fix = Location(LocationManager.GPS_PROVIDER).apply {
                latitude = lat.toDouble()
                longitude = lon.toDouble()
                time = System.currentTimeMillis()
            }
            shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(fix)
        }
    }

    @Test
    fun start() {
        settle()
        // "A>B" taps A, then B on the screen A opened.
        System.getProperty("tab")?.takeIf { it.isNotBlank() }?.split('>')?.forEach {
            // The last match: a bottom tab, when a screen above shows the same word.
            rule.onAllNodesWithText(it, substring = true).onLast().performClick()
            settle()
        }
        // Every window's tree: a sheet or dialog open over the screen has a root of its own.
        val roots = rule.onAllNodes(isRoot())
        roots.fetchSemanticsNodes().indices.forEach { println(roots[it].printToString(maxDepth = Int.MAX_VALUE)) }
        val view = rule.activity.window.decorView
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        rule.runOnUiThread { view.draw(Canvas(bitmap)) }
        val png = File(System.getProperty("png") ?: "target/start.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Saved ${png.path}")
    }

    private fun settle() {
        // A second at a time, so that work finishing off the main thread (the splash's animation
        // loading, server replies) is taken in as the clock goes on.
        repeat(8) {
            rule.mainClock.advanceTimeBy(1_000)
            rule.waitForIdle()
            // Server replies come on other threads, in real time.
            Thread.sleep(250)
        }
    }
}
