/*
 * Lays out the weather page: WeatherPageContent is the scrolling body under the header, and
 * CallTopBar is the header that shrinks once the list scrolls. The body reads the forecast and
 * air-quality view models directly and sends taps back out through the callbacks it is given. The
 * top bar only reads a LazyListState to choose between its expanded and collapsed forms. Both take
 * sizes, colours and text styles from the design tokens.
 */
package com.dorrino.na.feature.weather.ui.screen.header

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.SnackbarHostState
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.Dp
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.modules.weather.ForecastOverviewModule
import com.dorrino.na.core.designsystem.components.modules.weather.WeatherSkeletonPlaceholder
import com.dorrino.na.core.designsystem.components.modules.weather.radar.RadarPlayButton
import com.dorrino.na.core.designsystem.components.modules.weather.radar.RadarThumbnail
import com.dorrino.na.core.designsystem.tokens.AppColors
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.designsystem.tokens.AppTypography
import com.dorrino.na.core.ui.components.analytics.ContentProps
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.state.getForecastOverviewState
import com.dorrino.na.feature.weather.ui.screen.WeatherState
import com.dorrino.na.feature.weather.ui.screen.airquality.AirQualityRow
import com.dorrino.na.feature.weather.ui.screen.airquality.WeatherAirQualityViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.wnep.localtv.R

/**
 * The weather page's scrolling content, under the header: the forecast, the radar thumbnail, and
 * the air quality and allergy rows that open their sheets.
 */
@Composable
fun WeatherPageContent(
    analyticsViewModel: AnalyticsViewModel,
    forecastViewModel: ForecastViewModel?,
    contentUiState: UiState<*>,
    newsArticles: ArrayList<*>?,
    promoProps: ContentProps,
    onNewsCTAClick: (String, Long) -> Unit,
    isForecastSheetExpanded: Boolean,
    onForecastSheetExpandedChange: ((Boolean) -> Unit)?,
    onRadarClick: (String?) -> Unit,
    onAllergyClick: () -> Unit,
    weatherAirQualityViewModel: WeatherAirQualityViewModel?,
    snackbarHostState: SnackbarHostState?,
    onAirQualityClick: () -> Unit,
    onOpenVizbeePlayerScreen: (item: Any) -> Unit,
    onNavigateToArticle: (nid: String, nodeUri: String, localId: Long) -> Unit,
    onReadFullStory: ((nid: String, nodeUri: String) -> Unit)?,
    onSuggestMore: (article: Any) -> Unit,
    onSuggestLess: (article: Any) -> Unit,
    horizontalPadding: Dp,
    isTablet: Boolean,
) {
    // Only the top corners are rounded, so the body reads as a sheet laid over the header;
    // spacedBy puts sectionSpacing between every section, the trailing Spacer included.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(AppColors.screenBackground, RoundedCornerShape(topStart = AppSpacing.sheetCornerRadius, topEnd = AppSpacing.sheetCornerRadius))
            .padding(vertical = AppSpacing.sectionSpacing),
        verticalArrangement = Arrangement.spacedBy(AppSpacing.sectionSpacing),
    ) {
        // With no forecast view model the title and forecast module are left out entirely, and the
        // radar comes first.
        if (forecastViewModel != null) {
            // Read again when the forecast or the picked period changes.
            forecastViewModel.uiState.collectAsState().value
            // The values are thrown away; reading them in composition is what makes this block
            // recompose when either flow emits, so the overview below is rebuilt from the view
            // model's latest data.
            forecastViewModel.selectedPeriod.collectAsState().value
            val overview = getForecastOverviewState(forecastViewModel)
            Text(
                text = stringResource(R.string.hourly_forecast),
                modifier = Modifier.padding(horizontal = horizontalPadding),
                style = AppTypography.sectionTitle,
                color = AppColors.textPrimary,
            )
            // Hour and day taps go straight to the view model; a title tap asks for the opposite
            // of the current sheet state and does nothing when no callback was passed. Tablets get
            // the large widget.
            ForecastOverviewModule(
                state = overview,
                onHourClick = forecastViewModel::selectHour,
                onDayClick = forecastViewModel::selectDay,
                onTitleClick = { onForecastSheetExpandedChange?.invoke(!isForecastSheetExpanded) },
                shouldShowLargeWidget = isTablet,
                horizontalPadding = horizontalPadding,
            )
        }
        // The box and its play button both open the radar with a null argument, so tapping
        // anywhere on the thumbnail does the same as the button.
        Box(
            modifier = Modifier
                .padding(horizontal = horizontalPadding)
                .fillMaxWidth()
                .height(AppSpacing.radarThumbnailHeight)
                .clickable { onRadarClick(null) },
        ) {
            RadarThumbnail()
            // Declared after the thumbnail, so the button is drawn over its bottom-left corner.
            Box(Modifier.align(Alignment.BottomStart).padding(AppSpacing.itemSpacing)) {
                RadarPlayButton(onClick = { onRadarClick(null) })
            }
        }
        // Without an air-quality view model neither row is shown.
        if (weatherAirQualityViewModel != null) {
            // Until each flow emits, the rows use the initial values: a null index shows the
            // hyphen string, a null level an empty name, the colour is NO_DATA_COLOR and the
            // allergy text is empty.
            val index by weatherAirQualityViewModel.airQualityIndex.collectAsState(initial = null)
            val level by weatherAirQualityViewModel.airQualityLevel.collectAsState(initial = null)
            val color by weatherAirQualityViewModel.summaryColor.collectAsState(initial = WeatherAirQualityViewModel.NO_DATA_COLOR)
            val allergy by weatherAirQualityViewModel.stateOfAllergy.collectAsState(initial = "")
            Column(
                modifier = Modifier.padding(horizontal = horizontalPadding),
                verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
            ) {
                AirQualityRow(
                    name = level.orEmpty(),
                    isValueOnly = false,
                    statusColorCode = color,
                    title = stringResource(R.string.air_quality_text),
                    value = index ?: stringResource(R.string.air_quality_hyphen),
                    onAirQualityClick = onAirQualityClick,
                    onAllergyClick = onAllergyClick,
                )
                // The allergy row shows only its value and shares the air-quality colour and both
                // tap handlers with the row above.
                AirQualityRow(
                    name = "",
                    isValueOnly = true,
                    statusColorCode = color,
                    title = stringResource(R.string.allergy_concern_text),
                    value = allergy,
                    onAirQualityClick = onAirQualityClick,
                    onAllergyClick = onAllergyClick,
                )
            }
        }
        // Adds at least sectionSpacing after the last section, on top of the gap spacedBy already
        // puts before it.
        Spacer(Modifier.heightIn(min = AppSpacing.sectionSpacing))
    }
}

