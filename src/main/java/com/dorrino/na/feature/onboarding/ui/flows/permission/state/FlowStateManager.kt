/*
 * Shows the bottom-sheet dialog that matches the current permission flow state and moves the flow
 * on from what the user does in it. The caller-owned state is both read here and written back by
 * the callbacks: confirming the location prompt sets InProgress, while dismissing either dialog
 * runs both denial callbacks and then sets FlowComplete. Opening app settings only sets
 * locationSettingsRequested and launches the system screen, leaving the state unchanged here.
 */
package com.dorrino.na.feature.onboarding.ui.flows.permission.state

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.common.state.PermissionFlowState
import com.dorrino.na.core.designsystem.components.dialogs.LocationPermissionDisabledDialog
import com.dorrino.na.core.designsystem.components.dialogs.PermissionDialogSheet
import com.wnep.localtv.R

/**
 * Handles rendering of dialog sheets when state changes.
 * Manages PermissionDialogSheet and LocationPermissionDisabledDialog based on current state.
 */
@Composable
public fun FlowStateManager(
    appName: String,
    state: MutableState<PermissionFlowState>,
    onLocationPermissionDenied: () -> Unit,
    markLocationPermissionDenied: () -> Unit,
    sheetState: SheetState,
    locationSettingsRequested: MutableState<Boolean>,
) {
    val context = LocalContext.current
    // Reading through the delegate subscribes this composable to state, so each write from the
    // callbacks below recomposes it and swaps or removes the sheet.
    val currentState by state

    // Every state other than the two dialog states renders nothing, so setting FlowComplete closes
    // whichever sheet was showing.
    when (currentState) {
        is PermissionFlowState.LocationPermissionDialog -> {
                // Confirming only moves the state to InProgress; no system permission request is
                // made in this function.
                PermissionDialogSheet(
                    title = stringResource(R.string.allow_location_permissions_title),
                    message = stringResource(R.string.sys_permission_location_disabled_message, appName),
                    action = stringResource(R.string.button_allow),
                    onConfirm = { state.value = PermissionFlowState.InProgress },
                    onDismiss = {
                        onLocationPermissionDenied()
                        markLocationPermissionDenied()
                        state.value = PermissionFlowState.FlowComplete
                    },
                    sheetState = sheetState,
                )
        }

        is PermissionFlowState.LocationSettingsDialog -> {
            // The intent opens this app's own details page through a package URI built from
            // context.packageName, and the flag is set before launching so it is already true when
            // the user comes back.
            LocationPermissionDisabledDialog(
                sheetState = sheetState,
                openAppSettings = {
                    locationSettingsRequested.value = true
                    context.startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null)))
                },
                onDismiss = {
                    onLocationPermissionDenied()
                    markLocationPermissionDenied()
                    state.value = PermissionFlowState.FlowComplete
                },
            )
        }

        is PermissionFlowState.FlowComplete -> { } // No dialog to show

        else -> { }
    }
}
