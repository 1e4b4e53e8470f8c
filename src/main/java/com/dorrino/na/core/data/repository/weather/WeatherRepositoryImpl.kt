package com.dorrino.na.core.data.repository.weather

import com.dorrino.na.core.domain.entity.UseCaseException
import com.dorrino.na.core.domain.entity.weather.airquality.AirQuality
import com.dorrino.na.core.domain.entity.weather.forecast.Forecast
import com.dorrino.na.core.domain.entity.weather.forecast.WeatherLocation
import com.dorrino.na.core.networking.api.WeatherApiService
import javax.inject.Inject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.flow

/** Forecast, air quality and place search; failures reach collectors as [UseCaseException]. */
class WeatherRepositoryImpl @Inject constructor(private val api: WeatherApiService) {
    private fun <T> call(block: suspend () -> T): Flow<T> = flow { emit(block()) }.catch { throw UseCaseException.from(it) }

    fun getForecast(lat: Double, lon: Double): Flow<Forecast> = call { api.getForecast("523", lat, lon) }

    fun getAirQuality(lat: Double, lon: Double): Flow<AirQuality> = call { api.getAirQuality(lat, lon) }

    /** Places whose "city, ST zip" contains [query]; a blank query finds nothing. */
    fun searchLocations(query: String): Flow<List<WeatherLocation>> =
        if (query.isBlank()) flow { emit(emptyList()) } else call { api.searchLocations(query.trim()) }

    /** The place nearest the coordinates (null when the service knows none). */
    fun findLocation(lat: Double, lon: Double): Flow<WeatherLocation?> = call { api.nearestLocations(lat, lon).firstOrNull() }
}
