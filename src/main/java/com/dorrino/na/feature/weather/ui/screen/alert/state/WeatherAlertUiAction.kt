/*
 * Sealed set of weather-alert screen actions, so a when over them is exhaustive: load by site and
 * coordinates, load by county, reset to location mode, or open an alert by id.
 */
package com.dorrino.na.feature.weather.ui.screen.alert.state

import com.dorrino.na.core.common.state.UiAction

sealed class WeatherAlertUiAction : UiAction {
    data class Load(val siteId: String = "523", val lat: Double?, val lon: Double?) :
        WeatherAlertUiAction()

    data class LoadByCounty(
        val county: String,
        val state: String?
    ) : WeatherAlertUiAction()

    data object ResetToLocationMode : WeatherAlertUiAction()
    data class OnAlertItemClick(
        val id: String
    ) : WeatherAlertUiAction()
}
