/*
 * Renders body-style text in the secondary colour by default, with an optional alignment.
 */
package com.dorrino.na.core.designsystem.tokens.migrateout.labels.weight

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** Body text in regular weight. */
@Composable
fun NormalRegular(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppColors.textSecondary,
    textAlign: TextAlign? = null,
) {
    // A null textAlign leaves alignment to the body style rather than forcing one.
    Text(text = text, modifier = modifier, color = color, textAlign = textAlign, style = AppTypography.body)
}
