/*
 * Wraps Material's HorizontalDivider with the hairline thickness and divider color; any inset
 * comes from the caller's modifier.
 */
package com.dorrino.na.core.designsystem.components.custom

import androidx.compose.material3.HorizontalDivider
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/** The hairline between rows of a section. */
@Composable
fun AppSectionDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(modifier = modifier, thickness = AppSpacing.hairline, color = AppColors.divider)
}
