package com.dorrino.na.core.ui.permissions

import androidx.compose.runtime.Composable

/**
 * The action behind a "use my location" tap: asks for the location permission; a grant (or one
 * already held) goes to [onGranted], a refusal to [onDenied]. [onMaybeLater] is the caller's way
 * out of its own permission sheet.
 */
@Composable
fun rememberAction(onDenied: () -> Unit, onMaybeLater: () -> Unit, onGranted: () -> Unit): () -> Unit =
    rememberLocationPermissionRequest(onGranted = onGranted, onDenied = onDenied)
