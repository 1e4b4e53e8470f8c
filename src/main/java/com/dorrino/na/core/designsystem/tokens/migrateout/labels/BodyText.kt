/*
 * Composables that pass text to Material Text with one of two typography styles, defaulting to the
 * secondary text colour. They differ only in style and line limits.
 */
package com.dorrino.na.core.designsystem.tokens.migrateout.labels

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** Body copy in the body style. */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textSecondary) {
    // BodyText and BodyTextBlock render identically, using the body style.
    Text(text = text, modifier = modifier, color = color, style = AppTypography.body)
}

/** Body copy in the smaller body style. */
@Composable
fun BodyText1(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textSecondary) {
    // This uses the subtitle style, not body, despite the name.
    Text(text = text, modifier = modifier, color = color, style = AppTypography.subtitle)
}

/** A paragraph of body copy. */
@Composable
fun BodyTextBlock(text: String, modifier: Modifier = Modifier, color: Color = AppColors.textSecondary) {
    Text(text = text, modifier = modifier, color = color, style = AppTypography.body)
}

/** A short body-styled label, cut with an ellipsis past [maxLines]. */
@Composable
fun BodyTextLabel(
    text: String,
    modifier: Modifier = Modifier,
    color: Color = AppColors.textSecondary,
    maxLines: Int = Int.MAX_VALUE,
) {
    // With the default maxLines of Int.MAX_VALUE the ellipsis never applies; a caller must cap
    // lines to truncate.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        style = AppTypography.subtitle,
        maxLines = maxLines,
        overflow = TextOverflow.Ellipsis,
    )
}
