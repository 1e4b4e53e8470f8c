/*
 * Draws interFamily text at normal weight and 12sp in the textInverse colour token.
 */
package com.dorrino.na.core.designsystem.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors

/** Regular 12sp text for dark or accent backgrounds. */
@Composable
fun TextNormal12Reversed(text: String, modifier: Modifier = Modifier) {
    // Only the colour separates this from TextNormal12, and the text wraps with no line limit.
    Text(text = text, modifier = modifier, fontFamily = interFamily, fontWeight = FontWeight.Normal, fontSize = 12.sp, color = AppColors.textInverse)
}
