package com.dorrino.na.feature.weather.ui.screen

import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.hilt.navigation.compose.hiltViewModel
import com.dorrino.na.core.common.state.UiState
import com.dorrino.na.core.designsystem.components.modules.weather.forecast.model.ForecastSuccessModel
import com.dorrino.na.core.ui.viewmodel.analytics.AnalyticsViewModel
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.WeatherAirQualityViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.state.AirQualityModel
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiModel
import com.dorrino.na.feature.weather.ui.screen.location.search.SearchLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.LocationUiModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationUiAction

/**
 * The weather tab's view models and what they hold now. All parts of the tab read the same view
 * models (those of the tab's back-stack entry).
 */
class WeatherScreenState(
    val analyticsViewModel: AnalyticsViewModel,
    val contentViewModel: ContentViewModel,
    val forecastViewModel: ForecastViewModel,
    val airQualityViewModel: WeatherAirQualityViewModel,
    val weatherAlertViewModel: WeatherAlertViewModel,
    val userLocationViewModel: UserLocationViewModel,
    val searchLocationViewModel: SearchLocationViewModel,
    val forecastUiState: UiState<ForecastSuccessModel>,
    val weatherAlertUiState: UiState<WeatherAlertUiModel>,
    val locationUiState: UiState<LocationUiModel>,
    val airQualityUiState: UiState<AirQualityModel>,
) {
    /** The tab's effects (screen views) and events are reported through the analytics model. */
    val effectsViewModel: AnalyticsViewModel get() = analyticsViewModel
    val eventsViewModel: AnalyticsViewModel get() = analyticsViewModel

    /** Asked for the location: the device's location becomes one of the user's locations. */
    fun onLocationPermissionGranted() = userLocationViewModel.onAction(UserLocationUiAction.LoadLocations)

    fun onLocationPermissionResult(granted: Boolean) {
        if (granted) userLocationViewModel.onAction(UserLocationUiAction.LoadLocations)
    }
}

@Composable
fun rememberWeatherScreenState(
    analyticsViewModel: AnalyticsViewModel = hiltViewModel(),
    contentViewModel: ContentViewModel = hiltViewModel(),
    forecastViewModel: ForecastViewModel = hiltViewModel(),
    airQualityViewModel: WeatherAirQualityViewModel = hiltViewModel(),
    weatherAlertViewModel: WeatherAlertViewModel = hiltViewModel(),
    userLocationViewModel: UserLocationViewModel = hiltViewModel(),
    searchLocationViewModel: SearchLocationViewModel = hiltViewModel(),
): WeatherScreenState {
    val forecast by forecastViewModel.uiState.collectAsState()
    val alerts by weatherAlertViewModel.uiState.collectAsState()
    val locations by userLocationViewModel.uiState.collectAsState()
    val airQuality by airQualityViewModel.uiState.collectAsState()
    return WeatherScreenState(
        analyticsViewModel, contentViewModel, forecastViewModel, airQualityViewModel, weatherAlertViewModel,
        userLocationViewModel, searchLocationViewModel, forecast, alerts, locations, airQuality,
    )
}

/**
 * The header's weather: the place's name, the temperature now, the condition, day or night ("D"),
 * feels-like, the day's low and high, a summary, the condition code and the icon code.
 */
data class WeatherState(
    val locationName: String,
    val temperature: String,
    val conditionName: String,
    val dayNight: String,
    val feelsLike: String,
    val low: String,
    val high: String,
    val summary: String,
    val conditionCode: Int,
    val iconCode: Int,
) {
    companion object {
        val EMPTY = WeatherState("", "--°", "--", "D", "--°", "--°", "--°", "--", -1, -1)
    }
}
