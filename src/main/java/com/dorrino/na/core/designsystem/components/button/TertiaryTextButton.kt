/*
 * A Material TextButton with no border or fill that keeps the shared buttonHeight minimum, so it
 * is as tall as the other buttons.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A borderless button with an accent label. */
@Composable
fun TertiaryTextButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Only contentColor is set; the disabled label color is Material's default for text buttons.
    TextButton(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppSpacing.buttonHeight),
        enabled = enabled,
        colors = ButtonDefaults.textButtonColors(contentColor = AppColors.textButton),
    ) {
        Text(text = text, style = AppTypography.ButtonLabel)
    }
}
