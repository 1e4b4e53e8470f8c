/*
 * Lays out two dropdowns in a row above the forecast chart, sharing one gutter so the pickers and
 * the chart line up. The metric pick is held in local state, and the chart reads it directly. The
 * period pick is never stored here: the dropdown and the chart both read state.widgetItem, so a
 * new period appears only after the caller updates state in response to onHourClick or onDayClick.
 */
package com.dorrino.na.core.designsystem.components.modules.weather

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.coerceAtLeast

import com.dorrino.na.core.designsystem.components.modules.weather.forecast.ForecastContent
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.WeatherWidgetDropDown
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastOverviewState
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.detailItems
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.periodItems
import com.dorrino.na.core.designsystem.tokens.AppSpacing

/**
 * The forecast chart with its two pickers: the metric (temperature, wind...) and the period. Picking
 * Hourly reports [onHourClick], Daily [onDayClick], each with the picked item; any pick also reports
 * [onTitleClick]. The large widget gives the chart the full [horizontalPadding] as its gutter.
 */
@Composable
fun ForecastOverviewModule(
    state: ForecastOverviewState,
    onHourClick: (WeatherWidgetItem) -> Unit,
    onDayClick: (WeatherWidgetItem) -> Unit,
    onTitleClick: () -> Unit,
    shouldShowLargeWidget: Boolean,
    horizontalPadding: Dp,
) {
    // The key resets the local pick whenever the caller passes a different metricItem.
    // WeatherWidgetItem subclasses are plain classes, so a new instance of the same type also
    // counts as a change.
    var metric by remember(state.metricItem) { mutableStateOf(state.metricItem) }
    // The gutter never falls below AppSpacing.xLarge. If horizontalPadding is smaller, xLarge is
    // used; if it is larger, the full padding is used. The small widget ignores horizontalPadding.
    val gutter = if (shouldShowLargeWidget) horizontalPadding.coerceAtLeast(AppSpacing.xLarge) else AppSpacing.xLarge
    Column(modifier = Modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(AppSpacing.medium)) {
        Row(
            modifier = Modifier.fillMaxWidth().padding(horizontal = gutter),
            horizontalArrangement = Arrangement.spacedBy(AppSpacing.small),
        ) {
            // A metric pick updates only the local state and calls onTitleClick; the caller is not
            // told which metric was chosen.
            WeatherWidgetDropDown(
                modifier = Modifier.weight(1f),
                items = detailItems,
                item = metric,
                onItemSelected = { _, item ->
                    metric = item
                    onTitleClick()
                },
            )
            // Every item that is not Daily, Hourly included, goes to onHourClick.
            WeatherWidgetDropDown(
                modifier = Modifier.weight(1f),
                items = periodItems,
                item = state.widgetItem,
                onItemSelected = { _, item ->
                    if (item is WeatherWidgetItem.Daily) onDayClick(item) else onHourClick(item)
                    onTitleClick()
                },
            )
        }
        // The chart receives the locally held metric and the caller's period, plus the same gutter
        // as the dropdown row so the two stay aligned.
        ForecastContent(
            selectedWeatherType = metric,
            selectedWeatherTime = state.widgetItem,
            model = state.model,
            onForecastViewEvent = {},
            horizontalGutter = gutter,
        )
    }
}

