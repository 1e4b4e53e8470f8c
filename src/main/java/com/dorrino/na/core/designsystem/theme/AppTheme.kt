/*
 * Builds the app-wide Material theme from the design tokens.
 */
package com.dorrino.na.core.designsystem.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import com.dorrino.na.core.designsystem.tokens.AppColors

/** The app's Material theme: the design tokens' accent, surfaces and text colours. */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    // A light scheme is always used, with no dark branch. Colour roles not set here keep
    // lightColorScheme's defaults.
    MaterialTheme(
        colorScheme = lightColorScheme(
            primary = AppColors.primaryAccent,
            onPrimary = AppColors.textInverse,
            background = AppColors.background,
            onBackground = AppColors.textPrimary,
            surface = AppColors.surface,
            onSurface = AppColors.textPrimary,
            error = AppColors.error,
        ),
        content = content,
    )
}
