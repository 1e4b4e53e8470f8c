/*
 * Feeds LocationPermissionController a hand-built permission result and then a Robolectric grant,
 * checking its state flow moves from Initial to LocationPermanentlyDenied to LocationGranted.
 */
package com.dorrino.na.core.common.util.controller

import android.Manifest
import android.app.Activity
import com.dorrino.na.core.common.state.PermissionFlowState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class LocationPermissionControllerTest {
    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val results = mutableListOf<Boolean>()
    /**
     * The second lambda collects every Boolean the controller reports, so the final check shows
     * the denial was reported once and refresh added nothing.
     */
    private val controller = LocationPermissionController(activity, {}, { results += it })

    @Test
    fun denialWithoutRationaleIsPermanentThenSettingsGrantIsPickedUp() {
        assertEquals(PermissionFlowState.Initial, controller.state.value)
        controller.onResult(mapOf(Manifest.permission.ACCESS_FINE_LOCATION to false))
        assertEquals(PermissionFlowState.LocationPermanentlyDenied, controller.state.value)

        // Only coarse location is granted, yet refresh lands on LocationGranted.
        shadowOf(activity.application).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION)
        controller.refresh()
        assertEquals(PermissionFlowState.LocationGranted, controller.state.value)
        assertEquals(listOf(false), results)
    }
}
