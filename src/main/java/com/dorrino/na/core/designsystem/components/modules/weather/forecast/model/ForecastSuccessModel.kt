package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

/** A loaded forecast as the weather page reads it; [forecast] is null when the feed had none. */
data class ForecastSuccessModel(val forecast: HourlyForecast? = null)

/** Hourly forecast series, first entry = now; each list has one entry per hour (null where missing). */
data class HourlyForecast(
    val temperatures: List<Int?> = emptyList(),
    val feelsLikeTemperatures: List<Int?> = emptyList(),
    val conditionTexts: List<String?> = emptyList(),
    val descriptions: List<String?> = emptyList(),
    val dayNightIndicators: List<String?> = emptyList(),
    val iconCodes: List<Int?> = emptyList(),
)
