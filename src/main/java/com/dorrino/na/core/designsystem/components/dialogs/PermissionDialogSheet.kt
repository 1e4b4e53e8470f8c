package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.runtime.Composable
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/**
 * A permission request as a bottom sheet: [title], [message], a confirm button labelled [action]
 * and a "No thanks" button. "No thanks" calls [onMaybeLater] when given, else [onDismiss]; closing
 * the sheet (swipe, scrim, back) calls [onDismiss].
 */
@Composable
fun PermissionDialogSheet(
    title: String,
    message: String,
    action: String,
    onConfirm: () -> Unit,
    onMaybeLater: (() -> Unit)? = null,
    sheetState: SheetState,
    onDismiss: () -> Unit,
) {
    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = AppSpacing.sheetCornerRadius, topEnd = AppSpacing.sheetCornerRadius),
        containerColor = AppColors.sheetBackground,
        scrimColor = AppColors.scrim,
        dragHandle = { BottomSheetDragHandle() },
    ) {
        PermissionDialogContent(
            title = title,
            message = message,
            confirmButtonText = action,
            onConfirm = onConfirm,
            onDismiss = onMaybeLater ?: onDismiss,
        )
    }
}
