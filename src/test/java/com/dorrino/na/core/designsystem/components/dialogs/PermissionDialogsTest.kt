/*
 * Renders each location permission bottom sheet in a bare ComponentActivity and taps its buttons,
 * counting how often each callback fires. The first rule registers that activity with
 * Robolectric's package manager before the compose rule launches it.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import android.content.ComponentName
import androidx.activity.ComponentActivity
import androidx.compose.material3.rememberModalBottomSheetState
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
class PermissionDialogsTest {
    // The host activity of createComposeRule is not in the app's manifest: register it first.
    @get:Rule(order = 0) val host = object : ExternalResource() {
        override fun before() {
            val app = RuntimeEnvironment.getApplication()
            shadowOf(app.packageManager).addActivityIfNotPresent(ComponentName(app, ComponentActivity::class.java))
        }
    }

    /**
     * order = 1 makes this rule start after host; with the order reversed, the activity would be
     * launched before it is registered.
     */
    @get:Rule(order = 1) val rule = createComposeRule()

    @Test fun disabledLocationSheetOffersSettings() {
        var settings = 0
        var dismissed = 0
        rule.setContent {
            LocationPermissionDisabledDialog(
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                openAppSettings = { settings++ },
                onDismiss = { dismissed++ },
                message = "Turn on location",
            )
        }
        rule.onNodeWithText("Turn on location").assertExists()
        rule.onNodeWithText("Go to settings").performClick()
        // Pairs compare both counters at once: after "Go to settings" only openAppSettings has
        // run, and after "No thanks" onDismiss has run as well.
        assertEquals(1 to 0, settings to dismissed)
        rule.onNodeWithText("No thanks").performClick()
        assertEquals(1 to 1, settings to dismissed)
    }

    @Test fun allowRunsOnTapNotOnShow() {
        var allowed = 0
        var confirmed = 0
        rule.setContent {
            AllowLocationPermissionDialog(
                sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true),
                onConfirm = { confirmed++ },
                onDismiss = {},
                onAllow = { allowed++ },
            )
        }
        // Waiting for idle lets show-time effects run first, so allowed still being 0 shows
        // onAllow is not called on display.
        rule.waitForIdle()
        assertEquals(0, allowed)
        rule.onNodeWithText("Allow").performClick()
        // One tap on Allow calls both onAllow and onConfirm exactly once.
        assertEquals(1 to 1, allowed to confirmed)
    }
}
