/*
 * Shows one row with a "feels like" label followed by the feelsLike value from WeatherState. Both
 * use the secondary text color, are spaced by smallSpacing and are packed to the start.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign

import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.WeatherState
import com.wnep.localtv.R

@Composable
fun feelLikeContent(weatherState: WeatherState, modifier: Modifier) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.smallSpacing, Alignment.Start)
    ) {
        Text(
            text = stringResource(R.string.feels_like),
            textAlign = TextAlign.Left,
            color = AppColors.textSecondary,
            style = AppTypography.detailLabel
        )
        // feelsLike is shown as it is, so any unit or rounding must already be applied in
        // WeatherState.
        Text(
            text = weatherState.feelsLike,
            textAlign = TextAlign.Left,
            color = AppColors.textSecondary,
            style = AppTypography.detailValue
        )
    }
}
