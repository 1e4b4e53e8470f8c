/*
 * Draws the air quality sheet's body and reports that the sheet was seen. Level and colour are
 * read from State holders while drawing, so a new value redraws the gauge under the sheet's
 * header.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

/** The air quality sheet's content: its header, then the gauge with the index and its level. */
@Composable
fun PersonalizationSheetContent(
    dismissBottomSheet: () -> Unit,
    levelAsState: State<String?>,
    colorAsState: State<String?>,
    position: Int,
    weeklyOutLookName: String,
) {
    Column(
        modifier = Modifier.padding(bottom = AppSpacing.sheetPadding),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        AirQualityBottomSheetContent(onDismiss = dismissBottomSheet)
        // The gauge runs to 500, so a position of 42 sits at 42/500 of the arc. A null level shows
        // as empty text, and a null colour falls back to weeklyOutLookName.
        AirQualityGauge(
            value = position,
            maxValue = 500,
            valueText = levelAsState.value.orEmpty(),
            statusText = stringResource(R.string.air_quality_index, position),
            statusColorCode = colorAsState.value ?: weeklyOutLookName,
        )
    }
}

/** Reports that the air quality sheet was seen. */
fun AirQualityBottomSheetEffect(analyticsViewModel: AnalyticsViewModel) {
    // This is a plain function, not a composable, so each call logs one screen view and the caller
    // decides when that happens.
    analyticsViewModel.logAnalyticsEvent(mapOf("screen_name" to "WEATHER_TAB", "screen_type" to "AIR_QUALITY"))
}
