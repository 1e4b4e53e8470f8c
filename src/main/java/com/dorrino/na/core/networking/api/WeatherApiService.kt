/*
 * Declares the weather service's suspending reads, all of them GET requests that use query values
 * only.
 */
package com.dorrino.na.core.networking.api

import com.dorrino.na.core.domain.entity.weather.airquality.AirQuality
import com.dorrino.na.core.domain.entity.weather.forecast.Forecast
import com.dorrino.na.core.domain.entity.weather.forecast.WeatherLocation
import com.dorrino.na.core.networking.model.weather.NetworkWeatherAlert
import retrofit2.http.GET
import retrofit2.http.Query

/** The weather service: forecast, air quality and alerts for a place. */
interface WeatherApiService {
    /**
     * When lat or lon is null, Retrofit leaves that parameter out, so the request carries only
     * siteId; getForecast and getAirQuality behave the same way.
     */
    @GET("weather/alerts")
    suspend fun getWeatherAlerts(
        @Query("siteId") siteId: String,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
    ): List<NetworkWeatherAlert>

    @GET("weather/forecast")
    suspend fun getForecast(
        @Query("siteId") siteId: String,
        @Query("lat") lat: Double?,
        @Query("lon") lon: Double?,
    ): Forecast

    @GET("weather/air-quality")
    suspend fun getAirQuality(@Query("lat") lat: Double?, @Query("lon") lon: Double?): AirQuality

    /**
     * Shares its path with nearestLocations; only the query parameters tell the two apart, text
     * here and coordinates there.
     */
    @GET("weather/locations")
    suspend fun searchLocations(@Query("query") query: String): List<WeatherLocation>

    /** The place nearest the coordinates, as a one-entry list. */
    @GET("weather/locations")
    suspend fun nearestLocations(@Query("lat") lat: Double, @Query("lon") lon: Double): List<WeatherLocation>
}
