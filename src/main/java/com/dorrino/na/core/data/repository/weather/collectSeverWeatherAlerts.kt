/*
 * Fetches weather alerts for a location from the repository's API service under the fixed code
 * "523". It converts each network record into a domain WeatherAlert field by field, then emits the
 * whole list once into the calling flow.
 */
package com.dorrino.na.core.data.repository.weather

import com.dorrino.na.core.domain.entity.weather.alert.WeatherAlert
import kotlinx.coroutines.flow.FlowCollector

internal suspend fun FlowCollector<List<WeatherAlert>>.collectSeverWeatherAlerts(
    weatherAlertRepositoryImpl: WeatherAlertRepositoryImpl,
    lat: Double?,
    long: Double?
) {
    // The call and the mapping finish before anything is emitted, so if the service call throws,
    // the collector receives nothing. An empty response yields an empty list, and nullable lat and
    // long are passed through unchanged.
    val severWeatherAlert =
        weatherAlertRepositoryImpl.weatherApiService.getWeatherAlerts("523", lat, long).map { networkWeatherAlert ->
            WeatherAlert(
                watch = networkWeatherAlert.watch,
                warning = networkWeatherAlert.warning,
                advisory = networkWeatherAlert.advisory,
                msgType = networkWeatherAlert.msgType,
                priority = networkWeatherAlert.priority,
                name = networkWeatherAlert.name,
                ugcAreaName = networkWeatherAlert.ugcAreaName,
                ugcCode = networkWeatherAlert.ugcCode,
                description = networkWeatherAlert.description,
                instruction = networkWeatherAlert.instruction,
                issueTime = networkWeatherAlert.issueTime,
                endTime = networkWeatherAlert.endTime
            )
        }
    emit(severWeatherAlert)
}
