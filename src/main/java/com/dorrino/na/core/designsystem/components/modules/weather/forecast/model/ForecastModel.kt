package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

/**
 * The forecast the widget charts: hourly timestamps (ISO, with a numeric offset) and day names,
 * with one value per slot for each metric (null where the feed has none).
 */
data class ForecastModel(
    val hourlyTimes: List<String> = emptyList(),
    val dayNames: List<String> = emptyList(),
    val hourlyTemperatures: List<Float?> = emptyList(),
    val dailyTemperatures: List<Float?> = emptyList(),
    val feelsLike: List<Float?> = emptyList(),
    val precipitationChance: List<Float?> = emptyList(),
    val precipitationVolume: List<Float?> = emptyList(),
    val wind: List<Float?> = emptyList(),
    val windGusts: List<Float?> = emptyList(),
    val humidity: List<Float?> = emptyList(),
    val uvExposure: List<Float?> = emptyList(),
)
