/*
 * Renders the feels-like, high and low readings as three label/value rows stacked top to bottom in
 * a start-aligned column. Labels come from string resources, and values are shown exactly as
 * stored in WeatherState's feelsLike, high and low fields, with no formatting here. All three rows
 * use the same minimum width, label and value colors, text styles and value start padding from the
 * design tokens, so a layout or style change has to be repeated in each row.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.defaultMinSize
import androidx.compose.foundation.layout.padding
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

// ── WeatherDetails ────────────────────────────────────────────────────────────

/**
 * Feels-like, high and low detail rows, stacked in a column.
 *
 * Each row shows a left-aligned label followed by the value, padded from the label.
 *
 * [modifier] — caller controls outer padding.
 */
@Composable
fun WeatherDetails(weatherState: WeatherState, modifier: Modifier) {
    // The caller's modifier is applied only to this outer Column. Each inner Row starts from a
    // fresh Modifier, so padding or sizing passed by the caller does not reach the rows
    // themselves.
    Column(
        modifier            = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // ── Feels-like row ───────────────────────────────────────────────────
        Row(
            modifier = Modifier.defaultMinSize(minWidth = AppSpacing.detailRowMinWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // Label
            Text(
                text  = stringResource(R.string.feels_like),
                color = AppColors.labelColor,
                style = AppTypography.labelStyle,
                textAlign = TextAlign.Left
            )
            // Value
            Text(
                text     = weatherState.feelsLike,
                modifier = Modifier.padding(start = AppSpacing.detailLabelStart),
                color    = AppColors.valueColor,
                style    = AppTypography.valueStyle
            )
        }

        // ── High row ─────────────────────────────────────────────────────────
        Row(
            modifier = Modifier.defaultMinSize(minWidth = AppSpacing.detailRowMinWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The high row copies the feels-like layout. Only the label string resource and the
            // state field it reads differ.
            Text(
                text  = stringResource(R.string.high_text),
                color = AppColors.labelColor,
                style = AppTypography.labelStyle,
                textAlign = TextAlign.Left
            )
            // Arrangement.Start adds no spacing, so the gap between label and value comes only
            // from this start padding on the value text.
            Text(
                text     = weatherState.high,
                modifier = Modifier.padding(start = AppSpacing.detailLabelStart),
                color    = AppColors.valueColor,
                style    = AppTypography.valueStyle
            )
        }

        // ── Low row ──────────────────────────────────────────────────────────
        Row(
            modifier = Modifier.defaultMinSize(minWidth = AppSpacing.detailRowMinWidth),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Top
        ) {
            // The low row is emitted last, so it sits at the bottom of the column.
            Text(
                text  = stringResource(R.string.low_text),
                color = AppColors.labelColor,
                style = AppTypography.labelStyle,
                textAlign = TextAlign.Left
            )
            // The value is shown verbatim. An empty low string still keeps its start padding and
            // leaves a label with no visible value.
            Text(
                text     = weatherState.low,
                modifier = Modifier.padding(start = AppSpacing.detailLabelStart),
                color    = AppColors.valueColor,
                style    = AppTypography.valueStyle
            )
        }
    }
}
