/*
 * An OutlinedButton at the shared minimum height, with the border token as its outline and the
 * primary text color for its label.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A neutral outlined button: dark label, grey outline. */
@Composable
fun SecondaryOutlinedButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // The border does not change with enabled; when disabled, only the label falls back to
    // Material's default disabled content color.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppSpacing.buttonHeight),
        enabled = enabled,
        border = BorderStroke(AppSpacing.borderWidth, AppColors.border),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.textPrimary),
    ) {
        Text(text = text, style = AppTypography.ButtonLabel)
    }
}
