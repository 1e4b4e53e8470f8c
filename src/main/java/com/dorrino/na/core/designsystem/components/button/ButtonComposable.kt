/*
 * Wraps a Material 3 Button in the accent colors with a minimum height; loading both disables the
 * button and swaps the label for a small spinner, so the disabled colors show while loading as
 * well as when enabled is false.
 */
package com.dorrino.na.core.designsystem.components.button

import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A filled submit button; while [loading] it shows a spinner instead of its label and takes no taps. */
@Composable
fun ButtonComposable(
    text: String,
    modifier: Modifier = Modifier,
    enabled: Boolean = true,
    loading: Boolean = false,
    onClick: () -> Unit,
) {
    // enabled && !loading means enabled=true with loading=true still gives a disabled button, so
    // onClick cannot fire again during a submit; defaultMinSize applies its height only when no
    // other minimum constrains the button.
    Button(
        onClick = onClick,
        modifier = modifier.defaultMinSize(minHeight = AppSpacing.buttonHeight),
        enabled = enabled && !loading,
        colors = ButtonDefaults.buttonColors(
            containerColor = AppColors.primaryAccent,
            contentColor = AppColors.textInverse,
            disabledContainerColor = AppColors.neutral300,
            disabledContentColor = AppColors.textSecondary,
        ),
    ) {
        if (loading) {
            // The spinner uses the same token as the disabled content color, so it matches the
            // disabled state the button is in while loading.
            CircularProgressIndicator(
                modifier = Modifier.size(AppSpacing.iconSizeSmall),
                color = AppColors.textSecondary,
                strokeWidth = AppSpacing.progressStrokeWidth,
            )
        } else {
            Text(text = text, style = AppTypography.ButtonLabel)
        }
    }
}
