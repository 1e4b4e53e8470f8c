/*
 * Hosts the alert list screen. It asks the location view model for the user's location and the
 * alert view model for alerts, and collects both state flows. City and postal code from a
 * successful location state are turned into the locations value that every card uses for
 * analytics. The alert content draws a toolbar and then either a no-alert view or a lazy list,
 * picking a severe or advisory card for each alert by its flag.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.newalert

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxWithConstraints
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.CommonScreen
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.tokens.AppSpacing
import com.dorrino.na.core.ui.util.SystemBarsStyle
import com.dorrino.na.core.ui.util.getLocation
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.wnep.localtv.R

/**
 * Screen that lists the weather alerts for the given location.
 */
@Composable
fun NewWeatherAlertListScreen(
    onBack: () -> Unit,
    weatherAlertViewModel: WeatherAlertViewModel,
    userLocationViewModel: UserLocationViewModel,
    locationKey: String?,
    locationName: String?,
    onSettingsClick: () -> Unit = {},
) {
    SystemBarsStyle(true)

    val locationModelState by userLocationViewModel.uiState.collectAsState()
    // The safe cast yields null for any state other than Success, so city and postal code are null
    // while loading or after an error.
    val locationModel: LocationUiModel?
    locationModel =
        ((locationModelState as? UiState.Success<LocationUiModel>)?.data)
    val cityName = locationModel?.userLocationModel?.city
    val zipCode = locationModel?.userLocationModel?.postalCode

    val toolbarTitle = stringResource(R.string.new_severe_heading)
    val analyticsViewModel = hiltViewModel<AnalyticsViewModel>()
    // This is recomputed on each recomposition, so the cards pick up the location once the
    // location state turns into Success.
    val locations = getLocation(cityName, zipCode)

    // System back uses the same onBack callback that is passed to the toolbar.
    BackHandler { onBack() }
    // Keyed on Unit, this runs once when the screen enters composition. The empty onDispose means
    // nothing is undone when the screen leaves.
    DisposableEffect(Unit) {
        weatherAlertViewModel.fetchAlers()
        onDispose { }
    }

    LaunchedEffect(Unit) {
        userLocationViewModel.getUserLocationModel()
    }

    // Re-runs whenever locationKey or locationName changes, and also on first entry, in addition
    // to the one-time fetch above.
    LaunchedEffect(locationKey, locationName) {
        weatherAlertViewModel.fetchAlert(
            locationkey = locationKey,
            locationName = locationName,
            state = ""
        )
    }


    val uiStateAlert by weatherAlertViewModel.alertLiveData.collectAsState()
    // The content lambda treats uiStateAlert as a Success; the cast throws ClassCastException if
    // it runs with any other state.
    CommonScreen(uiStateAlert, null) { val it = uiStateAlert as UiState.Success
        BoxWithConstraints() {
            FullScreenErrorContainer {

                // Only the list scrolls: a lazy list inside a vertical scroll cannot be measured.
                Column(
                    modifier = Modifier
                        .fillMaxSize()
                ) {
                    NewWeatherAlertToolbar(onBack, toolbarTitle, onSettingsClick)

                    // Null data, null weatherAlerts or a null result all give null here, and both
                    // null and an empty list show NoAlertScreen.
                    val alertList = it.data?.weatherAlerts?.getAlertModels()
                    if (alertList.isNullOrEmpty()) NoAlertScreen()
                    else {
                        LazyColumn(
                            Modifier
                                .fillMaxWidth()
                                .padding(horizontal = AppSpacing.cardSpacing)
                        ) {
                            // Lazy list keys must be unique. Prefixing the index keeps them
                            // distinct even when ids repeat (for example "0-a" and "1-a"), but it
                            // also ties each item's remembered state to its position.
                            itemsIndexed(
                                items = alertList.orEmpty(),
                                key = { index, alert -> "$index-${alert.id}" }
                            ) { index, alert ->
                                Row() {

                                    // A true alert flag selects the severe card; every other alert
                                    // gets the advisory card.
                                    if (alert.alert)
                                        SevereWeatherAlertCard(alert, analyticsViewModel, locations)
                                    else AdvisoryWeatherAlertCard(alert, analyticsViewModel, locations)



                                }
                                // The spacer follows every item, including the last, so the list
                                // always ends with one extra gap of card spacing.
                                Spacer(modifier = Modifier.height(AppSpacing.cardSpacing))
                            }


                        }
                    }

                }


            }
        }

    }

}
