/*
 * Small caption-styled parts of a vertical video card: a weather impact chip drawn on a rounded
 * dark background in image-text colour, and a two-line stack of location and relative time in
 * secondary text colour.
 */
package com.dorrino.na.feature.weather.ui.screen.vertical

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography

/** The video's weather impact (its classification) on the thumbnail; nothing when it has none. */
@Composable
fun WeatherImpactChip(label: String?) {
    // A null, empty or whitespace-only label draws nothing, so callers can pass the field without
    // checking it.
    if (label.isNullOrBlank()) return
    Text(
        text = label,
        modifier = Modifier
            .background(AppColors.weatherTopBarBackground, RoundedCornerShape(AppSpacing.itemSpacing))
            .padding(horizontal = AppSpacing.itemSpacing),
        style = AppTypography.caption,
        color = AppColors.textOnImage,
    )
}

@Composable
fun LocationAndTime(location: String, relativeTime: String) {
    // The location comes first and the relative time under it, each on its own line in the same
    // style.
    Column {
        Text(text = location, style = AppTypography.caption, color = AppColors.textSecondary)
        Text(text = relativeTime, style = AppTypography.caption, color = AppColors.textSecondary)
    }
}
