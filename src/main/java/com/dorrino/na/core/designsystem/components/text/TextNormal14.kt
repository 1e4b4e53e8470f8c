/*
 * Draws interFamily text at normal weight and 14sp in the primary text colour.
 */
package com.dorrino.na.core.designsystem.components.text

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors

/** Regular 14sp text. */
@Composable
fun TextNormal14(text: String, modifier: Modifier = Modifier) {
    // The sp size scales with the user's font setting, and long text wraps with no line limit.
    Text(text = text, modifier = modifier, fontFamily = interFamily, fontWeight = FontWeight.Normal, fontSize = 14.sp, color = AppColors.textPrimary)
}
