/*
 * Builds a remembered launcher that asks for fine and coarse location in one request. Any single
 * grant calls the granted callback, and otherwise the denied one runs. The returned lambda only
 * starts the request; the outcome arrives later in the launcher's callback.
 */
package com.dorrino.na.core.ui.permissions

import androidx.activity.compose.rememberLauncherForActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState

/** Asks for the location permission (fine or coarse); either grant counts. */
@Composable
fun rememberLocationPermissionRequest(onGranted: () -> Unit, onDenied: () -> Unit): () -> Unit {
    // The launcher's callback is registered once, so it reads these holders to call the latest
    // lambdas passed on recomposition.
    val granted = rememberUpdatedState(onGranted)
    val denied = rememberUpdatedState(onDenied)
    val launcher = rememberLauncherForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { results ->
        if (results.values.any { it }) granted.value() else denied.value()
    }
    // Keyed on the launcher, so callers get the same lambda across recompositions.
    return remember(launcher) {
        { launcher.launch(arrayOf(android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION)) }
    }
}
