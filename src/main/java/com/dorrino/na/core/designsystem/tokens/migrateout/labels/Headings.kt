/*
 * Heading composables. Heading uses a typography token, while the others set family, weight, size
 * and line height inline. Any attribute left unset falls back to Text's default style.
 */
package com.dorrino.na.core.designsystem.tokens.migrateout.labels

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.sp
import com.dorrino.na.core.designsystem.theme.PlayfairDisplayFamily
import com.dorrino.na.core.designsystem.theme.interFamily
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** A heading in the heading style. */
@Composable
fun Heading(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textPrimary) {
    // Everything but the colour comes from the headingStyle token, so editing that token changes
    // every Heading.
    Text(text = text, modifier = modifier, color = color, style = AppTypography.headingStyle)
}

/** A large centred heading (full-screen messages). */
@Composable
fun HeadingLarge(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textPrimary) {
    // Only HeadingLarge and HeadingSmall centre their text. HeadingsH3 and HeadingsRegular1 keep
    // the style's default alignment.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        fontFamily = PlayfairDisplayFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 24.sp,
        lineHeight = 30.sp,
    )
}

/** A small centred heading. */
@Composable
fun HeadingSmall(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textPrimary) {
    // This is the same Playfair bold centred setup as HeadingLarge at 18/24sp instead of 24/30sp.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        textAlign = TextAlign.Center,
        fontFamily = PlayfairDisplayFamily,
        fontWeight = FontWeight.Bold,
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )
}

/** A third-level heading. */
@Composable
fun HeadingsH3(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textPrimary) {
    // Inter semi-bold at 20sp with a 26sp line height.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = interFamily,
        fontWeight = FontWeight.SemiBold,
        fontSize = 20.sp,
        lineHeight = 26.sp,
    )
}

/** A heading in regular weight. */
@Composable
fun HeadingsRegular1(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textPrimary) {
    // Inter normal weight at 18/24sp, matching HeadingSmall's size with a different family and
    // weight.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontFamily = interFamily,
        fontWeight = FontWeight.Normal,
        fontSize = 18.sp,
        lineHeight = 24.sp,
    )
}
