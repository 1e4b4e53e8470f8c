/*
 * Defines the fixed option lists for the forecast dropdowns, each entry pairing a label string
 * with an icon drawable. The JvmName annotation fixes the Java-facing class name for these
 * top-level values.
 */
@file:JvmName("WeatherWidgetItemKt")

package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

import com.wnep.localtv.R

/**
 * List order is menu order, and WeatherWidgetDropDown reports selections by index into the list it
 * is given, so reordering these entries changes each option's index.
 */
val detailItems = listOf(
    WeatherWidgetItem.Temperature(R.string.temperature ,R.drawable.ic_weather_temperature),
    WeatherWidgetItem.FeelsLike(R.string.feels_like,R.drawable.ic_weather_feels_like),
    WeatherWidgetItem.PrecipitationChance(R.string.precipitation_chance,R.drawable.ic_weather_precipitation_chance),
    WeatherWidgetItem.PrecipitationVolume(R.string.precipitation_volume,R.drawable.ic_weather_precipitation_volume),
    WeatherWidgetItem.UVExposure(R.string.uv_exposure,R.drawable.ic_weather_uv_exposure),
    WeatherWidgetItem.Humidity(R.string.humidity,R.drawable.ic_weather_humidity),
    WeatherWidgetItem.Wind(R.string.wind,R.drawable.ic_weather_wind),
    WeatherWidgetItem.WindGusts(R.string.wind_gusts,R.drawable.ic_weather_wind_gusts),
)

/**
 * Two-entry list of forecast period choices, also indexed by position when shown in the dropdown.
 */
val periodItems = listOf(
    WeatherWidgetItem.Hourly( R.string.hourly,R.drawable.ic_weather_hourly),
    WeatherWidgetItem.Daily(R.string.daily,R.drawable.ic_weather_daily)
)
