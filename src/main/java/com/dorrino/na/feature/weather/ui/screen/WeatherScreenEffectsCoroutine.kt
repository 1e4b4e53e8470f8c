/*
 * Refreshes the weather screen's data sources in one pass, but only when the observed lifecycle
 * state is RESUMED at the time of the call. Each view model receives a load action. The device's
 * latitude and longitude are fetched once and feed both the air-quality and alert requests. The
 * county code and uid go only to the air-quality request.
 */
package com.dorrino.na.feature.weather.ui.screen

import android.content.Context

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle

import com.dorrino.na.core.domain.entity.content.list.ContentListRequest
import com.dorrino.na.core.ui.viewmodel.content.ContentViewModel
import com.dorrino.na.core.ui.viewmodel.content.state.ContentUiAction
import com.dorrino.na.core.ui.viewmodel.forecast.ForecastViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.WeatherAirQualityViewModel
import com.dorrino.na.feature.weather.ui.screen.airquality.state.QualityAllergyUiAction
import com.dorrino.na.feature.weather.ui.screen.alert.WeatherAlertViewModel
import com.dorrino.na.feature.weather.ui.screen.alert.state.WeatherAlertUiAction
import com.dorrino.na.feature.weather.ui.screen.location.user.UserLocationViewModel
import com.dorrino.na.feature.weather.ui.screen.location.user.state.UserLocationUiAction
import com.dorrino.na.feature.weather.ui.util.Util

suspend fun WeatherScreenEffectsCoroutine(
    userLocationViewModel: UserLocationViewModel,
    context: Context,
    airQualityViewModel: WeatherAirQualityViewModel,
    countyCode: String,
    countyUid: String,
    forecastViewModel: ForecastViewModel,
    weatherAlertViewModel: WeatherAlertViewModel,
    uiContentViewModel: ContentViewModel,
    lifecycleState: MutableState<Lifecycle.State>
) {
    // The state is checked once on entry; if it is not RESUMED, nothing is dispatched and the
    // function does not wait for a later resume.
    if (lifecycleState.value == Lifecycle.State.RESUMED) {
        // Load user locations
        userLocationViewModel.onAction(UserLocationUiAction.LoadLocations)
        // Get lat/lon to load air quality and alert data
        val latLon = Util.getLatLon(context)

        val longitude = latLon.lon
        val latitude = latLon.lat
        // Location is sent as a single "lat,lon" string, e.g. latitude 41.4 and longitude -75.6
        // give "41.4,-75.6", while the alert request below takes the two values as separate
        // fields.
        airQualityViewModel.onAction(
            QualityAllergyUiAction.Load(
                location = "$latitude,$longitude",
                areaId = countyCode,
                areaUid = countyUid
            )
        )

        forecastViewModel.refresh()

        weatherAlertViewModel.onAction(
            WeatherAlertUiAction.Load(
                lat = latitude,
                lon = longitude
            )
        )

        // Requests a one-item list of text or video content under the weather forecast path; the
        // content keyed "weather" is then loaded by a separate action.
        uiContentViewModel.onAction(
            ContentUiAction.LoadContentList(
                ContentListRequest(
                    siteId = "523",
                    size = 1,
                    types = "text,video",
                    path = "weather/forecast"
                )
            )
        )
        uiContentViewModel.onAction(ContentUiAction.LoadContent("weather"))
    }
    }
