/*
 * Adds the forecast chart's columns to a lazy list. For each slot, the label comes from times, the
 * bar height from safeEntries and the printed value from currentEntries. Pixel sizes from the
 * caller are turned back into dp inside each item, and unitOf and formatValue build the value text
 * for the chosen metric.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.forecast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import kotlin.math.roundToInt

/**
 * Bars grow linearly from MinBarHeight at fraction 0 to MaxBarHeight at fraction 1, so even a zero
 * value keeps a 4dp stub.
 */
private val MaxBarHeight = 96.dp
private val MinBarHeight = 4.dp

/**
 * One column per time slot: the value with its unit, a bar scaled against [maxValue], and the slot
 * label from [times]. A slot with no value ([currentEntries] null) shows "--" and the shortest bar.
 * Columns are at least [itemColumnPx] wide, with half the spacing on each side.
 */
internal fun LazyListScope.forecastItems(
    maxValue: Float,
    horizontalPaddingPx: Float,
    halfSpacingPx: Float,
    itemColumnPx: Float,
    tint: Color,
    model: ForecastModel,
    selectedWeatherTime: WeatherWidgetItem,
    selectedWeatherType: WeatherWidgetItem,
    safeEntries: List<Float>,
    times: List<String>,
    currentEntries: List<Float?>,
) {
    // Slots past the shorter of times and safeEntries are dropped, so safeEntries[index] stays in
    // range; for example, 24 times and 12 entries give 12 columns.
    val count = minOf(times.size, safeEntries.size)
    val unit = unitOf(selectedWeatherType)
    itemsIndexed(times.take(count)) { index, time ->
        val density = LocalDensity.current
        val columnWidth = with(density) { itemColumnPx.toDp() }
        val halfSpacing = with(density) { halfSpacingPx.toDp() }
        // If currentEntries is shorter or holds a null at this slot, the text shows "--", while
        // the bar still follows safeEntries.
        val raw = currentEntries.getOrNull(index)
        // Example: a maxValue of 80 and an entry of 60 give 0.75, so the bar is 4 + 92 × 0.75 =
        // 73dp. Negative entries clamp to 0, and entries above maxValue clamp to 1.
        val fraction = (safeEntries[index] / maxValue).coerceIn(0f, 1f)
        Column(
            modifier = Modifier.widthIn(min = columnWidth).padding(horizontal = halfSpacing),
            horizontalAlignment = Alignment.CenterHorizontally,
            verticalArrangement = Arrangement.spacedBy(AppSpacing.extraSmall),
        ) {
            Text(
                text = raw?.let { formatValue(it, selectedWeatherType) + unit } ?: "--",
                style = AppTypography.caption,
                color = AppColors.textPrimary,
            )
            // The fixed-height outer box aligns each bar to its bottom, so bars of different
            // heights share one baseline.
            Box(modifier = Modifier.height(MaxBarHeight), contentAlignment = Alignment.BottomCenter) {
                Box(
                    modifier = Modifier
                        .fillMaxWidth(0.5f)
                        .height(MinBarHeight + (MaxBarHeight - MinBarHeight) * fraction)
                        .background(tint, RoundedCornerShape(AppSpacing.extraSmall)),
                )
            }
            Text(text = time, style = AppTypography.caption, color = AppColors.textSecondary)
        }
    }
}

/**
 * Temperature, FeelsLike and the two period types fall to the degree sign. The wind units carry a
 * leading space, so 12 reads "12 mph". Volume keeps two decimals in the default locale, so 0.456
 * gives "0.46" followed by a double-quote mark. Other values are rounded, so 72.5 gives "73°".
 */
private fun unitOf(type: WeatherWidgetItem): String = when (type) {
    is WeatherWidgetItem.PrecipitationChance, is WeatherWidgetItem.Humidity -> "%"
    is WeatherWidgetItem.PrecipitationVolume -> "\""
    is WeatherWidgetItem.Wind, is WeatherWidgetItem.WindGusts -> " mph"
    is WeatherWidgetItem.UVExposure -> ""
    else -> "°"
}

/** Precipitation volume keeps two decimals; every other metric is a whole number. */
private fun formatValue(value: Float, type: WeatherWidgetItem): String =
    if (type is WeatherWidgetItem.PrecipitationVolume) "%.2f".format(value) else value.roundToInt().toString()
