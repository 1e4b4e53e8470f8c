/*
 * A full-width box with small vertical padding centres a fixed-size bar that has rounded corners
 * and the drag handle color.
 */
package com.dorrino.na.core.designsystem.components.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** The grab bar at the top of the app's bottom sheets. */
@Composable
fun BottomSheetDragHandle(modifier: Modifier = Modifier) {
    // The caller's modifier comes first and fillMaxWidth follows it, so the outer box spans the
    // available width and keeps the bar centred.
    Box(modifier = modifier.fillMaxWidth().padding(vertical = AppSpacing.small), contentAlignment = Alignment.Center) {
        // Passing a shape to background paints the rounded bar without a separate clip.
        Box(
            modifier = Modifier
                .size(width = AppSpacing.dragHandleWidth, height = AppSpacing.dragHandleThickness)
                .background(AppColors.DragHandle, RoundedCornerShape(AppSpacing.dragHandleCornerRadius)),
        )
    }
}
