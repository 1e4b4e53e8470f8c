/*
 * The same Button colors and minimum height as ButtonComposable, but with no loading state, so
 * enabled alone decides whether taps reach onClick.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** The main call to action: white label on the accent fill. */
@Composable
fun PrimaryFilledButton(text: String, onClick: () -> Unit, modifier: Modifier = Modifier, enabled: Boolean = true) {
    // Whenever enabled is false, the accent fill becomes neutral300 and the label takes the
    // secondary text color.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppSpacing.buttonHeight),
        enabled = enabled,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppColors.primaryAccent,
            contentColor = AppColors.textInverse,
            disabledContainerColor = AppColors.neutral300,
            disabledContentColor = AppColors.textSecondary,
        ),
    ) {
        Text(text = text, style = AppTypography.ButtonLabel)
    }
}
