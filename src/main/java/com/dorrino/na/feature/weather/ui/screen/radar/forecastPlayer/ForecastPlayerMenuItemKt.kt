package com.dorrino.na.feature.weather.ui.screen.radar.forecastPlayer

// Predefined menu items
val menuItems = listOf(
    ForecastPlayerMenuItem.TwelveHourForecast(),
    ForecastPlayerMenuItem.HourlyForecast()
)
