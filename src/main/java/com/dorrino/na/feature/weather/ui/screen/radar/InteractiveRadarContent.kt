/*
 * Builds the interactive radar screen as one composable. A cropped full-screen background holds
 * close and share chips in the top corners and a legend near the top. A column at the bottom end
 * holds the layer, settings and map chips above the forecast player. The caller owns most state
 * and passes it in as State or MutableState, and the legend is rebuilt from the selected layer on
 * every recomposition. The only state owned here is whether the view-options sheet is open: the
 * settings chip opens it and the sheet's close callback shuts it.
 */
package com.dorrino.na.feature.weather.ui.screen.radar

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.paint
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.components.HeaderChip
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuItem
import com.dorrino.na.feature.weather.ui.screen.radar.components.RadarMenuList
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayer
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerMenuItem
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerMenuList
import com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer.ForecastPlayerViewModel
import com.dorrino.na.feature.weather.ui.screen.radar.legend.Legend
import com.dorrino.na.feature.weather.ui.screen.radar.legend.LegendData
import com.dorrino.na.feature.weather.ui.screen.radar.viewOptions.RadarViewOptionsSheet
import com.wnep.localtv.R

/**
 * Parameters typed MutableState are passed to child composables or written by click handlers here,
 * so changes go straight back to the caller's state. Parameters typed State are only read.
 */
