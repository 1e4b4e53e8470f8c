/*
 * Draws text in the supportingText style and the secondary text colour.
 */
package com.dorrino.na.core.designsystem.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** Secondary text under a row's title. */
@Composable
fun SupportingLabel(text: String, modifier: Modifier = Modifier) {
    // The style token supplies the font and size; only the colour is set here.
    Text(text = text, modifier = modifier, style = AppTypography.supportingText, color = AppColors.textSecondary)
}
