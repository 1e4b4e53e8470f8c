/*
 * Presents a location-permission prompt inside a modal bottom sheet with no drag handle, styled
 * from the shared spacing and color tokens. The caller owns the SheetState and decides when the
 * sheet is shown; the sheet only reports dismiss requests through onDismiss, and onAllow, message,
 * onConfirm and onDismiss go straight to AllowLocationSheetContent for the body.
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

@Composable
fun AllowLocationPermissionDialog(
    sheetState: SheetState,
    onConfirm: () -> Unit,
    onDismiss: () -> Unit,
    onAllow: () -> Unit = remember { {} },
    message: String = stringResource(R.string.location_access_helps),
) {
    // The wrapper is keyed on onDismiss, so the same lambda instance survives recompositions until
    // the caller passes a new callback.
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
        AllowLocationSheetContent(onAllow, message, onConfirm, onDismiss)
    }
}
