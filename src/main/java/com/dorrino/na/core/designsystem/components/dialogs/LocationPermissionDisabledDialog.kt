/*
 * Shows a bottom sheet saying location access is disabled, with a settings button and a decline
 * option. The sheet setup matches AllowLocationPermissionDialog, but the body is the shared
 * PermissionDialogContent. openAppSettings runs on confirm, and onDismiss runs on decline or on
 * any dismiss request from the sheet.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.ModalBottomSheetProperties
import androidx.compose.material3.SheetState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.res.stringResource

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R

/**
 * The default message is a format resource filled with the app name, so each translation can place
 * the name anywhere in its sentence.
 */
@Composable
fun LocationPermissionDisabledDialog(
    sheetState: SheetState,
    openAppSettings: () -> Unit,
    onDismiss: () -> Unit,
    message: String = stringResource(
        R.string.sys_permission_location_disabled_message,
        stringResource(R.string.app_name),
    ),
) {
    // Because shouldDismissOnBackPress is false, back presses leave the sheet open, and closing it
    // goes through the buttons or onDismissRequest.
    ModalBottomSheet(
        onDismissRequest = remember(onDismiss) { { onDismiss() } },
        sheetState = sheetState,
        shape = RoundedCornerShape(
            topStart = AppSpacing.p,
            topEnd = AppSpacing.p,
            bottomEnd = AppSpacing.b,
            bottomStart = AppSpacing.b,
        ),
        containerColor = AppColors.h,
        tonalElevation = AppSpacing.b,
        scrimColor = AppColors.O,
        dragHandle = {},
        properties = ModalBottomSheetProperties(
            shouldDismissOnBackPress = false,
        ),
    ) {
        PermissionDialogContent(
            title = stringResource(R.string.sys_permission_location_disabled),
            message = message,
            confirmButtonText = stringResource(R.string.goto_settings),
            onConfirm = openAppSettings,
            onDismiss = onDismiss,
        )
    }
}