/**
 * The page's top bar over the background: the location chip and share, then the temperature,
 * condition and details; once the list scrolls up, only the place and temperature on a solid bar.
 */
@Composable
fun CallTopBar(
    screenProps: LocationUiModel?,
    weatherState: WeatherState,
    loadingState: UiState.Loading?,
    onLocationClick: () -> Unit,
    onShareClick: () -> Unit,
    statusBarHeight: Dp,
    collapsedTopPadding: Dp,
    lazyListState: LazyListState,
) {
    // True once the first item has scrolled by any amount or left the screen: index 0 with offset
    // 0 is expanded, index 0 with offset 1 is collapsed. derivedStateOf recomposes only when this
    // Boolean flips, not on every scroll pixel, and the key gives a new list state its own
    // derivation.
    val collapsed by remember(lazyListState) {
        derivedStateOf { lazyListState.firstVisibleItemIndex > 0 || lazyListState.firstVisibleItemScrollOffset > 0 }
    }
    Box(Modifier.fillMaxWidth()) {
        if (collapsed) {
            // Drawn first and sized with matchParentSize, so the solid background sits under the
            // Column and takes its height without adding to the Box's size.
            WeatherHeaderBackground(-1, AppColors.weatherTopBarBackground, Modifier.matchParentSize())
        }
        // Top padding of statusBarHeight keeps the chip and temperature below the status bar.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = statusBarHeight, start = AppSpacing.screenPaddingDefault, end = AppSpacing.screenPaddingDefault, bottom = AppSpacing.itemSpacing),
            verticalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing),
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                // The chip takes the width the share icon leaves, keeping the icon at the end.
                Box(Modifier.weight(1f)) { WeatherNavBar(model = screenProps, onLocationClick = onLocationClick) }
                shareIcon(modifier = Modifier, onShareClick = onShareClick)
            }
            // Loading wins over both layouts; the skeleton fills the height between the status bar
            // and collapsedTopPadding, e.g. 120dp minus 24dp gives 96dp.
            if (loadingState != null) {
                WeatherSkeletonPlaceholder(Modifier.fillMaxWidth().height(collapsedTopPadding - statusBarHeight))
            } else if (collapsed) {
                // Collapsed: the temperature in the smaller section style beside the feels-like
                // text.
                Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing), verticalAlignment = Alignment.CenterVertically) {
                    Text(text = weatherState.temperature, style = AppTypography.sectionTitle, color = AppColors.textOnImage)
                    feelLikeContent(weatherState, Modifier)
                }
            } else {
                // Expanded: the large temperature with the details bottom-aligned beside it, and
                // the status line under the row.
                Row(horizontalArrangement = Arrangement.spacedBy(AppSpacing.itemSpacing), verticalAlignment = Alignment.Bottom) {
                    Text(text = weatherState.temperature, style = AppTypography.temperatureLarge, color = AppColors.textOnImage)
                    WeatherDetails(weatherState, Modifier.padding(bottom = AppSpacing.itemSpacing))
                }
                WeatherStatusContent(weatherState, Modifier)
            }
        }
    }
}
