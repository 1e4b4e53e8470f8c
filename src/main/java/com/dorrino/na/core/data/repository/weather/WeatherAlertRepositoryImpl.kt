/*
 * Wraps the alert lookup in a cold flow, so each collection runs collectSeverWeatherAlerts again
 * with this repository and the given coordinates, either of which may be null.
 */
package com.dorrino.na.core.data.repository.weather

import com.dorrino.na.core.domain.entity.weather.alert.WeatherAlert
import com.dorrino.na.core.networking.api.WeatherApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/** Active weather alerts for a place. */
class WeatherAlertRepositoryImpl @Inject constructor(
    val weatherApiService: WeatherApiService,
) {
    fun getWeatherAlerts(lat: Double?, lon: Double?): Flow<List<WeatherAlert>> =
        flow { collectSeverWeatherAlerts(this@WeatherAlertRepositoryImpl, lat, lon) }
}
