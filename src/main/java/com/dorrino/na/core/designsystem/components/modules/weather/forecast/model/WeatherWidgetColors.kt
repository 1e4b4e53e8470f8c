package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

import androidx.compose.ui.graphics.Color

/** The bar colour of each forecast metric; each metric has its own, so a switch shows. */
object WeatherWidgetColors {
    val temperature = Color(0xFFE8833A)
    val feelsLike = Color(0xFFD9534F)
    val precipitationChance = Color(0xFF1F5FD6)
    val precipitationVolume = Color(0xFF2A9BD8)
    val uvExposure = Color(0xFF8E44AD)
    val humidity = Color(0xFF16A085)
    val wind = Color(0xFF5A6275)
    val windGusts = Color(0xFF34495E)
}
