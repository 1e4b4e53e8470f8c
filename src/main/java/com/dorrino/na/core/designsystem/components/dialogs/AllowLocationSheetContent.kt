package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.res.stringResource
import com.wnep.localtv.R

/**
 * Bottom sheet content asking the user to allow location permissions.
 */
@Composable
fun ColumnScope.AllowLocationSheetContent(
    onAllow: () -> Unit,
    message: String,
    onDismiss: () -> Unit,
    onOpenSettings: () -> Unit
) {
    // Keyed on Unit, so onAllow runs once when this content enters composition, before any tap.
    // Recomposition does not repeat it.
    LaunchedEffect(Unit) {
        onAllow()
    }
    val title = stringResource(R.string.allow_location_permissions_title)
    val modernMsg = message
    val okLabel = stringResource(R.string.button_allow)
    // The arguments are positional, so their order must match PermissionDialogContent's
    // parameters.
    PermissionDialogContent(
        title,
        modernMsg,
        okLabel,
        onDismiss,
        onOpenSettings,
    )
}
