/*
 * Draws one row with the weather summary text followed by a condition icon, separated by a fixed
 * token gap and centered vertically. The state's condition code drives both the icon drawable
 * lookup and the icon's formatted content description. The summary text is shown as stored in the
 * state.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherIconsUtils
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.feature.weather.ui.screen.WeatherState
import com.wnep.localtv.R

// ── WeatherStatusContent ──────────────────────────────────────────────────────

/**
 * Status row — summary text followed by the condition icon, side by side.
 *
 * The icon is resolved from the state's condition code (night variant), and its
 * content description is formatted with that code.
 */
@Composable
fun WeatherStatusContent(weatherState: WeatherState, modifier: Modifier) {
    // Read once so that the icon lookup and the content description both use the same code.
    val conditionCode = weatherState.conditionCode

    // ── Status Row ────────────────────────────────────────────────────────────
    Row(
        modifier = modifier
            .defaultMinSize(minWidth = AppSpacing.statusMinWidth),
        horizontalArrangement = Arrangement.spacedBy(AppSpacing.iconTextGap, Alignment.Start),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // isDay is fixed to false, so a given code always resolves to its night icon here. The
        // resource id returned is handed straight to painterResource.
        val baseRes = WeatherIconsUtils.weatherIconRes(conditionCode, isDay = false)

        // ── Summary text ─────────────────────────────────────────────────────
        Text(
            text     = weatherState.summary,
            color    = AppColors.statusColor,
            style    = AppTypography.statusStyle
        )

        // The icon's size and tint both come from design tokens. The content description string is
        // formatted with the raw condition code as its argument.
        Icon(
            painter            = painterResource(id = baseRes),
            contentDescription = stringResource(R.string.weather_icon_code_cd, conditionCode),
            modifier           = Modifier.size(AppSpacing.iconSize),
            tint               = AppColors.iconTint
        )
    }
}
