/*
 * Sealed set of forecast modes, each holding the string resource id that ForecastPlayer shows as
 * its title.
 */
package com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer

import com.wnep.localtv.R

sealed class ForecastPlayerMenuItem(val labelRes: Int) {
    data class TwelveHourForecast(val res: Int = R.string.twelve_hour_forecast) : ForecastPlayerMenuItem(res)
    data class HourlyForecast(val res: Int = R.string.hourly_forecast) : ForecastPlayerMenuItem(res)
}
