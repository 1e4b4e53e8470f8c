/*
 * Draws a headline-style title in the primary text colour and passes the alignment through.
 */
package com.dorrino.na.core.designsystem.components.header

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A screen or sheet title in the headline style. */
@Composable
fun TitleHeader(title: String, modifier: Modifier = Modifier, textAlign: TextAlign? = null) {
    // A null textAlign leaves Text to use the alignment carried by the headline style.
    Text(
        text = title,
        modifier = modifier,
        style = AppTypography.headline,
        color = AppColors.textPrimary,
        textAlign = textAlign,
    )
}
