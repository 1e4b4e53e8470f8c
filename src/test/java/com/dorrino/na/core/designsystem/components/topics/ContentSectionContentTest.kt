/*
 * Checks that ContentSectionContent reports a checked toggle through onToggleEnabled only once
 * across recompositions. It also checks that tapping the "Weather alerts" row sends the flipped
 * value to onToggle. A tick state read inside the content lets the test force recomposition, and a
 * first rule registers ComponentActivity so the compose rule can launch it.
 */
package com.dorrino.na.core.designsystem.components.topics

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.rules.ExternalResource
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ContentSectionContentTest {
    /**
     * Registers ComponentActivity with Robolectric's package manager before createComposeRule,
     * ordered after it, launches that activity.
     */
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    @get:Rule(order = 1) val rule = createComposeRule()

    @Test fun checkedToggleIsReportedOnceAndTapsFlipIt() {
        var enabledReports = 0
        val toggles = mutableListOf<Boolean>()
        val tick = mutableIntStateOf(0)
        // Two different callbacks, swapped on each tick, so the section itself recomposes.
        val even: () -> Unit = {}
        val odd: () -> Unit = {}
        rule.setContent {
            Column {
                // Reading tick here makes the Column recompose on every increment.
                Text("tick ${tick.intValue}")
                ContentSectionContent(
                    showPermissionCta = false,
                    onRequestPermission = if (tick.intValue % 2 == 0) even else odd,
                    toggleChecked = true,
                    onToggleEnabled = { enabledReports++ },
                    onToggle = { toggles += it },
                )
            }
        }
        // Three ticks give three recompositions with alternating callbacks; enabledReports staying
        // at 1 shows the report does not repeat on each one.
        repeat(3) { tick.intValue++; rule.waitForIdle() }
        assertEquals(1, enabledReports)
        rule.onNodeWithText("Weather alerts").performClick()
        // toggleChecked is true, so the tap reports false.
        assertEquals(listOf(false), toggles)
    }
}
