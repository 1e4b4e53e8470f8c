/*
 * Draws a section heading in the sectionTitle style and the primary text colour.
 */
package com.dorrino.na.core.designsystem.components.header

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** The heading above a group of rows. */
@Composable
fun SectionHeader(text: String, modifier: Modifier = Modifier) {
    // The padding follows the caller's modifier, so it sits inside any background or size the
    // caller sets.
    Text(
        text = text,
        modifier = modifier.padding(vertical = AppSpacing.small),
        style = AppTypography.sectionTitle,
        color = AppColors.textPrimary,
    )
}
