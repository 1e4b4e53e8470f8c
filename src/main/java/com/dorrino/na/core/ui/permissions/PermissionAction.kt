package com.dorrino.na.core.ui.permissions

import androidx.compose.runtime.Composable

/**
 * The action behind a "use my location" tap: asks for the location permission; a refusal goes
 * to [onDenied]. [onMaybeLater] is the caller's way out of its own permission sheet.
 */
@Composable
fun rememberAction(onDenied: () -> Unit, onMaybeLater: () -> Unit): () -> Unit =
    rememberLocationPermissionRequest(onGranted = {}, onDenied = onDenied)
