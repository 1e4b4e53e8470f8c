/*
 * Shows air-quality details in a modal bottom sheet, driven by flows exposed by the air-quality
 * view model. The sheet composable collects the index, level, color and summary color and turns
 * the index text into an integer position. It also starts a one-time analytics effect and hands
 * everything to the personalization sheet content. A separate header-row composable lays out a
 * centered title with a close icon that calls the supplied dismiss callback.
 */
package com.dorrino.na.feature.weather.ui.screen.airquality

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.SheetState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Alignment.Companion.CenterVertically
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel

import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.wnep.localtv.R

@Composable
fun AirQualityBottomSheetContent(
    onDismiss: () -> Unit,
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .offset(x = AppSpacing.sheetHeaderOffsetX, y = AppSpacing.sheetHeaderOffsetY)
            .padding(
                start = AppSpacing.sheetHeaderPadding,
                end = AppSpacing.sheetHeaderPadding,
                bottom = AppSpacing.sheetHeaderPadding
            ),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = CenterVertically
    ) {
        // This spacer and the right-hand box both take weight 1f, so they get equal widths and the
        // title stays centered however wide the close icon is.
        Box(
            modifier = Modifier
                .weight(1f)
        )
        Text(
            text = stringResource(id = R.string.air_quality_text),
            modifier = Modifier
                .align(CenterVertically),
            color = AppColors.primaryText,
            style = AppTypography.sheetTitle
        )
        Box(
            modifier = Modifier
                .weight(1f),
            contentAlignment = Alignment.CenterEnd
        ) {
            // Size is applied before padding and clickable, so the icon occupies a fixed square
            // and the tap target is the area left inside the top padding.
            Icon(
                painter = painterResource(id = R.drawable.ic_bottomsheet_close),
                contentDescription = null,
                modifier = Modifier
                    .size(AppSpacing.iconSize)
                    .padding(top = AppSpacing.iconTopPadding)
                    .clickable { onDismiss() },
                tint = AppColors.iconTint,
            )
        }
    }
}

/**
 * Composable function to display the air quality information in a bottom sheet.
 *
 * @param sheetState The state of the bottom sheet.
 * @param onDismiss A lambda function to dismiss the bottom sheet.
 * @param airQualityViewModel The view model for the air quality data.
 * @param airQualityUiState The current air quality UI state.
 * @param analyticsViewModel The view model used for analytics tracking.
 */
@Composable
fun AirQualityBottomSheet(
    sheetState: SheetState,
    onDismiss: () -> Unit,
    airQualityViewModel: WeatherAirQualityViewModel,
    airQualityUiState: UiState<*>,
    analyticsViewModel: AnalyticsViewModel = hiltViewModel()
) {
    // Each flow reads as null until its first emission; the index value is read here, so a new
    // index recomposes this function and updates the position.
    val content = airQualityViewModel.airQualityIndex.collectAsState(initial = null).value
    // Level and color are passed on as State objects rather than plain values, so they are read
    // wherever the sheet content uses them.
    val levelAsState = airQualityViewModel.airQualityLevel.collectAsState(initial = null)
    val colorAsState = airQualityViewModel.airQualityColor.collectAsState(initial = null)
    // Summary color starts as the string "#000000" until the flow emits.
    val summaryName =
        airQualityViewModel.summaryColor.collectAsState(
            initial = "#000000"

        )
    // Missing or non-numeric index text yields 0, e.g. "57" gives 57 while null or "N/A" gives 0.
    val position = content?.toIntOrNull() ?: 0
    // Keyed on Unit, the effect runs once when the sheet enters composition and is not restarted
    // on recomposition; it is cancelled if the sheet leaves composition.
    LaunchedEffect(Unit, block = { AirQualityBottomSheetEffect(analyticsViewModel = analyticsViewModel) })
    // The empty drag-handle lambda draws no handle, and onDismissRequest receives the same
    // callback that the content uses to close the sheet.
    ModalBottomSheet(modifier = Modifier
        .padding(AppSpacing.sheetPadding),
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        shape = RoundedCornerShape(topStart = AppSpacing.sheetCornerRadius, topEnd = AppSpacing.sheetCornerRadius),
        containerColor = Color.White,
        dragHandle = {},
        content = {
            PersonalizationSheetContent(
                dismissBottomSheet = onDismiss,
                levelAsState = levelAsState,
                colorAsState = colorAsState,
                position = position,
                weeklyOutLookName = summaryName
                    .value,
            )
        })
}
