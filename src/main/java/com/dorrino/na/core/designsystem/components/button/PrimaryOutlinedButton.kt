/*
 * Only the outline takes borderColor; the label always uses the accent through contentColor, so a
 * custom border never recolors the text.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.foundation.BorderStroke
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.ui.graphics.Color
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** An accent-outlined button with an accent label; [borderColor] overrides the outline. */
@Composable
fun PrimaryOutlinedButton(
    text: String,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    borderColor: Color = AppColors.primaryAccent,
) {
    // The border falls back to neutral300 when disabled, so enabled=false with a red borderColor
    // still draws a grey outline, while the label takes Material's default disabled content color.
    OutlinedButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppSpacing.buttonHeight),
        enabled = enabled,
        border = BorderStroke(AppSpacing.borderWidth, if (enabled) borderColor else AppColors.neutral300),
        colors = ButtonDefaults.outlinedButtonColors(contentColor = AppColors.primaryAccent),
    ) {
        Text(text = text, style = AppTypography.ButtonLabel)
    }
}
