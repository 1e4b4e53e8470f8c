/*
 * Weather domain models. A Forecast carries current conditions plus lists of hourly and daily
 * entries, and WeatherLocation names the place. Readings are nullable Ints, the lists default to
 * empty, and isDay defaults to true when no value is given.
 */
package com.dorrino.na.core.domain.entity.weather.forecast

/** Current conditions and the hourly and daily forecast of a place. */
data class Forecast(
    val city: String? = null,
    val stateAbbr: String? = null,
    val temperature: Int? = null,
    val feelsLike: Int? = null,
    val condition: String? = null,
    val iconCode: Int? = null,
    val isDay: Boolean = true,
    val high: Int? = null,
    val low: Int? = null,
    val humidity: Int? = null,
    val windSpeed: Int? = null,
    val windDirection: String? = null,
    val hourly: List<HourlyForecast> = emptyList(),
    val daily: List<DailyForecast> = emptyList(),
    val narrative: String? = null,
)

/**
 * One hour's entry. time is an unparsed string that defaults to empty, and any reading may be
 * null.
 */
data class HourlyForecast(
    val time: String = "",
    val temperature: Int? = null,
    val iconCode: Int? = null,
    val precipChance: Int? = null,
    val feelsLike: Int? = null,
    val windSpeed: Int? = null,
    val humidity: Int? = null,
)

/**
 * One day's entry with its high, low, icon code and precipitation chance; date stays an unparsed
 * string.
 */
data class DailyForecast(val date: String = "", val high: Int? = null, val low: Int? = null, val iconCode: Int? = null, val precipChance: Int? = null)

/** A place weather can be shown for. */
data class WeatherLocation(
    val city: String = "",
    val state: String = "",
    val stateAbbr: String = "",
    val zipCode: String = "",
    val lat: Double = 0.0,
    val lon: Double = 0.0,
)
