/*
 * Renders a horizontally scrolling forecast row for one chosen metric and time range.
 * ForecastContent uses the two selections to pick labels, values and a tint from the
 * ForecastModel, swaps null values for zero, and derives a bar scale maximum, then hands all of it
 * to forecastItems inside the LazyRow content. A fling ends with the nearest item snapped to the
 * center, and the row jumps back to its first item whenever either selection changes.
 * Background-colored fades cover both edges, and a view event is reported once when the content
 * enters composition.
 */
package com.dorrino.na.core.designsystem.components.modules.weather.forecast

import androidx.compose.animation.core.DecayAnimationSpec
import androidx.compose.animation.core.spring
import androidx.compose.animation.rememberSplineBasedDecay
import androidx.compose.foundation.background
import androidx.compose.foundation.gestures.snapping.SnapLayoutInfoProvider
import androidx.compose.foundation.gestures.snapping.SnapPosition
import androidx.compose.foundation.gestures.snapping.snapFlingBehavior
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastModel
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetColors
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.WeatherWidgetItem
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.wnep.localtv.R
import java.time.ZoneId
import java.time.ZonedDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.take

@Composable
internal fun ForecastContent(
  selectedWeatherType: WeatherWidgetItem,
  selectedWeatherTime: WeatherWidgetItem,
  model: ForecastModel,
  onForecastViewEvent: () -> Unit,
  horizontalGutter: Dp,
) {
  val horizontalPadding = AppSpacing.horizontalPadding
  val halfSpacing = AppSpacing.halfSpacing
  val listState = rememberLazyListState()
  val ctx = LocalContext.current
  val density = LocalDensity.current

  // Keyed on both selections, so a new metric or range restarts the effect. It waits until at
  // least one item is visible and then scrolls to index 0 once; take(1) ends the collection so
  // later layouts don't keep resetting the position.
  LaunchedEffect(selectedWeatherType, selectedWeatherTime) {
    snapshotFlow { listState.layoutInfo.visibleItemsInfo.size }
      .filter { it > 0 }
      .take(1)
      .collect {
        listState.scrollToItem(0)
      }
  }

  val times =
    remember(model.hourlyTimes) {
      // Index 0 always shows the "now" string whatever its timestamp. Other entries are parsed
      // with a numeric offset, moved to the device zone and formatted as an hour with an AM/PM
      // marker. For example, a value at 15:00 with offset +0000 on a UTC device gives "3 PM", and
      // " PM" is then replaced by the short p string.
      model.hourlyTimes.mapIndexed { index, time ->
        if (index == 0) {
          ctx.getString(R.string.now)
        } else {
          try {
            val formatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ", Locale.ENGLISH)
            val zonedDateTime =
              ZonedDateTime.parse(time, formatter).withZoneSameInstant(ZoneId.systemDefault())
            val timeFormatter = DateTimeFormatter.ofPattern("h a", Locale.ENGLISH)
            zonedDateTime
              .format(timeFormatter)
              .replace(" ${ctx.getString(R.string.am)}", ctx.getString(R.string.a))
              .replace(" ${ctx.getString(R.string.pm)}", ctx.getString(R.string.p))
          } catch (e: Throwable) {
            ctx.getString(R.string.now)
          }
        }
      }
    }

  // The daily range shortens each day name to its first three characters, so "Monday" becomes
  // "Mon"; every other range uses the hourly labels.
  val currentTimes =
    if (selectedWeatherTime !is WeatherWidgetItem.Hourly && selectedWeatherTime is WeatherWidgetItem.Daily) {
      model.dayNames.map { it.take(3) }
    } else {
      times
    }

  val currentValues =
    if (selectedWeatherTime !is WeatherWidgetItem.Hourly && selectedWeatherTime is WeatherWidgetItem.Daily) {
      model.dailyTemperatures
    } else {
      model.hourlyTemperatures
    }

  // Only Temperature, Hourly and Daily follow the chosen time range. Every other metric always
  // takes its single list from the model, while the labels still follow the range.
  val currentEntries =
    when (selectedWeatherType) {
      is WeatherWidgetItem.Temperature -> currentValues
      is WeatherWidgetItem.FeelsLike -> model.feelsLike
      is WeatherWidgetItem.PrecipitationChance -> model.precipitationChance
      is WeatherWidgetItem.PrecipitationVolume -> model.precipitationVolume
      is WeatherWidgetItem.Wind -> model.wind
      is WeatherWidgetItem.WindGusts -> model.windGusts
      is WeatherWidgetItem.Humidity -> model.humidity
      is WeatherWidgetItem.UVExposure -> model.uvExposure
      is WeatherWidgetItem.Hourly -> currentValues
      is WeatherWidgetItem.Daily -> currentValues
    }

  val tint =
    when (selectedWeatherType) {
      is WeatherWidgetItem.Temperature -> WeatherWidgetColors.temperature
      is WeatherWidgetItem.FeelsLike -> WeatherWidgetColors.feelsLike
      is WeatherWidgetItem.PrecipitationChance -> WeatherWidgetColors.precipitationChance
      is WeatherWidgetItem.PrecipitationVolume -> WeatherWidgetColors.precipitationVolume
      is WeatherWidgetItem.Wind -> WeatherWidgetColors.wind
      is WeatherWidgetItem.WindGusts -> WeatherWidgetColors.windGusts
      is WeatherWidgetItem.Humidity -> WeatherWidgetColors.humidity
      is WeatherWidgetItem.UVExposure -> WeatherWidgetColors.uvExposure
      is WeatherWidgetItem.Hourly -> WeatherWidgetColors.temperature
      is WeatherWidgetItem.Daily -> WeatherWidgetColors.temperature
    }

  // Missing values are drawn as zero. The raw list, nulls included, is also passed to
  // forecastItems as currentEntries.
  val safeEntries = currentEntries.map { it ?: 0f }

  // Largest value, never below 1 so bars can be scaled against it
  val barMax =
    remember(safeEntries) {
      // For example, entries [0.2, 0.5] give 1f, an empty list gives 1f, and [3, 12] gives 12f.
      safeEntries.maxOrNull()?.takeUnless { it < 1f } ?: 1f
    }

  val horizontalPaddingPx = with(density) { horizontalPadding.toPx() }
  val halfSpacingPx = with(density) { halfSpacing.toPx() }
  // Width of one item column in pixels. For example, paddings of 16dp and 4dp at density 2 give 32
  // + 8 = 40px.
  val itemColumnPx = horizontalPaddingPx + halfSpacingPx

  // Snap targets are the item nearest the center of the row. The provider is rebuilt only if
  // listState changes.
  val snapLayoutInfoProvider =
    remember(listState) {
      SnapLayoutInfoProvider(
        lazyListState = listState,
        snapPosition = SnapPosition.Center,
      )
    }

  val decay: DecayAnimationSpec<Float> = rememberSplineBasedDecay()

  // The spline decay estimates how far a fling travels, and the spring with stiffness 400 settles
  // onto the chosen item. Keyed on density so the pixel-based behavior is rebuilt when density
  // changes.
  val snapFling =
    remember(snapLayoutInfoProvider, decay, density) {
      snapFlingBehavior(
        snapLayoutInfoProvider = snapLayoutInfoProvider,
        decayAnimationSpec = decay,
        snapAnimationSpec = spring(stiffness = 400f),
      )
    }

  val lazyListCodeBlock: LazyListScope.() -> Unit = {
    forecastItems(
      maxValue = barMax,
      horizontalPaddingPx = horizontalPaddingPx,
      halfSpacingPx = halfSpacingPx,
      itemColumnPx = itemColumnPx,
      tint = tint,
      model = model,
      selectedWeatherTime = selectedWeatherTime,
      selectedWeatherType = selectedWeatherType,
      safeEntries = safeEntries,
      times = currentTimes,
      currentEntries = currentEntries,
    )
  }

  // Children draw in order, so the fade boxes declared after the LazyRow sit on top of it.
  Box {
    LazyRow(
      modifier = Modifier.fillMaxWidth(),
      state = listState,
      contentPadding = PaddingValues(horizontal = horizontalGutter),
      flingBehavior = snapFling,
      content = lazyListCodeBlock,
    )

    // Fades over the start and end edges of the row
    Box(modifier = Modifier.matchParentSize()) {
      // Fully opaque at the start edge and fading to transparent inward, so items scrolling out
      // appear to dissolve into the background.
      Box(
        modifier =
          Modifier
            .align(Alignment.CenterStart)
            .fillMaxHeight()
            .width(AppSpacing.fadeWidth)
            .background(
              brush =
                Brush.horizontalGradient(
                  listOf(
                    AppColors.background,
                    AppColors.background.copy(alpha = 0f),
                  ),
                ),
            ),
      )

      // Mirror of the start fade: transparent inward, opaque at the end edge.
      Box(
        modifier =
          Modifier
            .align(Alignment.CenterEnd)
            .fillMaxHeight()
            .width(AppSpacing.fadeWidth)
            .background(
              brush =
                Brush.horizontalGradient(
                  listOf(
                    AppColors.background.copy(alpha = 0f),
                    AppColors.background,
                  ),
                ),
            ),
      )
    }

    // Keyed on Unit, so it fires once each time this content enters composition and not when the
    // selections change.
    LaunchedEffect(Unit) {
      onForecastViewEvent()
    }
  }
}
