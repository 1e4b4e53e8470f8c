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
    val title = stringResource(R.string.allow_location_permissions_title)
    val modernMsg = message
    val okLabel = stringResource(R.string.button_allow)
    // The arguments are positional, so their order must match PermissionDialogContent's
    // parameters. The allow tap reports onAllow, then confirms.
    PermissionDialogContent(
        title,
        modernMsg,
        okLabel,
        { onAllow(); onDismiss() },
        onOpenSettings,
    )
}
