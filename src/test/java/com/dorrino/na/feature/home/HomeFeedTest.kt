package com.dorrino.na.feature.home

import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.printToString
import com.dorrino.na.android.MainActivity
import com.dorrino.na.stubserver.StubServer
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h891dp-xxhdpi")
class HomeFeedTest {
    private val server = StubServer.ensureStarted()

    @get:Rule
    val rule = createAndroidComposeRule<MainActivity>()

    private fun settle() = repeat(8) {
        rule.mainClock.advanceTimeBy(1_000)
        rule.waitForIdle()
    }

    @Test
    fun debug() {
        settle()
        println("REQUESTS " + server.requests)
        println(rule.onRoot().printToString(maxDepth = Int.MAX_VALUE))
    }
}
