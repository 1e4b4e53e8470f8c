package com.dorrino.na.core.designsystem.components.modules.weather.forecast.model

/**
 * What the forecast overview shows: the [model], the period [widgetItem] (Hourly or Daily) and the
 * metric [metricItem] charted.
 */
data class ForecastOverviewState(
    val model: ForecastModel = ForecastModel(),
    val widgetItem: WeatherWidgetItem = periodItems.first(),
    val metricItem: WeatherWidgetItem = detailItems.first(),
)
