/*
 * Draws text in interFamily at normal weight and 12sp, in the neutral700 colour token.
 */
package com.dorrino.na.core.designsystem.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors

/** Regular 12sp label in dark grey. */
@Composable
fun LabelNormal12Dark70(text: String, modifier: Modifier = Modifier) {
    // The size is in sp, so it follows the user's font scale, and the text wraps with no line
    // limit.
    Text(text = text, modifier = modifier, fontFamily = interFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, color = AppColors.neutral700)
}
