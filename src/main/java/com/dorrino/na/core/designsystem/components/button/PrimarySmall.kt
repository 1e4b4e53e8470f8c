/*
 * Uses the accent fill and inverse label like the full-size buttons, but with medium horizontal
 * and small vertical padding and no minimum height; it has no enabled parameter and sets no
 * disabled colors.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A compact filled button. */
@Composable
fun PrimarySmall(text: String, onClick: () -> Unit, modifier: Modifier = Modifier) {
    // The padding passed here replaces Button's default content padding.
    Button(
        onClick = onClick,
        modifier = modifier,
        contentPadding = PaddingValues(horizontal = AppSpacing.medium, vertical = AppSpacing.small),
        colors = ButtonDefaults.buttonColors(containerColor = AppColors.primaryAccent, contentColor = AppColors.textInverse),
    ) {
        Text(text = text, style = AppTypography.ButtonLabel)
    }
}