@Composable
fun InteractiveRadarContent(
    model: InteractiveRadarViewModel,
    analyticsViewModel: AnalyticsViewModel,
    forecastPlayerViewModel: ForecastPlayerViewModel,
    menuOptions: State<List<RadarMenuItem>>,
    selectedMenuItem: MutableState<RadarMenuItem>,
    onItemSelected: (RadarMenuItem) -> Unit,
    showLayersWindow: State<Boolean>,
    playerMenuOptions: State<List<ForecastPlayerMenuItem>>,
    playerSelectedItem: State<ForecastPlayerMenuItem>,
    forecastTimeState: State<List<String>>,
    forecastSliderTimes: State<Triple<Number, Number, Number>>,
    forecastSliderState: MutableState<Float?>,
    selectedSliderTimesText: State<String>,
    playbackState: MutableState<Boolean>,
    onPlayerMenuItemSelected: (ForecastPlayerMenuItem) -> Unit,
    playerMenuState: State<Boolean>,
    pointPairState: MutableState<Boolean>,
    secondaryPairState: MutableState<Boolean>,
    timelineState: MutableState<Boolean>,
    zoomState: MutableState<Boolean>,
    onCloseClick: () -> Unit,
    onShareClick: () -> Unit,
    onLayersClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onMapClick: () -> Unit,
    onShowPlayerMenu: () -> Unit,
    onLayersWindowDismiss: () -> Unit,
) {

    // These three when expressions have no else branch, so a new RadarMenuItem subtype will not
    // compile until it is handled in each of them. Reading selectedMenuItem.value makes the legend
    // recompose whenever the layer changes.
    val legendTitle: String = when (selectedMenuItem.value) {
        is RadarMenuItem.Precipitation -> stringResource(R.string.rain)
        is RadarMenuItem.Temperature -> stringResource(R.string.temp_f)
        is RadarMenuItem.Wind -> stringResource(R.string.wind_mph)
    }

    // Each layer has its own gradient: Precipitation uses intensity, Temperature uses detailed and
    // Wind uses altitude.
    val legendGradient = when (selectedMenuItem.value) {
        is RadarMenuItem.Precipitation -> LegendData.intensityGradient
        is RadarMenuItem.Temperature -> LegendData.detailedGradient
        is RadarMenuItem.Wind -> LegendData.altitudeGradient
    }

    // Only the precipitation labels are resource ids, which stringResource resolves. This call is
    // allowed inside the map lambda because map is inline. The temperature and wind label lists
    // are used as they are.
    val legendLabels: List<String> = when (selectedMenuItem.value) {
        is RadarMenuItem.Precipitation -> LegendData.intensityLabels.map { labelRes -> stringResource(labelRes) }
        is RadarMenuItem.Temperature -> LegendData.detailedLabels
        is RadarMenuItem.Wind -> LegendData.altitudeLabels
    }


    // The context is read during composition because the click lambdas below run outside
    // composition, and they pass it to analyticsViewModel.track.
    val context = LocalContext.current

    val backgroundPainter = painterResource(id = R.drawable.bg_radar_overlay1)
    // rememberSaveable keeps the view-options sheet open or closed across configuration changes.
    val overlayState = rememberSaveable { mutableStateOf(false) }
    // The same spacing value pads the whole screen and separates the items in the bottom column.
    val paddingVertical = AppSpacing.v
    Box(
        modifier = Modifier
            .fillMaxSize()
            .paint(backgroundPainter, contentScale = ContentScale.Crop)
            .padding(paddingVertical)
    ) {

        // Top corners - Circular Icons
        HeaderChip(
            modifier = Modifier.align(Alignment.TopStart),
            iconRes = R.drawable.ic_close,
            onClick = onCloseClick
        )

        // This chip sits at TopEnd, while the close chip above it sits at TopStart, so they take
        // opposite corners.
        HeaderChip(
            modifier = Modifier.align(Alignment.TopEnd),
            iconRes = R.drawable.ic_share,
            onClick = onShareClick
        )

        // No alignment is given, so the legend sits at the Box's default top-start position, moved
        // down by H0 of top padding.
        Legend(
            modifier = Modifier
                .padding(top = AppSpacing.H0),
            title = legendTitle, gradient = legendGradient, labels = legendLabels
        )

        // Content Section: Menu List, controls and player
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .align(Alignment.BottomEnd),
            verticalArrangement = Arrangement.spacedBy(paddingVertical),
            horizontalAlignment = Alignment.End
        ) {


            // Layers Menu List (if shown)
            if (showLayersWindow.value) {
                // This list is composed only while showLayersWindow is true, so expanded is always
                // true here. Each selection is sent to analytics before it is forwarded to
                // onItemSelected.
                RadarMenuList(
                    expanded = showLayersWindow.value,
                    options = menuOptions,
                    selectedItem = selectedMenuItem,
                    onItemSelected = { item ->
                        analyticsViewModel.track(context)
                        onItemSelected(item)
                    },
                    onDismiss = onLayersWindowDismiss
                )
            }

            // This chip only reports the tap. Whether the layers list opens depends on how the
            // caller updates showLayersWindow.
            HeaderChip(
                iconRes = R.drawable.ic_layers,
                onClick = onLayersClick
            )

            // This chip does not call a caller callback. It sets the local overlayState, which
            // composes the sheet further down.
            HeaderChip(
                iconRes = R.drawable.ic_radar_settings,
                onClick = {
                    overlayState.value = true  // Open the overlay
                }
            )


            // The map tap goes straight to the caller through onMapClick.
            HeaderChip(
                iconRes = R.drawable.ic_radar_map,
                onClick = onMapClick
            )

            // In this Box the forecast menu is composed before the player, so the player draws on
            // top wherever the two overlap. Time changes go directly to forecastPlayerViewModel. A
            // play tap is tracked first and then flips playbackState.
            Box {
                //Forecast
                if (playerMenuState.value) {
                    // Like the layers list, this list exists only while playerMenuState is true,
                    // so expanded is always true when it is composed.
                    ForecastPlayerMenuList(
                        expanded = playerMenuState.value,
                        options = playerMenuOptions,
                        selectedItem = playerSelectedItem,
                        onItemSelected = onPlayerMenuItemSelected,
                        onDismiss = onLayersWindowDismiss
                    )
                }

                // Bottom Player
                ForecastPlayer(
                    playerSelectedItem = playerSelectedItem,
                    forecastTimeState = forecastTimeState,
                    forecastSliderTimes = forecastSliderTimes,
                    sliderValue = forecastSliderState,
                    selectedSliderTimesText = selectedSliderTimesText,
                    isPlaying = playbackState,
                    onTimeSelected = forecastPlayerViewModel::onForecastChanged,
                    onPlayClick = {
                        analyticsViewModel.track(context)
                        playbackState.value = !playbackState.value
                    },
                    onShowMenu = onShowPlayerMenu,
                )
            }
        }





        // The sheet stays composed while overlayState is true. Its trailing lambda sets the flag
        // back to false, which removes the sheet on the next recomposition.
        if (overlayState.value) {
            // The sheet receives the MutableState toggles for timeline, zoom and the point pairs,
            // so changes made in the sheet reach the caller's state directly.
            RadarViewOptionsSheet(
                vm = model,
                analyticsVm = analyticsViewModel,
                timelineVisible = timelineState,
                zoomVisible = zoomState,
                pointPairState = pointPairState,
                secondaryPairState = secondaryPairState
            ) { overlayState.value = false }
        }

    }

}
