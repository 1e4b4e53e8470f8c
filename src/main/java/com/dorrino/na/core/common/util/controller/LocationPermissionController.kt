/*
 * Tracks the location permission as a state flow and asks for it through a launcher the composable
 * at the end attaches. The state starts as granted when fine or coarse location is already held,
 * else as initial. requestLocationPermission starts the system request, and its answer comes back
 * through onResult, which sets the new state. refresh and the two settings openers are for
 * returning from the system settings. With no launcher attached yet, a request runs the requested
 * hook but opens no dialog.
 */
package com.dorrino.na.core.common.util.controller

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.Settings
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.platform.LocalContext
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import com.dorrino.na.core.common.state.PermissionFlowState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * The location permission as a flow: [PermissionFlowState.Initial] until asked (or found granted),
 * then [PermissionFlowState.LocationGranted], [PermissionFlowState.LocationDenied] (may ask again)
 * or [PermissionFlowState.LocationPermanentlyDenied] (only the app settings can grant it).
 */
class LocationPermissionController internal constructor(
    private val context: Context,
    private val onPermissionRequested: () -> Unit,
    private val onPermissionResult: (Boolean) -> Unit,
) {
    private val mutableState = MutableStateFlow(if (isGranted()) PermissionFlowState.LocationGranted else PermissionFlowState.Initial)
    val state: StateFlow<PermissionFlowState> = mutableState.asStateFlow()

    internal var launcher: ManagedActivityResultLauncher<Array<String>, Map<String, Boolean>>? = null

    /**
     * Either permission counts, so holding coarse location alone is enough to be granted.
     */
    private fun isGranted() = LOCATION_PERMISSIONS.any {
        ContextCompat.checkSelfPermission(context, it) == PackageManager.PERMISSION_GRANTED
    }

    fun requestLocationPermission() {
        if (isGranted()) {
            mutableState.value = PermissionFlowState.LocationGranted
            return
        }
        onPermissionRequested()
        launcher?.launch(LOCATION_PERMISSIONS)
    }

    internal fun onResult(results: Map<String, Boolean>) {
        // A grant of either permission in the results, or one already held, counts as granted; for
        // example {fine=false, coarse=true} gives LocationGranted.
        val granted = results.values.any { it } || isGranted()
        onPermissionResult(granted)
        val activity = findActivity(context)
        mutableState.value = when {
            granted -> PermissionFlowState.LocationGranted
            // A denial counts as askable again only when the system would show a rationale for one
            // of the permissions; with no rationale, or no activity found, it is treated as
            // permanent, leaving openAppSettings as the way to grant it.
            activity != null && LOCATION_PERMISSIONS.any { ActivityCompat.shouldShowRequestPermissionRationale(activity, it) } ->
                PermissionFlowState.LocationDenied
            else -> PermissionFlowState.LocationPermanentlyDenied
        }
    }

    /** Re-reads the permission (after a return from the settings screen). */
    fun refresh() {
        // Only a lost grant falls back to LocationDenied; Initial and the denied states stay as
        // they are until a grant is found.
        if (isGranted()) mutableState.value = PermissionFlowState.LocationGranted
        else if (mutableState.value == PermissionFlowState.LocationGranted) mutableState.value = PermissionFlowState.LocationDenied
    }

    fun openAppSettings() = start(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))

    fun openLocationSettings() = start(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))

    private fun start(intent: Intent) {
        // A context that is not an activity needs the new-task flag to start an activity.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
    }

    private companion object {
        val LOCATION_PERMISSIONS = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
    }
}

@Composable
fun rememberLocationPermissionController(
    onPermissionRequested: () -> Unit = {},
    onPermissionResult: (Boolean) -> Unit = {},
): LocationPermissionController {
    val context = LocalContext.current
    // The controller is remembered per context, so it keeps the callbacks from the composition
    // that created it.
    val controller = remember(context) { LocationPermissionController(context, onPermissionRequested, onPermissionResult) }
    // The launcher is assigned again on each composition, and its results go to onResult.
    controller.launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { controller.onResult(it) }
    return controller
}
