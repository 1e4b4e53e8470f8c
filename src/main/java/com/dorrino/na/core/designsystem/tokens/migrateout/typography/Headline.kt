/*
 * Renders a headline whose size, line height, weight, family and colour all come from the caller.
 * Overflow is passed as an integer code.
 */
package com.dorrino.na.core.designsystem.tokens.migrateout.typography

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.TextUnit

/**
 * A headline with its size, line height, weight and family given by the caller. [overflow] is the
 * text-overflow code: 1 clip, 2 ellipsis, 3 visible.
 */
@Composable
fun Headline(
    text: String,
    fontSize: TextUnit,
    lineHeight: TextUnit,
    fontWeight: FontWeight,
    fontFamily: FontFamily,
    color: Color,
    modifier: Modifier = Modifier,
    maxLines: Int = Int.MAX_VALUE,
    overflow: Int = 1,
) {
    // Because fontSize and the other attributes are passed directly, they override the matching
    // parts of the default text style.
    Text(
        text = text,
        modifier = modifier,
        color = color,
        fontSize = fontSize,
        lineHeight = lineHeight,
        fontWeight = fontWeight,
        fontFamily = fontFamily,
        maxLines = maxLines,
        overflow = when (overflow) {
            // Example: maxLines 2 with overflow 2 cuts the text after two lines and ends it with
            // an ellipsis.
            2 -> TextOverflow.Ellipsis
            // Visible lets glyphs past the last allowed line draw outside the bounds. Any code
            // other than 2 or 3, including 0 and negatives, falls to Clip.
            3 -> TextOverflow.Visible
            else -> TextOverflow.Clip
        },
    )
}
